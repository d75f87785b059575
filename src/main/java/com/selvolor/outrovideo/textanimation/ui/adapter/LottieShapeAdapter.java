/*
 * Feeds a RecyclerView with thumbnail cells for LottieStickerData entries and sends taps to
 * VideoEditorFragment or to a listener, depending on a type string fixed at construction. setData
 * fills the list and, for the background type, first adds two marker entries. onBindViewHolder
 * draws each cell, loading images through Utils.loadImageGlide, and attaches a click handler. For
 * background and shape types the tapped entry is kept in lottieStickerDataSelecting and matched to
 * cells by path mask, so the highlight follows an entry's mask rather than a position.
 * resetPosition clears that selection.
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

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class LottieShapeAdapter extends RecyclerView.Adapter<LottieShapeAdapter.LottieStickerPreviewHolder> {
    public static final String STICKER_TYPE = "STICKER_TYPE";
    public static final String BACKGROUND_TYPE = "BACKGROUND_TYPE";
    public static final String SHAPE_TYPE = "SHAPE_TYPE";
    /**
     * Decides how taps are routed and which image a cell shows. It is compared with == below, so
     * callers should pass one of the three constants above rather than an equal string built
     * elsewhere.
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

    /**
     * Leaves lottieStickerAdapterListener null. The shape branch of the click handler calls that
     * listener, so SHAPE_TYPE adapters need the three-argument constructor.
     */
    public LottieShapeAdapter(VideoEditorFragment videoEditorFragment, String type) {
        this.videoEditorFragment = videoEditorFragment;
        this.type = type;
    }


    public LottieShapeAdapter(VideoEditorFragment videoEditorFragment, String type, LottieStickerAdapterListener listener) {
        this.videoEditorFragment = videoEditorFragment;
        this.type = type;
        lottieStickerAdapterListener = listener;
    }

    private LottieStickerAdapterListener lottieStickerAdapterListener;

    @Override
    public LottieStickerPreviewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with attachToRoot false because RecyclerView attaches item views itself. The
        // same layout serves every view type.
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.lottie_shape_preview_item, parent, false);

        return new LottieStickerPreviewHolder(view);
    }

    /**
     * Replaces the whole list and rebinds every cell. The selection is kept, so an entry with the
     * same path mask in the new data stays highlighted. For BACKGROUND_TYPE the caller's item 0
     * appears at position 2.
     */
    public void setData(List<LottieStickerData> entities) {
        lottieStickerEntities.clear();
        // Background list starts with the "remove" and "pick from device" entries
        if(type == BACKGROUND_TYPE){
            // onBindViewHolder draws these two markers with a fixed colour and icon when getName()
            // matches "@REMOVE@" or "@GET_DEVICE@".
            lottieStickerEntities.add(new LottieStickerData("", "", "@REMOVE@", "", "", ""));
            lottieStickerEntities.add(new LottieStickerData("", "", "@GET_DEVICE@", "", "", ""));

        }
        lottieStickerEntities.addAll(entities);
        notifyDataSetChanged();

    }

    public interface LottieStickerAdapterListener {
        void clickItemShape(LottieStickerData lottieStickerData);
    }

    @Override
    public int getItemViewType(int position) {
        // Every row uses one view type, so any holder can be reused for any position.
        return 1;
    }

    @Override
    public int getItemCount() {
        return lottieStickerEntities.size();
    }

    /**
     * Does not notify the RecyclerView, so visible cells keep their old content until a later
     * notify call or setData.
     */
    public void clearData() {
        lottieStickerEntities.clear();
    }

    public void addItems() {
    }


    /**
     * Linear search that returns the first position whose path mask equals the argument, or -1
     * when none does. It calls equals on each item's mask, so getPathMask() must be non-null for
     * every item.
     */
    private int getIndex(String pathMask) {
        int index = -1;
        for (int i = 0; i < lottieStickerEntities.size(); i++) {
            LottieStickerData item = lottieStickerEntities.get(i);
            if (item.getPathMask().equals(pathMask)) {
                return i;
            }

        }
        return index;
    }

    /**
     * Entry last tapped in a background or shape adapter; null means no highlight. The item itself
     * is held, not its index, and it is compared by path mask in onBindViewHolder and getIndex.
     */
    private LottieStickerData lottieStickerDataSelecting = null;
    private List<Pair<LottieStickerPreviewHolder, Pair<String, String>>> dataIncludeViewHolderNeedClear = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull LottieStickerPreviewHolder holder, final int position) {

        final LottieStickerData lottieSticker = lottieStickerEntities.get(position);
        if (lottieStickerDataSelecting != null) {
            Log.e("LottieShapeAdapter", "LottieShapeAdapter>>"
                    + "ottieSticker.getPathMask(): " + lottieSticker.getPathMask()
                    + "---pathMaskSelected: " + lottieStickerDataSelecting.getPathMask());

        }
        if (type == BACKGROUND_TYPE || type == SHAPE_TYPE) {

            // The highlight is chosen by path mask, so two entries that share a mask are both
            // drawn as selected.
            if (lottieStickerDataSelecting != null && lottieSticker.getPathMask().equals(lottieStickerDataSelecting.getPathMask())) {
                holder.imageThumb.setBackgroundResource(R.drawable.bg_selected_item_effect);

            } else {
                // The background is set on every bind because holders are reused. Otherwise a
                // recycled cell would keep the selected drawable from an earlier position.
                holder.imageThumb.setBackgroundColor(videoEditorFragment.getResources().getColor(R.color.gray_808080_Trans_45));

            }

        }
        // The lambda captures this bind's item and position and replaces the listener from any
        // earlier bind of the holder.
        holder.lottieView.setOnClickListener(v -> {
            Log.e("LottieStickerAdapter", "LottieStickerAdapter>> click item>>lottieSticker: " + lottieSticker + "--- name: " + lottieSticker.getName());
            if (type == BACKGROUND_TYPE || type == SHAPE_TYPE) {
                if (type == SHAPE_TYPE) {
                    lottieStickerAdapterListener.clickItemShape(lottieSticker);

                } else {
                    videoEditorFragment.clickBackgroundItem(lottieSticker.getPathFile(), lottieSticker.getJsonString(), lottieSticker.getName());
                }
                // A repeat tap on the already selected mask still fires the callback above but
                // skips the redraw.
                if (lottieStickerDataSelecting == null || !lottieStickerDataSelecting.getPathMask().equals(lottieSticker.getPathMask())) {
                    int indexPrev = -1;
                    if (lottieStickerDataSelecting != null) {
                        // The previous index is looked up again by mask because only the item is
                        // stored. The result is -1 when that mask is no longer in the list.
                        indexPrev = getIndex(lottieStickerDataSelecting.getPathMask());

                    }
                    lottieStickerDataSelecting = lottieSticker;
                    Log.e("LottieShapeAdapter", "LottieShapeAdapter>>"
                            + "indexPrev: " + indexPrev
                            + "---indexCurrent: " + position
                            + "---pathMaskSelected: " + lottieStickerDataSelecting.getPathMask());

                    // Rebinds the old cell to drop its highlight and the new one to add it. For
                    // example, moving from index 3 to index 5 rebinds only those two cells.
                    notifyItemChanged(indexPrev);
                    notifyItemChanged(position);
                }


            } else {
                videoEditorFragment.clickLottieStickerItem(lottieSticker.getPathFile(), lottieSticker.getPathThumb(), lottieSticker.getJsonString());

            }


        });


        // Marker entries override the background set above with a solid colour and a fixed icon,
        // and no image is loaded for them.
        if (lottieSticker.getName().equals("@REMOVE@")) {
            holder.imageThumb.setBackgroundColor(Color.parseColor("#FF66A9"));
            holder.imageThumb.setImageResource(R.drawable.ic_remove_effect_lottie);
        } else if (lottieSticker.getName().equals("@GET_DEVICE@")) {
            holder.imageThumb.setBackgroundColor(Color.parseColor("#FF66A9"));
            holder.imageThumb.setImageResource(R.drawable.ic_add_image_lottie_from_phone_1);

        } else {
            // Shapes show the frame image when its path is non-empty and the file exists on disk,
            // and otherwise fall back to the mask image. Other types show the thumbnail path.
            if (type == SHAPE_TYPE) {
                if (!lottieSticker.getPathFrame().isEmpty() && new File(lottieSticker.getPathFrame()).exists()) {
                    Utils.loadImageGlide(videoEditorFragment.getHomeTemplateActivity(), holder.imageThumb, lottieSticker.getPathFrame());

                } else {
                    Utils.loadImageGlide(videoEditorFragment.getHomeTemplateActivity(), holder.imageThumb, lottieSticker.getPathMask());

                }

            } else {
                Utils.loadImageGlide(videoEditorFragment.getHomeTemplateActivity(), holder.imageThumb, lottieSticker.getPathThumb());

            }

        }


    }

    /**
     * Returns the selected entry, or null when nothing has been tapped since construction or the
     * last resetPosition.
     */
    public LottieStickerData getItemSelecting() {
        return lottieStickerDataSelecting;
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
     * Clears the selection and rebinds all cells, so every background or shape cell returns to the
     * grey background.
     */
    public void resetPosition() {
        lottieStickerDataSelecting = null;
        notifyDataSetChanged();
    }

    /**
     * Caches the card that receives taps and the image that shows the thumbnail and the selection
     * background. Both ids must exist in lottie_shape_preview_item.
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
}
