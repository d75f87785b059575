package com.selvolor.outrovideo.textanimation.utils.text_editor;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Swatch list of text colours; colorSelecting holds the chosen colour string, or "none".
 */
public class TextColorAdapter extends RecyclerView.Adapter<TextColorAdapter.ViewHolder> {
    public interface ColorListener {
        void onColorSelected(String color, SquareView squareView);
    }

    private final ColorListener colorListener;
    public String colorSelecting = "none";
    public List<SquareView> squareViewList = new ArrayList<>();

    public class SquareView {
        public int drawableId;
        public boolean isColor;
        public String textColorStr;

        /**
         * drawableId holds the parsed ARGB colour, not a resource id.
         */
        SquareView(@NonNull String textColorStr, int drawableId, boolean isColor) {
            this.drawableId = drawableId;
            this.isColor = isColor;
            this.textColorStr = textColorStr;
        }
    }

    /**
     * colorSaved is the colour string chosen last time; it starts selected when it is in the list.
     */
    public TextColorAdapter(Context context, ColorListener colorListener, String colorSaved) {
        this.colorListener = colorListener;
        for (String color : BrushColorAsset.listColorBrush()) {
            squareViewList.add(new SquareView(color, Color.parseColor(color), true));
        }
        setSelectedColorIndex(colorSaved);
    }

    @Override
    public int getItemCount() {
        return squareViewList.size();
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color_text, viewGroup, false));
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder, int i) {
        SquareView squareView = squareViewList.get(i);
        viewHolder.card.setCardBackgroundColor(squareView.drawableId);
        viewHolder.viewSelected.setVisibility(colorSelecting.equals(squareView.textColorStr) ? View.VISIBLE : View.GONE);
    }

    /**
     * Selects the swatch whose colour equals textColorInt; with no match the selection is kept.
     */
    public void setSelectedColorIndex(int textColorInt) {
        for (SquareView squareView : squareViewList) {
            if (squareView.drawableId == textColorInt) {
                colorSelecting = squareView.textColorStr;
                break;
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Selects by colour string; null or empty selects nothing.
     */
    public void setSelectedColorIndex(String textColorStr) {
        colorSelecting = textColorStr == null || textColorStr.isEmpty() ? "none" : textColorStr;
        notifyDataSetChanged();
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        CardView card;
        ImageView viewSelected;

        ViewHolder(@NonNull View itemView) {
            super(itemView);
            card = itemView.findViewById(R.id.card);
            viewSelected = itemView.findViewById(R.id.view_selected);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            int position = getBindingAdapterPosition();
            if (position < 0 || position >= squareViewList.size()) return;
            SquareView squareView = squareViewList.get(position);
            colorSelecting = squareView.textColorStr;
            colorListener.onColorSelected(colorSelecting, squareView);
            notifyDataSetChanged();
        }
    }
}
