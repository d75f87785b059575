/*
 * Shows effect categories as tab-like titles in a RecyclerView, with pos naming the selected tab:
 * 0 at the start and -1 after setData. Binding chooses the selected or normal background and text
 * colour for each row. Tapping a different tab moves pos, redraws only the old and new rows, and
 * then reports the tap to the listener. getItemSelecting returns the entity at pos, or null while
 * pos is negative.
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
import com.selvolor.outrovideo.textanimation.data.entities.JsonEffectEntity;

import java.util.List;

public class JsonEffectTitleAdapter extends RecyclerView.Adapter<JsonEffectTitleAdapter.MyViewHolder> {

    private Context context;
    private List<JsonEffectEntity> dataEntities;

    /**
     * Starts at 0 so the first tab shows as selected before any tap; setData resets it to -1.
     */
    private int pos = 0;
    private JsonEffectTitleAdapterListener jsonEffectTitleAdapterListener;

    public JsonEffectTitleAdapter(Context context, List<JsonEffectEntity> dataEntities) {
        this.context = context;
        this.dataEntities = dataEntities;
    }

    public List<JsonEffectEntity> getDataEntities() {
        return dataEntities;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_json_effect_title, parent, false);

        return new MyViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        final JsonEffectEntity jsonEffectEntity = dataEntities.get(position);
        if (jsonEffectEntity != null) {
            // Background and text colour are set on every bind because a recycled holder carries
            // the look of the row it showed before.
            holder.tvTitle.setBackgroundResource(pos == position ? R.drawable.tab_background_selected : R.drawable.tab_background);
            holder.tvTitle.setTextColor(pos == position ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.gray_E6E6E6));
            holder.tvTitle.setText(jsonEffectEntity.getKind());

            holder.layoutTitleItemMain.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (pos != position) {
                        // Example: with pos 0, tapping tab 3 redraws rows 0 and 3, sets pos to 3
                        // and then passes 3 and its entity to the listener; tapping the current
                        // tab does nothing.
                        int posOld = pos;
                        pos = position;
                        notifyItemChanged(posOld);
                        notifyItemChanged(pos);
                        jsonEffectTitleAdapterListener.clickItem(position, jsonEffectEntity);
                    }

                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return dataEntities.size();
    }

    public JsonEffectEntity getItemSelecting() {
        // A negative pos means no tab is selected, which is the state right after setData.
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
        void clickItem(int position, JsonEffectEntity jsonEffectEntity);
    }

    public void setJsonEffectTitleAdapterListener(JsonEffectTitleAdapterListener jsonEffectTitleAdapterListener) {
        this.jsonEffectTitleAdapterListener = jsonEffectTitleAdapterListener;
    }

    public JsonEffectTitleAdapterListener getJsonEffectTitleAdapterListener() {
        return jsonEffectTitleAdapterListener;
    }

    public void setData(List<JsonEffectEntity> dataEntities) {
        this.dataEntities = dataEntities;
        // Clears the selection, so no tab is highlighted until a tap or a call to setPos.
        this.pos = -1;
        notifyDataSetChanged();
    }

    public void setPos(int pos) {
        // Unlike a tap, this redraws every row, because the previous index is not kept here.
        this.pos = pos;
        notifyDataSetChanged();
    }
}
