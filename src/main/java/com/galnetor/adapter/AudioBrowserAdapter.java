/*
 * Backs the audio list by showing each file's title, artist and time and highlighting one selected
 * row. A tap on a row reports that entity to the listener and selects the row. A tap on the
 * selected row reports null and clears the selection. The selection is a position in the list
 * currently shown, and setData moves it when the list is swapped. The listener must be set before
 * any row is tapped.
 */
package com.galnetor.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galnetor.R;
import com.galnetor.entities.FileEntity;

import java.util.List;

public class AudioBrowserAdapter extends BaseAdapter {

    private List<FileEntity> fileEntities;
    private LayoutInflater layoutInflater;
    private Context context;
    /**
     * -1 means no row is selected. Positions refer to the list currently shown; setData moves the
     * selection to the same file in the new list, or clears it if that file is absent.
     */
    private int pos = -1;
    private AudioBrowserAdapterListener audioBrowserAdapterListener;

    public AudioBrowserAdapter(Context context, List<FileEntity> fileEntities) {
        this.context = context;
        // Keeps the caller's list object itself, so setData is what swaps in a filtered list.
        this.fileEntities = fileEntities;
        this.layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return fileEntities.size();
    }

    @Override
    public Object getItem(int i) {
        // Rows are not reached through getItem or getItemId; the entity is passed to the listener
        // by the row's click handler.
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup viewGroup) {
        if (view == null) {
            // Recycled views are reused as they are, so every bind below resets the colours as
            // well as the text.
            view = layoutInflater.inflate(R.layout.item_audio_file, null);
        }

        TextView tvName = (TextView) view.findViewById(R.id.tvName);
        TextView tvAritist = (TextView) view.findViewById(R.id.tvAritist);
        TextView tvDuration = (TextView) view.findViewById(R.id.tvDuration);
        LinearLayout llIndex = (LinearLayout) view.findViewById(R.id.llIndex);

        FileEntity fileEntity = fileEntities.get(position);
        if (fileEntity != null) {

            tvName.setText(fileEntity.getTitle());
            tvAritist.setText(fileEntity.getArtist());
            tvDuration.setText(fileEntity.getTime());

            // The selected row gets the dark background with white text; every other row is set
            // back to a transparent background with grey text.
            if (pos == position) {
                llIndex.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));

                tvName.setTextColor(context.getResources().getColor(R.color.white));
                tvAritist.setTextColor(context.getResources().getColor(R.color.white_70));
                tvDuration.setTextColor(context.getResources().getColor(R.color.white));
            } else {
                llIndex.setBackgroundColor(context.getResources().getColor(R.color.trans));

                tvName.setTextColor(context.getResources().getColor(R.color.black_4A4A4A));
                tvAritist.setTextColor(context.getResources().getColor(R.color.black_4A4A4A_70));
                tvDuration.setTextColor(context.getResources().getColor(R.color.black_4A4A4A));
            }

            llIndex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Toggles the selection. The listener is called before setPos redraws the
                    // list.
                    if (pos != position) {
                        audioBrowserAdapterListener.clickItem(fileEntity);
                        setPos(position);
                    } else {
                        audioBrowserAdapterListener.clickItem(null);
                        setPos(-1);
                    }
                }
            });
        }
        return view;
    }

    public interface AudioBrowserAdapterListener {
        void clickItem(FileEntity fileEntity);
    }

    public void setAudioBrowserAdapterListener(AudioBrowserAdapterListener audioBrowserAdapterListener) {
        this.audioBrowserAdapterListener = audioBrowserAdapterListener;
    }

    public void setData(List<FileEntity> data){
        // Captures the selected entity before the swap, e.g. pos 3 in the full list holding file X
        // becomes pos 0 if X heads the filtered list, or -1 if X is absent. indexOf means the
        // match follows FileEntity's equals.
        FileEntity selected = pos >= 0 && pos < fileEntities.size() ? fileEntities.get(pos) : null;
        fileEntities = data;
        pos = selected == null ? -1 : data.indexOf(selected);
        notifyDataSetChanged();
    }

    public void setPos(int pos) {
        // Redraws every row so that the old highlight is cleared and the new one is drawn.
        this.pos = pos;
        notifyDataSetChanged();
    }

}
