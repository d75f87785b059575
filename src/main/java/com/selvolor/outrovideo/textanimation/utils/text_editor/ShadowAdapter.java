package com.selvolor.outrovideo.textanimation.utils.text_editor;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.utils.view.Text;

import java.util.List;

/**
 * Grid of text shadows, each shown on a sample "Aa"; selectedItem is the chosen index, -1 for none.
 */
public class ShadowAdapter extends RecyclerView.Adapter<ShadowAdapter.ViewHolder> {
    private final Context context;
    private final List<Text.TextShadow> lstTextShadows;
    private ShadowItemClickListener clickListener;
    private int selectedItem = -1;

    public ShadowAdapter(Context context, List<Text.TextShadow> lstTextShadows) {
        this.context = context;
        this.lstTextShadows = lstTextShadows;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_font, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        Text.TextShadow textShadow = lstTextShadows.get(position);
        holder.textView.setShadowLayer(textShadow.getRadius(), textShadow.getDx(), textShadow.getDy(), textShadow.getColorShadow());
        holder.wrapper.setBackground(ContextCompat.getDrawable(context, selectedItem == position ? R.drawable.border_view : R.drawable.border_black_view));
    }

    @Override
    public int getItemCount() {
        return lstTextShadows.size();
    }

    public void setClickListener(ShadowItemClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setSelectedItem(int selectedItem) {
        this.selectedItem = selectedItem;
        notifyDataSetChanged();
    }

    public interface ShadowItemClickListener {
        void onShadowItemClick(View view, int position);
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        TextView textView;
        ConstraintLayout wrapper;

        ViewHolder(View itemView) {
            super(itemView);
            textView = itemView.findViewById(R.id.text_view_font_item);
            wrapper = itemView.findViewById(R.id.constraint_layout_wrapper_font_item);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View view) {
            int position = getBindingAdapterPosition();
            if (position < 0 || position >= lstTextShadows.size()) return;
            selectedItem = position;
            if (clickListener != null) clickListener.onShadowItemClick(view, position);
            notifyDataSetChanged();
        }
    }
}
