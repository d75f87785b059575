/*
 * Lists font entries in a RecyclerView, draws each row in its own font and borders the selected
 * one. The selection lives in pathFont: it starts from the font saved in app preferences, changes
 * on a row click or setSelectedItem, and every change redraws all rows. A row click also reports
 * the chosen entry to the registered ItemClickListener.
 */
package com.selvolor.outrovideo.textanimation.utils.text_editor;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences;

import java.util.List;

public class FontAdapter extends RecyclerView.Adapter<FontAdapter.ViewHolder> {
    private List<String> lstFonts;
    private LayoutInflater mInflater;
    /**
     * Holds the selected entry, which is compared by equals against each list item when binding.
     * It stays "none" until a saved preference matches or a row is chosen.
     */
    public String pathFont = "none";
    public ItemClickListener mClickListener;
    private Context context;
    /**
     * Holds the entry containing "Alice-Regular", which setData finds once. It is passed to every
     * setFontByName call and stays empty until then.
     */
    public String fontForException = "";

    public FontAdapter(Context context, List<String> listFonts) {
        this.setFontSelecting(listFonts);
        this.mInflater = LayoutInflater.from(context);
        this.context = context;
        this.lstFonts = listFonts;
    }

    /**
     * Sets pathFont to the first entry equal to the saved preference. A null or empty list, an
     * empty saved value, or no match leaves pathFont as it was.
     */
    private void setFontSelecting(List<String> listFonts) {
        String fontSaved = AppSharedPreferences.INSTANCE.get("FONT_DEFAULT_FOR_EDIT_TEXT", "");
        Log.e("FontAdapter", "FontAdapter>>setFontSelecting>>fontSaved: " + fontSaved);
        if (listFonts == null || listFonts.size() <= 0 || fontSaved.isEmpty()) {
            return;
        }
        for (int i = 0; i < listFonts.size(); i++) {
            Log.e("FontAdapter", "FontAdapter>>setFontSelecting>>fontList item: " + listFonts.get(i));

            if (fontSaved.equals(listFonts.get(i))) {
                this.pathFont = listFonts.get(i);
                return;
            }
        }
    }

    /**
     * Returning the position gives each row its own view type, so RecyclerView never recycles a
     * holder into a different position and creates one holder per row.
     */
    @Override
    public int getItemViewType(int position) {
        return position;
    }

    @Override
    public FontAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = this.mInflater.inflate(R.layout.item_font, parent, false);
        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(FontAdapter.ViewHolder holder, int position) {
        FontFileAsset.setFontByName(holder.font, lstFonts.get(position),fontForException);
        holder.wrapperFontItems.setBackground(ContextCompat.getDrawable(context,this.pathFont.equals(lstFonts.get(position)) ? R.drawable.border_view : R.drawable.border_black_view));

    }

    @Override
    public int getItemCount() {
        return this.lstFonts.size();
    }


    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public TextView font;
        ConstraintLayout wrapperFontItems;

        ViewHolder(View viewGroup) {
            super(viewGroup);
            this.font = viewGroup.findViewById(R.id.text_view_font_item);
            this.wrapperFontItems = viewGroup.findViewById(R.id.constraint_layout_wrapper_font_item);
            viewGroup.setOnClickListener(this);
        }

        public void onClick(View view) {
            // getBindingAdapterPosition is -1 when the holder is no longer bound, and the list may
            // have shrunk since binding, so both checks guard the get.
            if (getBindingAdapterPosition() >= 0 && lstFonts.size() > getBindingAdapterPosition()) {

                pathFont = lstFonts.get(getBindingAdapterPosition());
                if (mClickListener != null && !pathFont.isEmpty())
                    mClickListener.onItemClick(view, pathFont);
                // A full refresh is needed because the previously selected row is not tracked, so
                // its border can only be cleared by rebinding everything.
                notifyDataSetChanged();
            }
        }
    }

    public interface ItemClickListener {
        void onItemClick(View v, String pathFont);
    }

    public void setClickListener(FontAdapter.ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    /**
     * Searches for the exception font only while fontForException is empty, so the first list that
     * contains it fixes the value for every later call. It then re-applies the saved font to the
     * new list before swapping it in.
     */
    public void setData(List<String> itemList) {

        if (fontForException.isEmpty() && itemList != null && itemList.size() > 0) {
            for (int i = 0; i < itemList.size(); i++) {
                String font = itemList.get(i);
                if (font.contains("Alice-Regular")) {
                    this.fontForException = font;
                    break;
                }
            }
        }
        setFontSelecting(itemList);
        this.lstFonts = itemList;
        notifyDataSetChanged();

    }

    public void setSelectedItem(String str) {
        Log.e("FontAdapter", "FontAdapter>>setSelectedItem>>pathFont: " + str);
        this.pathFont = str;
        notifyDataSetChanged();
    }
}
