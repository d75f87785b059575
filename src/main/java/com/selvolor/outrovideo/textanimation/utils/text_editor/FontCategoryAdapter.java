/*
 * Shows font categories as tabs, highlights the one at index pos and tells a
 * FontCategoryAdapterListener when the user picks a different tab. A tap is posted to a Handler;
 * when it runs, it moves pos, redraws only the old and new tabs and hands the category to the
 * listener. setData clears the selection to -1, setPos changes it with a full redraw, and the
 * getters look entries up by selection or by download link.
 */
package com.selvolor.outrovideo.textanimation.utils.text_editor;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.data.entities.JsonFontEntity;

import java.util.List;

public class FontCategoryAdapter extends RecyclerView.Adapter<FontCategoryAdapter.MyViewHolder> {
    private List<JsonFontEntity> dataEntities;
    private Context context;
    /**
     * Index of the highlighted tab. It starts at 0 and becomes -1 after setData, meaning no tab is
     * selected.
     */
    private int pos = 0;
    private FontCategoryAdapterListener fontCategoryAdapterListener;

    public FontCategoryAdapter(Context context, List<JsonFontEntity> dataEntities) {
        this.context = context;
        this.dataEntities = dataEntities;
    }


    @Override
    public FontCategoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_json_effect_title, parent, false);
        return new FontCategoryAdapter.MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(FontCategoryAdapter.MyViewHolder holder, int position) {
        JsonFontEntity jsonEffectEntity = dataEntities.get(position);
        // A null entry returns early, so the recycled row keeps whatever title and background it
        // showed before.
        if (jsonEffectEntity == null)
            return;
        if (pos == position) {
            holder.tvTitle.setBackgroundResource(R.drawable.font_tab_background_selected);
        } else {
            holder.tvTitle.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }

        holder.tvTitle.setTextColor(pos == position ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.gray_E6E6E6));


        holder.tvTitle.setText(jsonEffectEntity.getName());

        holder.layoutTitleItemMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posting to a Handler runs the change after the current click dispatch finishes.
                // The Handler uses the looper of the thread handling the click.
                new Handler().post(new Runnable() {
                    @Override
                    public void run() {
                        // Tapping the already selected tab does nothing, so the listener fires
                        // only on a real change. For example, with pos 2, a tap on 5 redraws rows
                        // 2 and 5 and the listener receives 5.
                        if (pos != position) {
                            int preSelected = pos;
                            pos = position;
                            notifyItemChanged(preSelected);
                            notifyItemChanged(pos);
                            // The listener is read without a null check, so
                            // setJsonEffectTitleAdapterListener must be called before any tap.
                            fontCategoryAdapterListener.clickItem(position, jsonEffectEntity);
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        if (dataEntities != null) {
            return dataEntities.size();
        }
        return 0;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private final TextView tvTitle;
        private final LinearLayout layoutTitleItemMain;

        public MyViewHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            layoutTitleItemMain = view.findViewById(R.id.layoutTitleItemMain);
        }

        @Override
        public String toString() {
            return super.toString();
        }
    }

    /**
     * Fires the listener for entry i without touching pos or the highlight. i must be a valid
     * index into dataEntities.
     */
    public void clickItem(int i){
        JsonFontEntity jsonEffectEntity = dataEntities.get(i);
        fontCategoryAdapterListener.clickItem(0, jsonEffectEntity);
    }

    public interface FontCategoryAdapterListener {
        void clickItem(int position, JsonFontEntity jsonEffectEntity);
    }

    public FontCategoryAdapterListener getFontCategoryAdapterListener() {
        return fontCategoryAdapterListener;
    }

    public List<JsonFontEntity> getDataEntities() {
        return dataEntities;
    }

    public void setJsonEffectTitleAdapterListener(FontCategoryAdapterListener fontCategoryAdapterListener) {
        this.fontCategoryAdapterListener = fontCategoryAdapterListener;
    }

    public void setData(List<JsonFontEntity> dataEntities) {
        this.dataEntities = dataEntities;
        // No tab is highlighted until setPos or a tap chooses one.
        pos = -1;
        notifyDataSetChanged();
    }

    public void setPos(int pos) {
        this.pos = pos;
        notifyDataSetChanged();
    }

    /**
     * Returns null when the list is null or nothing is selected, for example right after setData.
     */
    public JsonFontEntity getItemSelecting() {
        return dataEntities != null && pos >= 0 && dataEntities.size() > pos ? dataEntities.get(pos) : null;
    }

    /**
     * Runs a linear search for the first entry whose link equals linkDownload and returns null
     * when none matches. dataEntities and every entry's link must be non-null here.
     */
    public JsonFontEntity getItemByLinkDownload(String linkDownload) {
        int position = -1;
        for (int i = 0; i < dataEntities.size(); i++) {
            JsonFontEntity jsonFontEntity = dataEntities.get(i);
            if (jsonFontEntity.getLink().equals(linkDownload)) {
                position = i;
                break;
            }
        }
        if (position >= 0)
            return dataEntities.get(position);
        return null;
    }
}
