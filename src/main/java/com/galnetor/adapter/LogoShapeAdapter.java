/*
 * RecyclerView of logo shapes, in which position 0 is the unshaped original. With an avatar, each
 * cell shows it through Glide, masked by the item's SVG shape from position 1 on. With no avatar,
 * position 0 is left empty and each shape is rasterised from its SVG in the background. A click
 * enforces the VIP lock and a single selection, then reports a bitmap through CallBack. The bitmap
 * is null for position 0 or when there is no avatar, and otherwise is a snapshot of the cell's
 * rl_logo view. setCallBack must be called before any click.
 */
package com.galnetor.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.galnetor.BaseActivity;
import com.galnetor.R;
import com.galnetor.comon.Utils;
import com.galnetor.core.SVGBitmapAsynTask;
import com.galnetor.lib.customshapeimageview.meg7.widget.SvgImageView;
import com.galnetor.models.ShapeLogoModel;

import java.io.IOException;
import java.util.List;

public class LogoShapeAdapter extends RecyclerView.Adapter<LogoShapeAdapter.ViewHolder> {
    private Context context;
    /**
     * Fixed at construction and decides, for every cell, whether the avatar or the bare shape is
     * drawn.
     */
    private final Uri avatar;
    private List<ShapeLogoModel> listData;
    private LayoutInflater layoutInflater;
    private CallBack callBack;

    public LogoShapeAdapter(Context context, List<ShapeLogoModel> listData, Uri avatar) {
        this.context = context;
        this.listData = listData;
        this.layoutInflater = LayoutInflater.from(context);
        this.avatar = avatar;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = layoutInflater.inflate(R.layout.item_shape_logo, parent, false);
        return new ViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ShapeLogoModel model = listData.get(position);

        // A VIP item without VIP access shows the badge and the disabled background whatever its
        // selected flag is, and its clicks are ignored below.
        if (model.vip && !BaseActivity.checkVip(context)){
            holder.tvVip.setVisibility(View.VISIBLE);
            holder.ctrItemView.setBackgroundResource(R.drawable.logo_disable);
        } else {
            holder.tvVip.setVisibility(View.INVISIBLE);
            if (model.selected){
                holder.ctrItemView.setBackgroundResource(R.drawable.logo_select);
            } else {
                holder.ctrItemView.setBackgroundResource(R.drawable.logo);
            }
        }

        holder.ctrItemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if (model.vip && !BaseActivity.checkVip(context)){
                    return;
                }

                // Clears the selected flag on every item and redraws each one it changed, so that
                // at most one item stays selected.
                for (int i = 0; i < listData.size(); i++) {
                    ShapeLogoModel shapeItem = listData.get(i);
                    if (shapeItem.selected) {
                        shapeItem.selected = false;
                        notifyItemChanged(i);
                    }
                }
                model.selected = true;
                notifyItemChanged(position);

                // Position 0 always reports null, as does any shape when there is no avatar.
                if (position == 0) {
                    callBack.onItemClick(null);
                } else {
                    if (avatar == null) {
                        callBack.onItemClick(null);
                    } else {
                        try {
                            // The decoded avatar is used only for the log line. If reading it
                            // throws IOException, no callback is made.
                            Bitmap bitmap = MediaStore.Images.Media.getBitmap(context.getContentResolver(), avatar);
                            Log.d("handleCropResult", "handleCropResult: height: " + bitmap.getHeight() + " width: " + bitmap.getWidth());
                            View rlLogo = holder.rlLogo;
                            // Snapshots the cell's rl_logo view at its current laid-out width and
                            // height, with the shaped avatar as drawn.
                            callBack.onItemClick(Utils.loadBitmapFromView(rlLogo, rlLogo.getWidth(), rlLogo.getHeight()));
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        });

        if (avatar != null) {
            // Skips Glide's disk and memory caches, so every bind reads the avatar from its URI
            // again.
            RequestOptions requestOptions = new RequestOptions()
                    .diskCacheStrategy(DiskCacheStrategy.NONE)
                    .skipMemoryCache(true);

            if (position == 0) {
                holder.imageView.setVisibility(View.GONE);
                holder.imOrigin.setVisibility(View.VISIBLE);
                holder.imOrigin.setImageURI(null);
                Glide.with(context)
                        .load(avatar)
                        .apply(requestOptions)
                        .into(holder.imOrigin);
            } else {
                holder.imageView.setVisibility(View.VISIBLE);
                holder.imOrigin.setVisibility(View.GONE);
                // The shape is set before the load, so the avatar is drawn into that mask.
                holder.imageView.setShape(model.link);
                holder.imageView.setImageURI(null);
                Glide.with(context)
                        .load(avatar)
                        .apply(requestOptions)
                        .into(holder.imageView);
            }
        } else {
            if (position == 0) {
                // Position 0 with no avatar shows no image.
                holder.imageView.setImageDrawable(null);
            } else {
                holder.imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);

                // With no avatar, the shape preview is rasterised from the SVG off the main
                // thread. A late result is dropped if the holder has since been bound to another
                // position.
                new SVGBitmapAsynTask(new SVGBitmapAsynTask.OnCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        if (holder.getAdapterPosition() != position) {
                            return;
                        }
                        holder.imageView.setImageBitmap(bitmap);
                    }
                }, context).execute(model.link);
            }
        }
    }

    @Override
    public int getItemCount() {
        return listData.size();
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        SvgImageView imageView;
        ImageView imOrigin;
        ImageView tvVip;
        View ctrItemView;
        View rlLogo;

        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.im_logo);
            ctrItemView = itemView.findViewById(R.id.ctr_item);
            imOrigin = itemView.findViewById(R.id.im_origin);
            rlLogo = itemView.findViewById(R.id.rl_logo);
            tvVip = itemView.findViewById(R.id.tv_vip);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    public interface CallBack {
        void onItemClick(Bitmap bitmap);
    }
}
