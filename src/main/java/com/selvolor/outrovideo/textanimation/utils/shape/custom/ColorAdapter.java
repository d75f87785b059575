package com.selvolor.outrovideo.textanimation.utils.shape.custom;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.utils.text_editor.BrushColorAsset;

import java.util.List;

/**
 * Row of tint colours for the shape editor's background; a tap reports the index and its hex code.
 */
public class ColorAdapter extends RecyclerView.Adapter<ColorAdapter.ViewHolder> {
    private final BrushColorListener brushColorListener;
    private final List<String> colors = BrushColorAsset.listColorBrush();
    private int selectedIndex = -1;

    public ColorAdapter(Context context, BrushColorListener brushColorListener) {
        this.brushColorListener = brushColorListener;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_color, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        holder.squareView.setBackgroundColor(Color.parseColor(colors.get(position)));
        holder.viewSelected.setVisibility(position == selectedIndex ? View.VISIBLE : View.GONE);
    }

    @Override
    public int getItemCount() {
        return colors.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        View squareView;
        ImageView viewSelected;

        ViewHolder(View itemView) {
            super(itemView);
            squareView = itemView.findViewById(R.id.square_view);
            viewSelected = itemView.findViewById(R.id.view_selected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            if (position < 0 || position >= colors.size()) return;
            selectedIndex = position;
            brushColorListener.onColorChanged(position, colors.get(position));
            notifyDataSetChanged();
        }
    }
}
