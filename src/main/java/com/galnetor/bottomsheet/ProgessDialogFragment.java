/*
 * A bottom sheet that shows only the bt_progress layout; it takes no arguments and has no
 * interaction of its own.
 */
package com.galnetor.bottomsheet;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnetor.R;

public class ProgessDialogFragment extends BottomSheetDialogFragment {
    public static ProgessDialogFragment newInstance(){
        return new  ProgessDialogFragment();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bt_progress, container, false);
    }

    /**
     * No views are bound here, so the sheet only displays the inflated layout.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

    }
}
