/*
 * Shows color swatches in a RecyclerView and tracks which one is selected. Items are built once
 * from BrushColorAsset.listColorBrush. Each item keeps the color string and its parsed int.
 * colorSelecting holds the selected color string, and binding shows the marker on every item whose
 * string equals it. Selection changes when an item is tapped, which also calls the listener, or
 * through either setSelectedColorIndex overload; each change redraws all items.
 */
package com.selvolor.outrovideo.textanimation.utils.text_editor;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;

import java.util.ArrayList;
import java.util.List;

public class TextBackgroundAdapter extends RecyclerView.Adapter<TextBackgroundAdapter.ViewHolder> {
    public interface BackgroundColorListener {
        void onBackgroundColorSelected(String color, SquareView squareView);
    }
    private Context context;
    public BackgroundColorListener backgroundColorListener;
    /**
     * "none" matches no item unless a color string equals it. equals(null) is false, so items with
     * no bgColorStr never show the marker.
     */
    public String colorSelecting = "none";
    public List<SquareView> squareViewList = new ArrayList<>();

    /**
     * For color items, drawableId holds the parsed ARGB color int rather than a resource id. The
     * one-argument constructor leaves bgColorStr null.
     */
    public class SquareView {
        public int drawableId;
        public boolean isColor;
        public String bgColorStr;

        SquareView(int drawableId){
            this.drawableId = drawableId;
        }

        SquareView(@NonNull String bgColorStr, int drawableId, boolean isColor){
            this.drawableId = drawableId;
            this.isColor = isColor;
            this.bgColorStr = bgColorStr;
        }
    }

    public TextBackgroundAdapter(Context context, BackgroundColorListener backgroundColorListener) {
                this.context = context;
                this.backgroundColorListener = backgroundColorListener;
                List<String> stringList = BrushColorAsset.listColorBrush();
                // The loop stops at size minus two, so the last two colors get no swatch; for
                // example, 10 colors give 8 items. A list of two or fewer gives none.
                // Color.parseColor throws IllegalArgumentException on a string it cannot parse.
                for (int i= 0; i<stringList.size()-2; i++){
                    String color = stringList.get(i);
                    this.squareViewList.add(new SquareView(color, Color.parseColor(stringList.get(i)), true));
        }
    }

    @Override
    public int getItemCount() {
        return this.squareViewList.size();
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder viewHolder,  int i) {
        SquareView squareView = squareViewList.get(i);
        if (squareView.isColor) {
            // setCardBackgroundColor takes drawableId as a color int.
            viewHolder.squareView.setCardBackgroundColor(squareView.drawableId);
        } else {
            viewHolder.squareView.setCardBackgroundColor(squareView.drawableId);
        }

        // The match compares strings exactly and is case-sensitive, so "#FF0000" does not match
        // "#ff0000".
        if (colorSelecting.equals(squareView.bgColorStr)) {
            viewHolder.viewSelected.setVisibility(View.VISIBLE);
        } else {
            viewHolder.viewSelected.setVisibility(View.GONE);
        }
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        return new ViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.item_color_text, viewGroup, false));
    }

    /**
     * Compares parsed ints, so any spelling of the same color matches. The first match wins; with
     * no match, the previous colorSelecting value stays. For example, 0xFFFF0000 selects an item
     * stored as "#FF0000".
     */
    public void setSelectedColorIndex(int bgColorInt) {
        if (squareViewList.size() > 0) {
            for(int index = 0; index < this.squareViewList.size(); index++) {
                int color = Color.parseColor(this.squareViewList.get(index).bgColorStr);
                Log.e("TextBackgroundAdapter", "TextBackgroundAdapter>>setSelectedColorIndex>>drawableId: " + color);
                if(color == bgColorInt) {
                    this.colorSelecting = this.squareViewList.get(index).bgColorStr;
                    break;
                }
            }
            notifyDataSetChanged();
        } else {
            // An empty list resets the selection to "none".
            this.colorSelecting = "none";
        }
        notifyDataSetChanged();
    }

    /**
     * The string is stored as given, with no check that any item has it.
     */
    public void setSelectedColorIndex(String color) {
        this.colorSelecting = color;
        notifyDataSetChanged();
    }

    /**
     * Finds the card, the selected marker and the wrapper, and makes the whole row clickable.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public CardView squareView;
        public ConstraintLayout wrapSquareView;
        ImageView viewSelected;
        public ViewHolder(@NonNull View itemView) {
            super(itemView);
            this.squareView = itemView.findViewById(R.id.card);
            this.viewSelected = itemView.findViewById(R.id.view_selected);
            this.wrapSquareView = itemView.findViewById(R.id.constraint_layout_wrapper_square_view);
            itemView.setOnClickListener(this);
        }

        @Override
        public void onClick(View v) {
            // Rejects NO_POSITION (-1) and positions past the list, which can happen while the
            // list is being rebound.
            if (getBindingAdapterPosition() >= 0 && squareViewList.size() > getBindingAdapterPosition()) {
                SquareView squareView = squareViewList.get(getAdapterPosition());
                // Items with an empty color string are ignored. The selection is updated before
                // the listener runs, so the listener sees the new state. The full refresh then
                // clears the marker from the previously selected item.
                if (squareView != null && !squareView.bgColorStr.isEmpty()) {
                    TextBackgroundAdapter.this.colorSelecting = squareView.bgColorStr;
                    backgroundColorListener.onBackgroundColorSelected(colorSelecting, squareView);
                    notifyDataSetChanged();
                }
            }
        }
    }
}
