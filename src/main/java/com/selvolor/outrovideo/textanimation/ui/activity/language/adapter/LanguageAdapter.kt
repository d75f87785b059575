/*
 * Shows a list of languages in a RecyclerView, each row with a flag, a name and a radio button
 * that mirrors the item's selection flag. Rows are matched by language code and compared by full
 * equality when a new list is submitted. A tap on a row sends that row's adapter position to the
 * callback given to the constructor, and the adapter changes no selection state itself.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language.adapter

import android.view.LayoutInflater
import android.view.ViewGroup
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.selvolor.outrovideo.textanimation.databinding.ItemLanguageBinding
import com.selvolor.outrovideo.textanimation.ui.activity.language.model.Language

class LanguageAdapter(private val onLanguageSelected: (Int) -> Unit) :
    ListAdapter<Language, LanguageAdapter.LanguageViewHolder>(LanguageDiffCallback()) {

    class LanguageDiffCallback : DiffUtil.ItemCallback<Language>() {
        override fun areItemsTheSame(oldItem: Language, newItem: Language): Boolean {
            // A matching code marks the same row, so a changed name or selection is shown as an
            // update rather than a remove and insert.
            return oldItem.code == newItem.code
        }

        override fun areContentsTheSame(oldItem: Language, newItem: Language): Boolean {
            // Data-class equality includes isSelected, so a new copy with the flag toggled rebinds
            // the row.
            return oldItem == newItem
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LanguageViewHolder {
        val binding = ItemLanguageBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return LanguageViewHolder(binding, onLanguageSelected)
    }

    override fun onBindViewHolder(holder: LanguageViewHolder, position: Int) {
        val language = getItem(position)
        holder.bind(language)
    }

    class LanguageViewHolder(
        private val binding: ItemLanguageBinding,
        private val onLanguageSelected: (Int) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener {
                // The position is read at tap time rather than bind time, so it stays current
                // after rows move; the caller looks up the language itself.
                onLanguageSelected(adapterPosition)
            }
        }

        fun bind(language: Language) {
            binding.imgFlag.setImageResource(language.flagResId)
            binding.tvLanguageName.text = language.name
            binding.radioButton.isChecked = language.isSelected
        }
    }
}
