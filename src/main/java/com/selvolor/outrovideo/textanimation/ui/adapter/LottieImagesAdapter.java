/*
 * Shows the files of the icon folder given by EffectMakerApplication.getLinkIconFolder as image
 * rows, with a GET_FROM_PHONE marker row placed first. Each tap, on the marker or on a real path,
 * hands the row's string to VideoEditorFragment.lottieImageSelectedItem, so the fragment has to
 * tell the marker apart from a file path. addStickerImages fills the list and rebuilds it from the
 * folder each time it is called.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter;

import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.selvolor.outrovideo.textanimation.EffectMakerApplication;
import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment;
import com.selvolor.outrovideo.textanimation.utils.Utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class LottieImagesAdapter extends RecyclerView.Adapter<LottieImagesAdapter.ImageHolder> {

    private VideoEditorFragment videoEditorFragment;
    private ImageClick mImageClick = new ImageClick();
    private List<String> pathList = new ArrayList<>();
    /**
     * Marker stored in pathList in place of a file path; its row shows the pick-from-storage icon,
     * and the string is passed on unchanged when tapped.
     */
    public static final String GET_FROM_PHONE = "GET_FROM_PHONE";

    public LottieImagesAdapter(VideoEditorFragment videoEditorFragment) {
        this.videoEditorFragment = videoEditorFragment;
    }

    public void clearCache() {    }


    /**
     * Rebuilds pathList from the folder's absolute file paths in listFiles order and then puts the
     * marker at index 0, e.g. five files give six rows. If the path is not a directory, cannot be
     * listed or is empty, the list stays empty with no marker row.
     */
    public void addStickerImages(String number) {
        pathList.clear();
        File folderFile = new File(EffectMakerApplication.getLinkIconFolder());
        if(folderFile.isDirectory() && folderFile.listFiles() != null && Objects.requireNonNull(folderFile.listFiles()).length>0) {
            Log.e("LottieImagesAdapter", "LottieImagesAdapter>>111>>folderFile.listFiles(): " + folderFile.listFiles().length);
            for (File file : folderFile.listFiles()) {
                pathList.add(file.getAbsolutePath());
            }
            pathList.add(0,GET_FROM_PHONE);

        }  else {
            Log.e("LottieImagesAdapter", "LottieImagesAdapter>>222");

        }
        notifyDataSetChanged();
    }

    /**
     * Returns the live list, so changes made through it reach the adapter without any
     * notification.
     */
    public List<String> getPathList() {
        return pathList;
    }

    public void clearData() {
        // Empties the list without notifying the RecyclerView.
        pathList.clear();
    }


    @NonNull
    @Override
    public LottieImagesAdapter.ImageHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.view_image_lottie__item, viewGroup, false);
        return new LottieImagesAdapter.ImageHolder(view);
    }


    @Override
    public int getItemViewType(int position) {
        return 1;
    }


    @Override
    public void onViewDetachedFromWindow(@NonNull LottieImagesAdapter.ImageHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull LottieImagesAdapter.ImageHolder holder, int i) {
        final String path = pathList.get(i);
        // The path is stored as the view's tag, which ImageClick.onClick reads back.
        holder.image.setTag(path);
        // Both visibilities are set in each branch because a holder can move between the marker
        // row and image rows.
        if(path.equals(GET_FROM_PHONE)) {
            holder.image.setVisibility(View.GONE);
            holder.imageGetPicFromStorage.setVisibility(View.VISIBLE);

        } else  {
            holder.image.setVisibility(View.VISIBLE);
            holder.imageGetPicFromStorage.setVisibility(View.GONE);
            Utils.loadImageFromUrl(videoEditorFragment.getActivity(), holder.image, path);
        }
        holder.layoutMain.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                videoEditorFragment.lottieImageSelectedItem(path);
            }
        });
    }

    @Override
    public int getItemCount() {
        return pathList.size();
    }

    public class ImageHolder extends RecyclerView.ViewHolder {

        public ImageView image,imageGetPicFromStorage;
        public RelativeLayout layoutMain;

        public ImageHolder(View view) {
            super(view);
            image = (ImageView) view.findViewById(R.id.img);
            layoutMain = (RelativeLayout) view.findViewById(R.id.layoutMain);
            imageGetPicFromStorage = (ImageView) view.findViewById(R.id.imageGetPicFromStorage);
        }

        /**
         * Drops the bitmap and clears any Glide request on the view so that a reused holder
         * neither shows nor later receives the old image.
         */
        public void recycleImage() {
            image.setImageBitmap(null);
            Glide.with(videoEditorFragment.getHomeTemplateActivity()).clear(image);
        }
    }

    private final class ImageClick implements View.OnClickListener {

        ImageClick() {

        }


        @Override
        public void onClick(View v) {
            String path = (String) v.getTag();
            videoEditorFragment.lottieImageSelectedItem(path);
        }
    }

}
