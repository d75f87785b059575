/*
 * Shows template categories as selectable title tabs in a RecyclerView, using the effect title row
 * layout over JsonTemplateEntity items. pos names the selected tab: 0 at the start and -1 after
 * setData. Binding styles each row as selected or normal. Tapping another tab moves pos, redraws
 * only the old and new rows, and then calls the listener. getItemSelecting returns the entity at
 * pos, or null while pos is negative.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.data.entities.JsonTemplateEntity;

import java.util.List;

public class JsonTemplateTitleAdapter extends RecyclerView.Adapter<JsonTemplateTitleAdapter.MyViewHolder> {

    private Context context;
    private List<JsonTemplateEntity> dataEntities;

    /**
     * Starts at 0 so the first tab is highlighted before any tap; setData resets it to -1.
     */
    private int pos = 0;
    private JsonEffectTitleAdapterListener jsonEffectTitleAdapterListener;

    public JsonTemplateTitleAdapter(Context context, List<JsonTemplateEntity> dataEntities) {
        this.context = context;
        this.dataEntities = dataEntities;
    }

    public List<JsonTemplateEntity> getDataEntities() {
        return dataEntities;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_json_effect_title, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final JsonTemplateEntity jsonEffectEntity = dataEntities.get(position);
        if (jsonEffectEntity != null) {
            // Both looks are applied on every bind so a recycled holder drops the previous row's
            // selected styling.
            holder.tvTitle.setBackgroundResource(pos == position ? R.drawable.tab_background_selected : R.drawable.tab_background);
            holder.tvTitle.setTextColor(pos == position ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.gray_E6E6E6));
            holder.tvTitle.setText(jsonEffectEntity.getKind());

            holder.layoutTitleItemMain.setOnClickListener(view -> {
                // Example: with pos 2, tapping tab 0 redraws rows 2 and 0, sets pos to 0 and then
                // reports 0 and its entity; tapping the already selected tab is ignored.
                if (pos != position) {
                    int posOld = pos;
                    pos = position;
                    notifyItemChanged(posOld);
                    notifyItemChanged(pos);
                    jsonEffectTitleAdapterListener.clickItem(position, jsonEffectEntity);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return dataEntities.size();
    }

    public JsonTemplateEntity getItemSelecting() {
        // A negative pos, as after setData, yields null instead of an entity.
        if (pos >= 0) {
            return dataEntities.get(pos);
        } else {
            return null;
        }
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

    public interface JsonEffectTitleAdapterListener {
        void clickItem(int position, JsonTemplateEntity jsonEffectEntity);
    }

    public void setJsonEffectTitleAdapterListener(JsonEffectTitleAdapterListener jsonEffectTitleAdapterListener) {
        this.jsonEffectTitleAdapterListener = jsonEffectTitleAdapterListener;
    }

    public JsonEffectTitleAdapterListener getJsonEffectTitleAdapterListener() {
        return jsonEffectTitleAdapterListener;
    }

    public void setData(List<JsonTemplateEntity> dataEntities) {
        this.dataEntities = dataEntities;
        // Clears the selection so no tab shows as selected until a tap or a call to setPos.
        this.pos = -1;
        notifyDataSetChanged();
    }

    public void setPos(int pos) {
        // Redraws every row, since the previously selected index is not tracked here.
        this.pos = pos;
        notifyDataSetChanged();
    }
}
