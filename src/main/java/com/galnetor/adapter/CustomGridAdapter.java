/*
 * Grid of RemoteModel items showing a thumbnail, an action button labelled "use" or "download" by
 * canUse, and a progress bar while isLoading is set. Tapping the thumbnail opens
 * PreviewVideoDialog for that model. Thumbnails are read from the app's assets when asset is set,
 * or else loaded by Glide with a no-internet placeholder. Each thumbnail is sized from the screen
 * width on every bind.
 */
package com.galnetor.adapter;

import android.graphics.drawable.Drawable;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.bumptech.glide.Glide;
import com.galnetor.BaseActivity;
import com.galnetor.MainActivity;
import com.galnetor.R;
import com.galnetor.dialog.PreviewVideoDialog;
import com.galnetor.models.RemoteModel;

import java.io.IOException;
import java.util.List;

public class CustomGridAdapter extends BaseAdapter {

    private BaseActivity context;
    private LayoutInflater layoutInflater;
    private List<RemoteModel> listData;

    /**
     * Takes a MainActivity and keeps it as BaseActivity for window metrics, assets, strings and
     * the preview dialog.
     */
    public CustomGridAdapter(List<RemoteModel> listData, MainActivity activity) {
        this.context = activity;
        this.listData = listData;
        layoutInflater = LayoutInflater.from(activity);
    }

    @Override
    public int getCount() {
        return listData.size();
    }

    @Override
    public Object getItem(int position) {
        return listData.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        ViewHolder holder;
        // Inflates and looks up the child views only once per recycled view; later binds read the
        // holder from the tag.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_intro, null);
            holder = new ViewHolder();
            holder.imageView = (ImageView) convertView.findViewById(R.id.imageView_flag);
            holder.btnAction = (Button) convertView.findViewById(R.id.btn_action);
            holder.progressBar = (ProgressBar) convertView.findViewById(R.id.progressBar);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        DisplayMetrics displayMetrics = new DisplayMetrics();
        context.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Half the height of a 16:9 box as wide as the screen, using integer division from left to
        // right, e.g. width 1080 gives 1080*9 = 9720, then /16 = 607, then /2 = 303 pixels.
        holder.imageView.getLayoutParams().height = width * 9 / 16 / 2;
        RemoteModel model = listData.get(position);
        // Set again on every bind, so a recycled view opens the model of its current position.
        holder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new PreviewVideoDialog(context, model).show();
            }
        });
        if (model.canUse()) {
            holder.btnAction.setText(context.getString(R.string.use));
        } else {
            holder.btnAction.setText(context.getString(R.string.download));
        }
        if (model.isLoading) {
            holder.progressBar.setVisibility(View.VISIBLE);
        } else {
            holder.progressBar.setVisibility(View.GONE);
        }
        try {
            if (model.asset){
                // model.thumb is an asset path here. If opening it throws IOException, the view
                // keeps whatever image it last showed.
                Drawable drawable = Drawable.createFromStream(context.getAssets().open(model.thumb), null);
                holder.imageView.setImageDrawable(drawable);
            } else {
                Glide.with(context).load(model.thumb).placeholder(R.drawable.nointernet).into(holder.imageView);
            }
        } catch (IOException exception) {
            exception.printStackTrace();
        }
        return convertView;
    }

    static class ViewHolder {
        ImageView imageView;
        Button btnAction;
        ProgressBar progressBar;
    }
}
