/*
 * Builds a preview page for one remote item. The item travels as a Parcelable in the arguments and
 * is read back in onCreate, while the view is only the inflated layout.
 */
package com.galnetor.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.galnetor.R;
import com.galnetor.models.RemoteModel;

public class PreviewFragment extends Fragment {

    private static final String ARG_OBJECT = "ARG_OBJECT";

    private RemoteModel model;


    public static PreviewFragment newInstance(RemoteModel model) {
        PreviewFragment fragment = new PreviewFragment();
        Bundle bundle = new Bundle();
        // Storing the item in the arguments lets onCreate read it again when the framework
        // recreates the fragment.
        bundle.putParcelable(ARG_OBJECT, model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            model = getArguments().getParcelable(ARG_OBJECT);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_preview, container, false);
    }
}
