/*
 * Shows saved files as a list of image cards, each a 16:9 preview that Glide loads from a file
 * path in the data list. The host registers one ItemClickListener through setClickListener. Each
 * card passes taps to it with an action code (0 for the delete button, 1 for the image, 2 for the
 * share button), the adapter position and the raw path object. Deleting, opening and sharing are
 * left to the host.
 */
package com.galnetor.adapter;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.galnetor.R;

import java.io.File;
import java.util.List;

public class MySaveAdapter extends RecyclerView.Adapter<MySaveAdapter.ViewHolder> {
    private List mData;
    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;
    private Context context;
    /**
     * The context must be an Activity, because onBindViewHolder casts it to read the screen width.
     * The list is held by reference, so later changes to it only show after a notify call.
     */
    public MySaveAdapter(Context context, List data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;
        this.context = context;
    }

    /**
     * Builds a content URI through the FileProvider whose authority is the package name plus
     * ".provider". Any exception, such as a file outside the provider's configured paths, is
     * printed and the method returns null.
     */
    private Uri getUriFromFile(File file, Context context) {
        try {

            return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;

    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int with = displayMetrics.widthPixels;
        // The height is width × 9 / 16 computed in integer math before the cast. A 1080-pixel-wide
        // screen gives 9720 / 16 = 607 pixels, and the fraction is dropped.
        double d = (double) ((with * 9) / 16);
        holder.imageView.getLayoutParams().height = (int) d;
        final Object myFilePath = mData.get(position);
        Log.d("MySaveAdapter", "" + myFilePath);


        // Entries must be String paths because of the cast. A null entry skips loading, so a
        // recycled holder keeps whatever image it showed before.
        if (myFilePath!=null) {
            Glide.with(context).asBitmap().load(Uri.fromFile(new File((String) myFilePath))).into(holder.imageView);
        }

        // The click handlers call mClickListener with no null check, so setClickListener must run
        // before the user can tap a card.
        holder.llDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.onItemClick(0,position,myFilePath);
            }
        });
        holder.llShare.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.onItemClick(2,position, myFilePath);
            }
        });

        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mClickListener.onItemClick(1, position, myFilePath);
            }
        });
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.item_mysave, parent, false);
        return new ViewHolder(view);
    }

    public static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        View llShare, llDel;



        ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.imageView_flag);
            llShare = itemView.findViewById(R.id.ll_share);
            llDel = itemView.findViewById(R.id.ll_del);

        }
    }

    public void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    public interface ItemClickListener {
        public void onItemClick(int id,int position, Object filePath);
    }

}
