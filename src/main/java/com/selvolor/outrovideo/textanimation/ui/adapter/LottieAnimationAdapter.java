/*
 * Lists Lottie transition entries as preview rows in a RecyclerView and tracks one selected row in
 * positionSelected, where -1 means none. A tap on a row first hands the entry to
 * VideoEditorFragment.lottieAnimationItemClick. It then either moves the selection or clears it
 * when the entry is a remove-animation entry, rebinding only the rows involved. The selection can
 * also be set from outside: by a raw resource id matched against each entry's json file name, or
 * by the id of a sticker's transition. getItemSeletecting reads the selection back.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter;

import android.annotation.SuppressLint;
import android.content.res.Resources;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment;
import com.selvolor.outrovideo.textanimation.utils.Utils;
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem;
import com.xinlan.imageeditlibrary.editimage.view.model.LottieTransitionEntity;

import java.util.ArrayList;
import java.util.List;

public class LottieAnimationAdapter extends RecyclerView.Adapter<LottieAnimationAdapter.LottieTransitionPreviewHolder> {

    private VideoEditorFragment videoEditorFragment;
    private LottieAnimationAdapter.ImageClick mImageClick = new ImageClick();
    private List<LottieTransitionEntity> lottieTransitionEntities;
    /**
     * Index into lottieTransitionEntities of the selected row, or -1 when nothing is selected; the
     * click handler and every selection method write it, and onBindViewHolder and
     * getItemSeletecting read it.
     */
    private int positionSelected = -1;

    public LottieAnimationAdapter(VideoEditorFragment videoEditorFragment, List<LottieTransitionEntity> lottieTransitionEntities) {
        this.videoEditorFragment = videoEditorFragment;
        // A null or empty list is replaced by a fresh ArrayList, so lottieTransitionEntities is
        // non-null after construction; a non-empty list is kept by reference, so clearData empties
        // the caller's list as well.
        if (lottieTransitionEntities != null && lottieTransitionEntities.size() > 0)
            this.lottieTransitionEntities = lottieTransitionEntities;
        else
            this.lottieTransitionEntities = new ArrayList<>();
    }

    // Looks up the raw resource id for a json file name, or -1 if none exists
    private int getRawJson(String json) {
        if (json != null && !json.isEmpty()) {
            Resources res = videoEditorFragment.getResources();
            // Removes every match of the regular expression ".json" and looks the rest up as a raw
            // resource in the host activity's package, e.g. "fade.json" becomes "raw/fade";
            // getIdentifier answers 0 when nothing matches, which falls through to -1.
            @SuppressLint("DiscouragedApi") int idJson = res.getIdentifier("raw/" + json.replaceAll(".json", ""), null,
                    videoEditorFragment.getHomeTemplateActivity().getPackageName());
            if (idJson != 0)
                return idJson;
        }
        return -1;
    }

    /**
     * Empties the list in place without notifying the RecyclerView and leaves positionSelected
     * unchanged.
     */
    public void clearData() {
        lottieTransitionEntities.clear();
    }


    @NonNull
    @Override
    public LottieAnimationAdapter.LottieTransitionPreviewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.lottie_transition_preview_item, viewGroup, false);
        return new LottieAnimationAdapter.LottieTransitionPreviewHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        // All rows share one layout, so a single constant view type is returned.
        return 1;
    }


    @Override
    public void onViewRecycled(@NonNull LottieAnimationAdapter.LottieTransitionPreviewHolder holder) {
        // The recycle, detach and attach overrides only add logging of the holder's positions on
        // top of the default behavior.
        super.onViewRecycled(holder);
        Log.e("LottieAnimationAdapter", "LottieAnimationAdapter>>onViewRecycled>>pos: " + holder.getAdapterPosition() + "---pos2: " + holder.getPosition());

    }

    @Override
    public void onViewDetachedFromWindow(@NonNull LottieAnimationAdapter.LottieTransitionPreviewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        Log.e("LottieAnimationAdapter", "LottieAnimationAdapter>>onViewDetachedFromWindow>>pos: " + holder.getAdapterPosition() + "---pos2: " + holder.getPosition());
    }

    @Override
    public void onViewAttachedToWindow(@NonNull LottieAnimationAdapter.LottieTransitionPreviewHolder holder) {
        super.onViewAttachedToWindow(holder);
        Log.e("LottieAnimationAdapter", "LottieAnimationAdapter>>onViewAttachedToWindow>>pos: " + holder.getAdapterPosition() + "---pos2: " + holder.getPosition());
    }

    @Override
    public void onBindViewHolder(@NonNull LottieAnimationAdapter.LottieTransitionPreviewHolder holder, int i) {
        final LottieTransitionEntity lottieTransitionEntity = lottieTransitionEntities.get(i);
        holder.layoutLottieView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Log.e("layoutLottieView.setOnClickListener", "layoutLottieView.setOnClickListener>> click.....>>name: " + lottieTransitionEntity.getName());

                // The fragment hears about every tap before the selection changes, including a tap
                // on the row that is already selected.
                videoEditorFragment.lottieAnimationItemClick(lottieTransitionEntity);

                // A remove-animation entry clears the selection and rebinds only the previously
                // selected row, e.g. with row 3 selected, positionSelected becomes -1 and row 3 is
                // redrawn.
                if (lottieTransitionEntity.isRemoveAnimation()) {
                    int last = positionSelected;
                    positionSelected = -1;
                    notifyItemChanged(last);
                } else {
                    // A tap on the current row changes nothing here; otherwise both rows are
                    // rebound so the indicator moves, e.g. going from 2 to 5 rebinds rows 2 and 5.
                    if (positionSelected != i) {
                        int last = positionSelected;
                        positionSelected = i;
                        notifyItemChanged(last);
                        notifyItemChanged(i);
                    }
                }

            }
        });
        // The viewTransitionSelected overlay is hidden on the selected row and on row 0, and shown
        // on every other row.
        if (positionSelected == i || i == 0)
            holder.viewTransitionSelected.setVisibility(View.GONE);
        else
            holder.viewTransitionSelected.setVisibility(View.VISIBLE);

        // Both branches set every visibility they touch because holders are reused across remove
        // and normal entries; remove rows show the remove icon instead of the preview.
        if (lottieTransitionEntity.isRemoveAnimation()) {
            holder.lottieView.setBackgroundColor(Color.TRANSPARENT);
            holder.imageRemoveSelected.setVisibility(View.VISIBLE);
            holder.lottieView.setVisibility(View.GONE);
        } else {
            holder.imageRemoveSelected.setVisibility(View.GONE);
            holder.lottieView.setVisibility(View.VISIBLE);
            Log.e("onBindViewHolder", "onBindViewHolder>>jsonRaw: " + lottieTransitionEntity.getRawPreviewFile() + "---jsonRawPreview: " + lottieTransitionEntity.getPreview());
            Utils.loadImageGlide(videoEditorFragment.getHomeTemplateActivity(), holder.lottieView, lottieTransitionEntity.getRawPreviewFile());


        }


    }

    @Override
    public int getItemCount() {
        return lottieTransitionEntities.size();
    }

    public class LottieTransitionPreviewHolder extends RecyclerView.ViewHolder {

        public ImageView lottieView, imageRemoveSelected;
        public View viewTransitionSelected;
        public RelativeLayout layoutLottieView;

        public LottieTransitionPreviewHolder(View view) {
            super(view);
            lottieView = (ImageView) view.findViewById(R.id.lottieView);
            layoutLottieView = (RelativeLayout) view.findViewById(R.id.layoutLottieView);
            imageRemoveSelected = (ImageView) view.findViewById(R.id.imageRemoveSelected);
            viewTransitionSelected = view.findViewById(R.id.viewTransitionSelected);

        }


    }

    private final class ImageClick implements View.OnClickListener {

        ImageClick() {

        }


        @Override
        public void onClick(View v) {
        }
    }

    public void setData(List<LottieTransitionEntity> lottieTransitionEntityList) {
        this.lottieTransitionEntities = lottieTransitionEntityList;
        notifyDataSetChanged();
    }

    /**
     * Returns null when nothing is selected; otherwise the entry at the stored index.
     */
    public LottieTransitionEntity getItemSeletecting() {
        if (positionSelected == -1)
            return null;
        return lottieTransitionEntities.get(positionSelected);
    }

    public void setPosition(int position) {
        // Ends in the same state as resetPosition: no selection, with every row rebound.
        positionSelected = -1;
        notifyDataSetChanged();
    }

    public void resetPosition() {
        positionSelected = -1;
        notifyDataSetChanged();
    }

    public LottieTransitionEntity getLottieTransitionSelected(int pos) {
        // Indexes the list directly, so a pos outside 0 to size minus 1 throws
        // IndexOutOfBoundsException.
        return lottieTransitionEntities.get(pos);
    }

    /**
     * Selects the first entry whose json file name resolves, via getRawJson, to the raw resource
     * id given. Passing -1, an empty list, or an id that no entry resolves to leaves position at
     * -1, which clears the selection. Only the previous and the new row are notified.
     */
    public void setLottieTransitionSelected(int lottieTransition) {
        Log.e("setLottieTransitionSelected", "setLottieTransitionSelected>>lottieTransition: " + lottieTransition);
        int last = positionSelected;
        int position = -1;
        if (lottieTransitionEntities.size() > 0 && lottieTransition != -1) {
            for (int i = 0; i < lottieTransitionEntities.size(); i++) {
                if (getRawJson(lottieTransitionEntities.get(i).getFileJson()) == lottieTransition) {
                    position = i;
                    break;
                }
            }
        }
        Log.e("setLottieTransitionSelected", "setLottieTransitionSelected>>position: " + position);

        positionSelected = position;
        notifyItemChanged(last);
        notifyItemChanged(position);
    }

    /**
     * Matches on the id of the sticker's transition instead; a sticker without a transition clears
     * the selection, and this variant rebinds every row.
     */
    public void setLottieTransitionSelected(StickerItem stickerItem) {
        int position = -1;
        if (lottieTransitionEntities.size() > 0 && stickerItem.lottieTransition != null) {
            for (int i = 0; i < lottieTransitionEntities.size(); i++) {
                if (lottieTransitionEntities.get(i).getId() == (stickerItem.lottieTransition.getId())) {
                    position = i;
                    break;
                }
            }
        }
        Log.e("setLottieTransitionSelected", "setLottieTransitionSelected>>11111>>position: " + position);

        positionSelected = position;
        notifyDataSetChanged();
    }
}
