/*
 * A bottom sheet for picking a logo shape. onCreate loads the shape list from DataStore, clears
 * each selected flag, and builds a LogoShapeAdapter with the logo Uri from the arguments.
 * onCreateDialog builds the content view directly, shows the list in a two-column grid, and keeps
 * the Bitmap the adapter reports on each item click. Done passes the last kept bitmap to the
 * CallBack; cancel, or cancelling the dialog, calls onCancle. The callback must be set before any
 * of these, since it is called without a null check.
 */
package com.galnetor.bottomsheet;

import android.app.Dialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnetor.R;
import com.galnetor.adapter.LogoShapeAdapter;
import com.galnetor.core.DataStore;
import com.galnetor.models.ShapeLogoModel;

import java.util.List;

public class ShapeLogoBtSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private BottomSheetBehavior mBehavior;

    private CallBack callBack;
    List<ShapeLogoModel> datas;
    LogoShapeAdapter adapter;
    Bitmap result;

    public interface CallBack{
        void onValue(Bitmap result);

        void onCancle();
    }



    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        callBack.onCancle();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_cancel:
                callBack.onCancle();
                dismiss();
                break;
            case R.id.btn_done:
                callBack.onValue(result);
                dismiss();
                break;
        }
    }

    public static ShapeLogoBtSheetFragment newInstance( Uri uri){
        ShapeLogoBtSheetFragment fragment = new ShapeLogoBtSheetFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARG_LOGO", uri);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        datas = DataStore.getInstance().getShapeLogos();
        // Clears every selected flag so no shape starts out marked as chosen when the sheet opens.
        for (int i = 0 ; i< datas.size(); i++){
            ShapeLogoModel temp = datas.get(i);
            if(temp.selected){
                temp.selected = false;
            }
        }
        Bundle args = getArguments();
        Uri uri = args.getParcelable("ARG_LOGO");
        adapter = new LogoShapeAdapter(getContext(),datas,uri);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The content is set on the dialog here instead of being returned from onCreateView.
        BottomSheetDialog dialog = (BottomSheetDialog) super.onCreateDialog(savedInstanceState);
        View contentView = View.inflate(getContext(), R.layout.bt_shape_logo, null);
        LinearLayout root = (LinearLayout) contentView.findViewById(R.id.root);
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) root.getLayoutParams();
        root.setLayoutParams(params);
        View btnCancle = contentView.findViewById(R.id.btn_cancel);
        View btnDone = contentView.findViewById(R.id.btn_done);
        RecyclerView rvView = (RecyclerView)contentView.findViewById(R.id.rc_view);
        rvView.setHasFixedSize(true);
        // This linear manager is replaced by the grid below, so the final list is a vertical grid
        // with two columns.
        rvView.setLayoutManager(new LinearLayoutManager(getContext()));
        rvView.setAdapter(adapter);
        GridLayoutManager mLayoutManagerG = new GridLayoutManager(getContext(), 2, RecyclerView.VERTICAL, false);
        rvView.setLayoutManager(mLayoutManagerG);
        adapter.setCallBack(new LogoShapeAdapter.CallBack() {
            @Override
            public void onItemClick(Bitmap result) {
                ShapeLogoBtSheetFragment.this.result = result;
            }
        });
        btnCancle.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        dialog.setContentView(contentView);
        // The parent is the sheet container that setContentView just added, so this must come
        // after that call.
        mBehavior = BottomSheetBehavior.from((View) contentView.getParent());
        return dialog;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Expands the sheet once it is shown. mBehavior was set in onCreateDialog, which runs
        // before onStart.
        mBehavior.setState(BottomSheetBehavior.STATE_EXPANDED);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Clearing after super drops everything the superclass just saved, so no saved state
        // reaches a recreated fragment.
        outState.clear();
    }

    /**
     * It must be set before the sheet can be cancelled or either button is pressed, because those
     * paths call it without a null check.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
