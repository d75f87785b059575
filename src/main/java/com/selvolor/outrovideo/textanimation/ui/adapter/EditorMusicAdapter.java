/*
 * Lists music entries in a RecyclerView with a thumbnail and a name, and highlights the row whose
 * index equals positionSelecting, where -1 means none. Tapping an unselected row selects it,
 * redraws all rows and then tells the listener. Tapping the selected row does nothing, so a tap
 * can move the selection but never clear it. setPos lets the owner set or clear the selection from
 * outside, and getPos reads it back.
 */
package com.selvolor.outrovideo.textanimation.ui.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.selvolor.outrovideo.textanimation.R;
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment;
import com.selvolor.outrovideo.textanimation.utils.Utils;
import com.ixlaro.timeline.model.MusicEntity;

import java.util.ArrayList;
import java.util.List;

public class EditorMusicAdapter extends RecyclerView.Adapter<EditorMusicAdapter.ViewHolder> {
    private final static String TAG = "MainMusicAdapter";


    private List<MusicEntity> musicEntities;
    private Context context;
    private MainMusicAdapterListener mainMusicAdapterListener;
    private VideoEditorFragment videoEditorFragment;
    /**
     * -1 means no row is highlighted; the value is an index into musicEntities, not an identity.
     */
    private int positionSelecting = -1;


    public EditorMusicAdapter(Context context, VideoEditorFragment videoEditorFragment, List<MusicEntity> musicEntities) {
        new ArrayList<>();
        this.context = context;
        this.videoEditorFragment = videoEditorFragment;
        this.musicEntities = musicEntities;
    }

    @Override
    public EditorMusicAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_music_default_in_editor, parent, false);

        return new EditorMusicAdapter.ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(EditorMusicAdapter.ViewHolder holder, int position) {
        final MusicEntity musicEntity = musicEntities.get(position);
        if (musicEntity != null) {
            Utils.loadImageFromAssetDefault(context, holder.image_thumb, musicEntity.getThumbString());
            // The display name drops ".mp3", so "Intro.mp3" shows as "Intro"; String.replace
            // removes every occurrence, not only a trailing one.
            holder.text_name.setText(musicEntity.getName().replace(".mp3", ""));

            // Both branches set the background so a recycled holder loses any highlight from its
            // previous position.
            if (positionSelecting == position) {
                holder.layout_root.setBackgroundColor(context.getResources().getColor(R.color.white_70));
            } else {
                holder.layout_root.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            }

            // The new index is stored and the rows are redrawn before the listener runs, so the
            // listener already sees the updated value from getPos. The listener must be set before
            // any tap.
            holder.layout_root.setOnClickListener(view -> {
                if (positionSelecting!=position){
                    positionSelecting = position;
                    notifyDataSetChanged();
                    mainMusicAdapterListener.clickItemMusic(position, musicEntity);
                }
            });
        }
    }

    @Override
    public int getItemCount() {
        return musicEntities.size();
    }

    /**
     * positionSelecting is left as it was, so the old index highlights whatever entry now sits at
     * that position until setPos is called.
     */
    public void setData(List<MusicEntity> musicEntities) {
        this.musicEntities = musicEntities;
        notifyDataSetChanged();
    }

    public class ViewHolder extends RecyclerView.ViewHolder {

        private final ImageView image_thumb;
        private final TextView text_name;
        private final TextView text_time;
        private final RelativeLayout layout_root;
        private final View view_line_1;

        public ViewHolder(View view) {
            super(view);
            layout_root = view.findViewById(R.id.layout_root);
            image_thumb = view.findViewById(R.id.image_thumb);
            text_name = view.findViewById(R.id.text_name);
            text_time = view.findViewById(R.id.text_time);
            view_line_1 = view.findViewById(R.id.view_line_1);
        }


        @Override
        public String toString() {
            return super.toString();
        }
    }

    public interface MainMusicAdapterListener {
        void clickItemMusic(int position, MusicEntity musicEntity);
    }

    public void setMainMusicAdapterListener(MainMusicAdapterListener mainMusicAdapterListener) {
        this.mainMusicAdapterListener = mainMusicAdapterListener;
    }

    public void setPos(int positionSelecting) {
        this.positionSelecting = positionSelecting;
        notifyDataSetChanged();
    }

    public int getPos() {
        return positionSelecting;
    }

}
