/*
 * Shows audio files in a list view and tracks at most one selected row by index in pos, where -1
 * means none. getView fills each row from the FileEntity at its index and colours it as selected
 * or unselected. Tapping a row reports its file to the listener and selects it, while tapping the
 * selected row reports null and clears the selection. setPos and setData both call
 * notifyDataSetChanged, so every visible row is redrawn with the current selection.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.data.entities.FileEntity;

import java.util.List;

public class AudioBrowserAdapter extends BaseAdapter {
    private Context context;
    private List<FileEntity> fileEntities;
    private LayoutInflater layoutInflater;
    /**
     * -1 means no row is selected; any other value is an index into fileEntities.
     */
    private int pos = -1;
    private AudioBrowserAdapterListener audioBrowserAdapterListener;

    public AudioBrowserAdapter(Context context, List<FileEntity> fileEntities) {
        this.context = context;
        this.fileEntities = fileEntities;
        layoutInflater = LayoutInflater.from(context);
    }

    @Override
    public int getCount() {
        return fileEntities.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is passed in; the findViewById lookups below run on every
        // call because no holder caches the views.
        if (convertView == null) {
            convertView = layoutInflater.inflate(R.layout.item_audio_file, null);
        }
        TextView tvName = (TextView) convertView.findViewById(R.id.tvName);
        TextView tvArtist = (TextView) convertView.findViewById(R.id.tvAritist);
        TextView tvDuration = (TextView) convertView.findViewById(R.id.tvDuration);
        LinearLayout llIndex = (LinearLayout) convertView.findViewById(R.id.llIndex);
        final FileEntity fileEntity = fileEntities.get(position);
        if (fileEntity != null) {
            tvName.setText(fileEntity.getTitle());
            tvArtist.setText(fileEntity.getArtist());
            tvDuration.setText(fileEntity.getTime());

            // Both branches set all colours, because a recycled row keeps whatever look it had at
            // its previous position.
            if (pos == position) {
                llIndex.setBackgroundColor(context.getResources().getColor(R.color.colorPrimaryDark));
                tvName.setTextColor(context.getResources().getColor(R.color.white));
                tvArtist.setTextColor(context.getResources().getColor(R.color.white_70));
                tvDuration.setTextColor(context.getResources().getColor(R.color.white));

            } else {
                llIndex.setBackgroundColor(context.getResources().getColor(R.color.trans));
                tvName.setTextColor(context.getResources().getColor(R.color.black_4A4A4A));
                tvArtist.setTextColor(context.getResources().getColor(R.color.black_4A4A4A_70));
                tvDuration.setTextColor(context.getResources().getColor(R.color.black_4A4A4A));

            }

            // A new listener is attached on each bind, so the captured position and fileEntity
            // match the row's current contents.
            llIndex.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Example: with pos 2, tapping row 5 reports row 5's file and sets pos to 5,
                    // and tapping row 5 again reports null and sets pos to -1. The listener must
                    // be set before any tap.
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

        return convertView;
    }

    public void setAudioBrowserAdapterListener(AudioBrowserAdapterListener audioBrowserAdapterListener) {
        this.audioBrowserAdapterListener = audioBrowserAdapterListener;
    }

    public interface AudioBrowserAdapterListener {
        void clickItem(FileEntity fileEntity);
    }

    /**
     * pos moves to the same file in the new list, or is cleared if that file is absent.
     */
    public void setData(List<FileEntity> fileEntities) {
        // The selected file is read before the list is replaced, since reading it afterwards would
        // index the new list. Example: old [A, B, C] with pos 1 selects B; a new list [X, B] gives
        // pos 1 through indexOf and equals, while [X, Y] gives -1.
        FileEntity selected = pos >= 0 && pos < this.fileEntities.size() ? this.fileEntities.get(pos) : null;
        this.fileEntities = fileEntities;
        pos = selected == null ? -1 : fileEntities.indexOf(selected);
        notifyDataSetChanged();
    }

    public void setPos(int pos) {
        this.pos = pos;
        // Redraws every row so that both the previously selected row and the newly selected row
        // update.
        notifyDataSetChanged();
    }
}
