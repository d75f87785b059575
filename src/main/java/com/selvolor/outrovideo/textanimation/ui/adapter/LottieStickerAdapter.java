/*
 * Shows LottieStickerData thumbnails in a RecyclerView and forwards taps to VideoEditorFragment or
 * to a listener, chosen by a type string given at construction. Unlike LottieShapeAdapter, it
 * keeps the selection as an integer position (positionSelected), so the highlight belongs to a
 * slot and not to an entry. resetPosition sets it back to -1. setDataIcon puts a GET_FROM_PHONE
 * entry in front of the real items, and the bind step draws that entry with a fixed icon instead
 * of loading an image.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter;

import android.graphics.Color;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.ui.activity.LottieStickerData;
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment;
import com.selvolor.outrovideo.textanimation.utils.Utils;

import java.util.ArrayList;
import java.util.List;

public class LottieStickerAdapter extends RecyclerView.Adapter<LottieStickerAdapter.LottieStickerPreviewHolder> {
    public static final String STICKER_TYPE = "STICKER_TYPE";
    public static final String BACKGROUND_TYPE = "BACKGROUND_TYPE";
    public static final String ICON_TYPE = "ICON_TYPE";
    public static final String SHAPE_TYPE = "SHAPE_TYPE";
    /**
     * Compared with both == and equals below, so callers should pass one of the constants above.
     */
    private String type = STICKER_TYPE;
    private VideoEditorFragment videoEditorFragment;
    private ImageClick mImageClick = new ImageClick();

    private final class ImageClick implements View.OnClickListener {
        @Override
        public void onClick(View view) {
        }
    }

    private List<LottieStickerData> lottieStickerEntities = new ArrayList<>();

    public LottieStickerData getItemByPos(int pos) {
        return lottieStickerEntities.get(pos);
    }

    public LottieStickerAdapter(VideoEditorFragment videoEditorFragment, String type) {
        this.videoEditorFragment = videoEditorFragment;
        this.type = type;
    }


    /**
     * Only this constructor sets the listener, and the SHAPE_TYPE tap path calls it.
     */
    public LottieStickerAdapter(VideoEditorFragment videoEditorFragment, String type, LottieStickerAdapterListener listener) {
        this.videoEditorFragment = videoEditorFragment;
        this.type = type;
        lottieStickerAdapterListener = listener;
    }

    private LottieStickerAdapterListener lottieStickerAdapterListener;

    @Override
    public LottieStickerPreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lottie_sticker_preview_item, parent, false);

        return new LottieStickerPreviewHolder(view);
    }

    /**
     * Replaces the list and rebinds everything. positionSelected is not touched, so the same index
     * stays highlighted on the new data until resetPosition is called.
     */
    public void setData(List<LottieStickerData> entities) {
        lottieStickerEntities.clear();
        lottieStickerEntities.addAll(entities);
        notifyDataSetChanged();

    }
    public void setDataIcon(List<LottieStickerData> entities) {
        lottieStickerEntities.clear();
       lottieStickerEntities.addAll(entities);
       // First entry opens the picker for an image from the phone
       LottieStickerData lottieStickerData = new LottieStickerData("GET_FROM_PHONE","","","","","");
       // Inserting at index 0 shifts every caller item by one. For example, the caller's item 0
       // appears at position 1 and getItemByPos(0) returns this entry.
       lottieStickerEntities.add(0,lottieStickerData);
       notifyDataSetChanged();

    }


    public interface LottieStickerAdapterListener {
        void clickItemShape(LottieStickerData lottieStickerData);
    }

    @Override
    public int getItemViewType(int position) {
        return 1;
    }

    @Override
    public int getItemCount() {
        return lottieStickerEntities.size();
    }

    public void clearData() {
    }

    public void addItems() {
    }

    /**
     * Selected slot index; -1 means no highlight. Because it is a position, changing the list
     * without a reset moves the highlight to whatever item now sits there.
     */
    private int positionSelected = -1;
    private List<Pair<LottieStickerPreviewHolder, Pair<String, String>>> dataIncludeViewHolderNeedClear = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull LottieStickerPreviewHolder holder, final int position) {

        final LottieStickerData lottieSticker = lottieStickerEntities.get(position);
        Log.e("LottieStickerAdapter", "LottieStickerAdapter>>onBindViewHolder>>type: " + type +
                "----positionSelected: " + positionSelected +
                        "---position: " + position
        );
        if (type == BACKGROUND_TYPE || type == SHAPE_TYPE) {
            // Reset on every bind because holders are reused: black when unselected, the selected
            // drawable otherwise.
            if (positionSelected != position) {
                holder.imageThumb.setBackgroundColor(videoEditorFragment.getResources().getColor(R.color.black));
            } else {
                holder.imageThumb.setBackgroundResource(R.drawable.bg_selected_item_effect);
            }
        }
        // Also set on every bind so a recycled holder does not keep the other type's scaling.
        // Backgrounds are cropped to fill the cell, and other types are fitted whole.
        if (type == BACKGROUND_TYPE ) {
            holder.imageThumb.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }else{
            holder.imageThumb.setScaleType(ImageView.ScaleType.FIT_CENTER);

        }

        holder.lottieView.setOnClickListener(v -> {
            Log.e("LottieStickerAdapter", "LottieStickerAdapter>> click item>>position: " + position + "---name: " + lottieSticker.getName());
            // Icon taps pass only the file path to lottieImageSelectedItem, shapes go to the
            // listener, and backgrounds go to clickBackgroundItem. All three then update
            // positionSelected, but only background and shape cells draw a highlight.
            if (type.equals(BACKGROUND_TYPE) || type.equals(SHAPE_TYPE)||type.equals(ICON_TYPE)) {
                if (type == SHAPE_TYPE) {
                    lottieStickerAdapterListener.clickItemShape(lottieSticker);

                }
                else if(type.equals(ICON_TYPE)){
                    videoEditorFragment.lottieImageSelectedItem(lottieSticker.getPathFile());
                } else {
                    videoEditorFragment.clickBackgroundItem(lottieSticker.getPathFile(), lottieSticker.getJsonString(), lottieSticker.getName());
                }
                // Moves the highlight. For example, going from 2 to 4 rebinds cell 2 to clear it
                // and cell 4 to mark it, and a repeat tap on 4 rebinds nothing.
                if (positionSelected != position) {
                    int positionSelectedPrev = positionSelected;
                    positionSelected = position;
                    notifyItemChanged(positionSelectedPrev);
                    notifyItemChanged(positionSelected);
                }


            } else {
                videoEditorFragment.clickLottieStickerItem(lottieSticker.getPathFile(), lottieSticker.getPathThumb(), lottieSticker.getJsonString());

            }


        });


        // Marker names override the background with a solid colour and a fixed icon.
        if (lottieSticker.getName().equals("@REMOVE@")) {
            holder.imageThumb.setBackgroundColor(Color.parseColor("#590696"));
            holder.imageThumb.setImageResource(R.drawable.ic_remove_effect_lottie);
        } else if (lottieSticker.getName().equals("@GET_DEVICE@")) {
            holder.imageThumb.setBackgroundColor(Color.parseColor("#590696"));
            holder.imageThumb.setImageResource(R.drawable.ic_add_image_lottie_from_phone_1);

        }else{
            // The GET_FROM_PHONE entry from setDataIcon is recognised by its file path and gets a
            // fixed icon with no Glide load. Shapes load the mask image, and the other types load
            // the thumbnail.
            if(lottieSticker.getPathFile().equals("GET_FROM_PHONE")){
                holder.imageThumb.setImageResource(R.drawable.ic_add_image_lottie_from_phone_1);
            }
           else  if (type == SHAPE_TYPE) {
                Utils.loadImageGlide(videoEditorFragment.getHomeTemplateActivity(), holder.imageThumb, lottieSticker.getPathMask());
            } else {
                Utils.loadImageGlide(videoEditorFragment.getHomeTemplateActivity(), holder.imageThumb, lottieSticker.getPathThumb());

            }

        }


    }

    @Override
    public void onViewAttachedToWindow(@NonNull LottieStickerPreviewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.e("LottieStickerAdapter", "LottieStickerAdapter>>onViewAttachedToWindow>>pos: " + holder.getAdapterPosition()
                + "---pos2: " + holder.getPosition()
        );

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull LottieStickerPreviewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.e("LottieStickerAdapter", "LottieStickerAdapter>>onViewDetachedFromWindow>>pos: " + holder.getAdapterPosition()
                + "---pos2: " + holder.getPosition()
                + "---isClearCacheStickerAdaper: " + videoEditorFragment.isClearCacheStickerAdaper());
    }

    @Override
    public void onViewRecycled(@NonNull LottieStickerPreviewHolder holder) {
        super.onViewRecycled(holder);

        Log.e("LottieStickerAdapter", "LottieStickerAdapter>>onViewRecycled>>pos: " + holder.getAdapterPosition()
                + "---pos2: " + holder.getPosition()
        );


    }

    /**
     * Holds the tappable card and the thumbnail image. Both ids must exist in
     * lottie_sticker_preview_item.
     */
    public class LottieStickerPreviewHolder extends RecyclerView.ViewHolder {
        public CardView lottieView;
        public ImageView imageThumb;

        public LottieStickerPreviewHolder(View itemView) {
            super(itemView);

            lottieView = itemView.findViewById(R.id.lottieView);
            imageThumb = itemView.findViewById(R.id.imageThumb);

        }
    }

    /**
     * Clears the selection and rebinds every cell so no slot stays highlighted.
     */
    public void resetPosition() {
        positionSelected = -1;
        notifyDataSetChanged();
    }
}
