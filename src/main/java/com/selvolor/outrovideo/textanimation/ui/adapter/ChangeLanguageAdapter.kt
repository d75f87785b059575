/*
 * Lists languages with one highlighted choice and filters them by name. swapData stores the list
 * twice: languagesTemp keeps the full set, and languages holds what is shown and is rebuilt from
 * languagesTemp by filter. selectedPosition indexes the shown list, so filter remaps it after each
 * rebuild and keeps the chosen entry in hiddenSelection while it is filtered out.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter

import android.graphics.Color
import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.entities.LanguageEntity
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.selvolor.outrovideo.textanimation.databinding.ChangeLanguageItemBinding

class ChangeLanguageAdapter : RecyclerView.Adapter<ChangeLanguageAdapter.LanguageViewHolder>() {
    private val languages = mutableListOf<LanguageEntity>()
    private val languagesTemp = mutableListOf<LanguageEntity>()
    var selectedPosition = -1
        private set
    /** The selected language while the filter hides it, so a wider filter shows it selected again. */
    private var hiddenSelection: LanguageEntity? = null

    fun changeSelectedPosition(position: Int) {
        val positionTemp = selectedPosition
        selectedPosition = position
        hiddenSelection = null

        // Only the old row and the new row are rebound, so their highlights swap.
        if (positionTemp != -1) notifyItemChanged(positionTemp)
        if (selectedPosition != -1) notifyItemChanged(selectedPosition)
    }

    fun filter(text: String) {
        // This is read before languages is cleared, because selectedLanguages indexes into it.
        // Example: with [English, French, German] and French at 1, filtering "ger" leaves
        // [German], so indexOf gives -1 and French goes into hiddenSelection. Clearing the text
        // restores all three languages and position 1.
        val selected = selectedLanguages ?: hiddenSelection
        languages.clear()

        if (text.isEmpty()) {
            languages.addAll(languagesTemp)
        } else {
            val query = text.lowercase()
            // Lowercasing both sides makes this a case-insensitive substring match.
            languages.addAll(languagesTemp.filter { it.langName.lowercase().contains(query) })
        }

        // selectedPosition is remapped to the selected language's index in the filtered list, or
        // -1 while that language is filtered out.
        selectedPosition = if (selected != null) languages.indexOf(selected) else -1
        hiddenSelection = if (selectedPosition == -1) selected else null
        notifyDataSetChanged()
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LanguageViewHolder {
        return LanguageViewHolder(
            ChangeLanguageItemBinding
                .inflate(LayoutInflater.from(parent.context), parent, false)
        )
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        holder.bind(languages[position])
    }

    fun swapData(list: List<LanguageEntity>) {
        // This replaces both lists but leaves selectedPosition as it was, so that index now points
        // into the new list.
        languages.clear()
        languages.addAll(list)
        languagesTemp.clear()
        languagesTemp.addAll(list)
        notifyDataSetChanged()
    }

    override fun onViewRecycled(holder: LanguageViewHolder) {
        super.onViewRecycled(holder)
    }

    val selectedLanguages: LanguageEntity?
        get() = if (selectedPosition != -1 && languages.size > selectedPosition) languages[selectedPosition] else null

    override fun getItemCount(): Int = languages.size

    inner class LanguageViewHolder(private val binding: ChangeLanguageItemBinding) :
        RecyclerView.ViewHolder(binding.root) {
        fun bind(language: LanguageEntity) {
            binding.textLang.text = language.langName

            val root = binding.layoutRoot

            // The highlight is checked against adapterPosition on every bind, so the
            // notifyItemChanged calls in changeSelectedPosition are what refresh it.
            if (selectedPosition == adapterPosition)
                root.setBackgroundColor(Color.parseColor("#cddeec"))
            else
                root.setBackgroundColor(root.resources.getColor(R.color.white))

            root.setOnClickListener {
                changeSelectedPosition(adapterPosition)
            }

        }
    }

    fun isSelectedPosition(it: Int): Boolean {
        // Matches by display name against the saved preference. On a match it sets
        // selectedPosition without notifying the adapter or clearing hiddenSelection. An index
        // outside languages throws.
        return if (languages[it].langName == AppSharedPreferences.get("LOCATE_NAME_DISPLAY_SAVED", "")) {
            selectedPosition = it
            true
        } else {
            false
        }
    }
}
