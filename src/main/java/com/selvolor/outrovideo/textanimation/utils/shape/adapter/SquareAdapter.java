/*
 * Shows square shape entries as selectable thumbnails in a RecyclerView, loading each entry's mask
 * image from its link and highlighting the chosen one. The constructor copies the given entries
 * into the adapter's own list, so adding or removing items in the caller's list later has no
 * effect here. A tap stores the row's clamped position as the selected index, hands that entry to
 * the listener, then rebinds every row so only the new choice keeps the selected background.
 */
package com.selvolor.outrovideo.textanimation.utils.shape.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.data.entities.SquareData;
import com.selvolor.outrovideo.textanimation.utils.Constants;
import com.selvolor.outrovideo.textanimation.utils.Utils;
import com.selvolor.outrovideo.textanimation.utils.shape.custom.SplashSticker;
import com.selvolor.outrovideo.textanimation.utils.text_editor.SystemUtil;

import java.util.ArrayList;
import java.util.List;

public class SquareAdapter extends RecyclerView.Adapter<SquareAdapter.ViewHolder> {

    private Context context;
    /**
     * Public and called without a null check in onClick, so it must be non-null before any row is
     * tapped.
     */
    public SplashChangeListener splashChangeListener;
    /**
     * -1 matches no bound position, so no row is highlighted until a tap or outside code sets a
     * valid index.
     */
    public int selectedSquareIndex = -1;
    private List<SquareData> squareDataList = new ArrayList<>();
    private int borderWidth;

    static class SplashItem {
        SplashSticker splashSticker;
        Bitmap bitmap;

        SplashItem(SplashSticker sticker, Bitmap bitmap2) {
            this.splashSticker = sticker;
            this.bitmap = bitmap2;
        }
    }

    public interface SplashChangeListener {
        void onSelected(SquareData splashData);
    }

    public SquareAdapter(Context ctx, SplashChangeListener listener, boolean secondaryAssetsOn, List<SquareData> squareDataList) {
        this.context = ctx;
        this.splashChangeListener = listener;
        this.borderWidth = SystemUtil.dpToPx(this.context, Constants.BORDER_WIDTH);
        this.squareDataList.clear();
        this.squareDataList.addAll(squareDataList);
        for (int i = 0; i < squareDataList.size(); i++) {
        }
    }

    /**
     * Returns null for positions at or past the end, e.g. a size of 3 and rawPos 3, instead of
     * letting List.get throw.
     */
    public SquareData getItemByPos(int rawPos) {
        if (squareDataList.size() <= rawPos) return null;
        return squareDataList.get(rawPos);
    }

    @Override
    public int getItemCount() {
        return squareDataList.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, int position) {
        Utils.loadImageFromUrl(context, holder.splash, squareDataList.get(position).getLinkMask());
        // Each bind picks the background afresh, so the row that lost the selection is reset when
        // it is rebound.
        if (this.selectedSquareIndex == position) {
            holder.relativeLayoutImage.setBackgroundResource(R.drawable.background_item_selected);
        } else {
            holder.relativeLayoutImage.setBackgroundResource(R.drawable.background_item);
        }
    }

    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_splash, parent, false));
    }

    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        public ImageView splash;
        public RelativeLayout relativeLayoutImage;

        public ViewHolder(View itemView) {
            super(itemView);
            splash = itemView.findViewById(R.id.round_image_view_splash_item);
            relativeLayoutImage = itemView.findViewById(R.id.relativeLayoutImage);
            itemView.setOnClickListener(this);
        }

        public void onClick(View v) {
            // getAdapterPosition can return -1 while the adapter is updating, which the following
            // checks move to 0.
            selectedSquareIndex = getAdapterPosition();
            if (SquareAdapter.this.selectedSquareIndex < 0) {
                SquareAdapter.this.selectedSquareIndex = 0;
            }
            // Pulls an index past the end back to the last item, e.g. 5 with four items becomes 3.
            if (SquareAdapter.this.selectedSquareIndex >= SquareAdapter.this.squareDataList.size()) {
                SquareAdapter.this.selectedSquareIndex = SquareAdapter.this.squareDataList.size() - 1;
            }
            SquareAdapter.this.splashChangeListener.onSelected(squareDataList.get(SquareAdapter.this.selectedSquareIndex));
            // Rebinds every row rather than just the old and new selections, so both backgrounds
            // update in one call.
            SquareAdapter.this.notifyDataSetChanged();
        }
    }
}
