/*
 * Lists the files found in the app's save directory and lets the user delete, share or preview
 * each one. onCreateView scans the directory into listVideo, which the adapter shows, and the
 * click listener acts on the path and position the adapter reports. Sharing opens a loading
 * dialog, which onActivityResult closes when a result returns to this fragment.
 */
package com.galnetor.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.galnetor.MainActivity;
import com.galnetor.R;
import com.galnetor.adapter.MySaveAdapter;
import com.galnetor.comon.Utils;
import com.galnetor.dialog.ConfirmDialog;
import com.galnetor.dialog.PreviewMyVideoDialog;
import com.galnetor.models.RemoteModel;
import com.galnetor.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class MySaveFragment extends Fragment {

    public MySaveFragment() {
    }

    List<RemoteModel> list = new ArrayList<>();
    List<RemoteModel> datas = new ArrayList<>();
    /**
     * Holds full file paths. The adapter shares this instance, so every removal here must be
     * followed by notifyDataSetChanged.
     */
    private ArrayList<String> listVideo = new ArrayList<>();

    MySaveAdapter adapter;

    public static MySaveFragment newInstance() {
        return new MySaveFragment();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        MainActivity mainActivity = (MainActivity) getActivity();
        // Closes the loading dialog opened before sharing. The cast needs the host activity to be
        // a MainActivity.
        mainActivity.dismissDialog();
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_mysave, container, false);

        RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));

        File destinationDir = new File(FileUtils.getPathSavePictureEnd(getContext()));
        // Cleared first so that a recreated view does not append the same files twice.
        listVideo.clear();
        if (destinationDir.exists() && destinationDir.isDirectory()) {
            File[] files = destinationDir.listFiles();
            if (files != null && files.length > 0) {
                for (int i = 0; i < files.length; i++) {
                    String name = files[i].getPath();
                    // The test looks at the whole path, so "clip.temp.mp4" is skipped, and so is
                    // every file if a directory name in the path contains ".temp".
                    if(!name.contains(".temp")){
                        listVideo.add(name);
                    }
                }
            }
        }

        adapter = new MySaveAdapter(getContext(), listVideo);
        adapter.setClickListener(new MySaveAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int action, int position, Object data) {
                // Action 0 deletes after confirmation, action 2 shares, and any other action opens
                // a preview of the file at data.
                if (action == 0) {
                    final ConfirmDialog dialog = new ConfirmDialog(getActivity());
                    dialog.setListener(new ConfirmDialog.onListener() {
                        @Override
                        public void onYes() {
                            File file = new File((String) data);
                            // Tries the plain path, then the canonical path, then a private-files
                            // deletion by bare name, moving on only while the file still exists.
                            file.delete();
                            if (file.exists()) {
                                try {
                                    file.getCanonicalFile().delete();
                                } catch (IOException e) {
                                    e.printStackTrace();
                                }
                                if (file.exists()) {
                                    getContext().deleteFile(file.getName());
                                }
                            }
                            // position is the one captured at click time, so it must still point
                            // to the same entry when the user confirms.
                            listVideo.remove(position);
                            adapter.notifyDataSetChanged();
                        }
                    });
                    dialog.show("Confirm", "Do you want to delete?", "Yes");
                } else if(action == 2){
                    MainActivity mainActivity = (MainActivity) getActivity();
                    mainActivity.showDialog(getString(R.string.loading));

                    Utils.shareVideo(getActivity(), (String) data);
                }else{
                    new PreviewMyVideoDialog(getActivity(),(String) data).show();
                }
            }
        });
        recyclerView.setAdapter(adapter);
        return view;
    }


}
