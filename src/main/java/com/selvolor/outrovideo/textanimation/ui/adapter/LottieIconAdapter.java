/*
 * Lists LottieStickerData items as thumbnail cards whose tap handling depends on the type string
 * fixed at construction. Shape, icon and background taps go to the listener or the fragment and
 * also move the selection held in positionSelected. Sticker taps go to clickLottieStickerItem and
 * never touch the selection. Background and shape rows draw the selected row with a selection
 * frame and the others in black. Rows carrying one of the marker names or paths get a purple
 * background and a built-in icon instead of a loaded thumbnail.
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

public class LottieIconAdapter extends RecyclerView.Adapter<LottieIconAdapter.LottieStickerPreviewHolder> {

    public static final String STICKER_TYPE = "STICKER_TYPE";
    public static final String SHAPE_TYPE = "SHAPE_TYPE";
    public static final String ICON_TYPE = "ICON_TYPE";
    public static final String BACKGROUND_TYPE = "BACKGROUND_TYPE";
    /**
     * Compared with equals against the constants above; any value other than background, shape or
     * icon takes the sticker path on tap.
     */
    private String type = STICKER_TYPE;
    private VideoEditorFragment videoEditorFragment;
    /**
     * Set only by the three-argument constructor and called only for SHAPE_TYPE taps, so shape
     * adapters must be built with that constructor.
     */
    private LottieStickerAdapterListener lottieStickerAdapterListener;

    private LottieIconAdapter.ImageClick mImageClick = new ImageClick();
    /**
     * Owned by the adapter: setData and setDataIcon copy items into it rather than keeping the
     * caller's list.
     */
    private List<LottieStickerData> lottieStickerEntities = new ArrayList<>();
    private int positionSelected = -1;
    private List<Pair<LottieStickerPreviewHolder, Pair<String, String>>> dataIncludeViewHolderNeedClear = new ArrayList<>();

    public LottieIconAdapter(VideoEditorFragment videoEditorFragment, String type) {
        this.videoEditorFragment = videoEditorFragment;
        this.type = type;
    }

    public LottieIconAdapter(VideoEditorFragment videoEditorFragment, String type, LottieStickerAdapterListener lottieStickerAdapterListener) {
        this.videoEditorFragment = videoEditorFragment;
        this.type = type;
        this.lottieStickerAdapterListener = lottieStickerAdapterListener;
    }

    public void clearData() {

    }


    @NonNull
    @Override
    public LottieIconAdapter.LottieStickerPreviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lottie_sticker_preview_item, viewGroup, false);
        return new LottieIconAdapter.LottieStickerPreviewHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        return 1;
    }




    @Override
    public void onBindViewHolder(@NonNull LottieIconAdapter.LottieStickerPreviewHolder holder, int i) {
        final LottieStickerData lottieSticker = lottieStickerEntities.get(i);
        // For background and shape rows the thumb background marks the selection; the marker
        // branches further down may overwrite it.
        if (type.equals(BACKGROUND_TYPE)||type.equals(SHAPE_TYPE)) {
            if (positionSelected != i) {
                holder.imageThumb.setBackgroundColor(videoEditorFragment.getResources().getColor(R.color.black));
            } else
                holder.imageThumb.setBackgroundResource(R.drawable.bg_selected_item_effect);
        }
        holder.lottieView.setOnClickListener(view -> {
            Log.e("LottieStickerAdapter", "LottieStickerAdapter>> click item>>lottieSticker: " + lottieSticker + "--- name: " + lottieSticker.getName());
            // Background, shape and icon taps notify their receiver and then move the selection;
            // for ICON_TYPE positionSelected changes, but no highlight is drawn for that type.
            if(type.equals(BACKGROUND_TYPE)||type.equals(SHAPE_TYPE)||type.equals(ICON_TYPE)) {
                if (type.equals(SHAPE_TYPE))
                    lottieStickerAdapterListener.clickItemShape(lottieSticker);
                else  if (type.equals(ICON_TYPE))
                    videoEditorFragment.lottieImageSelectedItem(lottieSticker.getPathFile());
                else
                    videoEditorFragment.clickBackgroundItem(lottieSticker.getPathFile(), lottieSticker.getJsonString(), lottieSticker.getName());

                // Rebinding both rows swaps the highlight, e.g. moving from row 1 to row 4 gives
                // row 1 its black background back and gives row 4 the frame.
                if (positionSelected != i) {
                    int last = positionSelected;
                    positionSelected = i;
                    notifyItemChanged(last);
                    notifyItemChanged(i);
                }

            } else
                       videoEditorFragment.clickLottieStickerItem(lottieSticker.getPathFile(),lottieSticker.getPathThumb(),  lottieSticker.getJsonString());
        });
            // Marker rows are checked in order: the "@REMOVE@" name, then "@GET_DEVICE@", then the
            // GET_FROM_PHONE path that setDataIcon inserts. Only the last of these shows
            // imageAddImageFromDevice, and only ordinary rows hide it.
            if (lottieStickerEntities.get(i).getName().equals("@REMOVE@")) {
                holder.imageThumb.setBackgroundColor(Color.parseColor("#590696"));
                holder.imageThumb.setImageResource(R.drawable.ic_remove_effect_lottie);
            } else
            if (lottieStickerEntities.get(i).getName().equals("@GET_DEVICE@")) {
                holder.imageThumb.setBackgroundColor(Color.parseColor("#590696"));
                holder.imageThumb.setImageResource(R.drawable.ic_add_image_lottie_from_phone_1);

            } else
            if (lottieStickerEntities.get(i).getPathFile().equals("GET_FROM_PHONE")) {
                holder.imageThumb.setBackgroundColor(Color.parseColor("#590696"));
                holder.imageThumb.setImageResource(R.drawable.ic_add_image_lottie_from_phone_1);
                holder.imageAddImageFromDevice.setVisibility(View.VISIBLE);

            } else {
                // Ordinary rows set the background to black, except a selected background or shape
                // row, which keeps the selection frame set earlier in this bind.
                holder.imageAddImageFromDevice.setVisibility(View.GONE);
                if (!(type.equals(BACKGROUND_TYPE)||type.equals(SHAPE_TYPE)) || positionSelected != i)
                    holder.imageThumb.setBackgroundColor(Color.parseColor("#000000"));
                // Shape rows show their mask image and every other type shows its thumb.
                if(type.equals(SHAPE_TYPE))
                    Utils.loadImageGlide(videoEditorFragment.getHomeTemplateActivity(),holder.imageThumb,lottieStickerEntities.get(i).getPathMask());
                else
                    Utils.loadImageGlide(videoEditorFragment.getHomeTemplateActivity(),holder.imageThumb,lottieStickerEntities.get(i).getPathThumb());

            }

    }


    @Override
    public int getItemCount() {
        return lottieStickerEntities.size();
    }

    /**
     * Positions count the GET_FROM_PHONE row when setDataIcon was used.
     */
    public LottieStickerData getItemByPos(int pos) {
        return lottieStickerEntities.get(pos);
    }

    public static class LottieStickerPreviewHolder extends RecyclerView.ViewHolder {

        public CardView lottieView;
        public ImageView imageThumb;
        public ImageView imageAddImageFromDevice;

        public LottieStickerPreviewHolder(View view) {
            super(view);
            lottieView = (CardView) view.findViewById(R.id.lottieView);
            imageThumb = (ImageView) view.findViewById(R.id.imageThumb);
            imageAddImageFromDevice = (ImageView) view.findViewById(R.id.imageAddImageFromDevice);

        }


    }

    private final class ImageClick implements View.OnClickListener {

        ImageClick() {

        }


        @Override
        public void onClick(View v) {
        }
    }

    public void setData(List<LottieStickerData> list) {
        this.lottieStickerEntities.clear();
        this.lottieStickerEntities.addAll(list);
        notifyDataSetChanged();
    }
    /**
     * Works like setData but then inserts a GET_FROM_PHONE marker at index 0, shifting every icon
     * one place, e.g. three icons give four rows with the marker first.
     */
    public void setDataIcon(List<LottieStickerData> list) {
        this.lottieStickerEntities.clear();
        this.lottieStickerEntities.addAll(list);
        LottieStickerData lottieStickerData = new LottieStickerData("GET_FROM_PHONE","","","","","");
        lottieStickerEntities.add(0,lottieStickerData);
        notifyDataSetChanged();
    }

    public interface LottieStickerAdapterListener {
          void clickItemShape(LottieStickerData data);
    }

    public void resetPosition() {
        // Clears the selection and rebinds every row so any frame disappears.
        positionSelected = -1;
        notifyDataSetChanged();
    }
}
