package com.galnetor.bottomsheet;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnetor.R;
import com.galnetor.core.CircleBitmapAsynTask;
import com.galnetor.dialog.ConfirmDialog;
import com.galnetor.helper.TextHelper;
import com.galnetor.models.IntroModel;
import com.galnetor.picture_picker.view.ImageSelectorActivity;
import com.yalantis.ucrop.UCrop;

import java.io.File;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

/**
 * A bottom sheet for editing an IntroModel's two text lines and its logo. onViewCreated reads the
 * model from the fragment arguments and fills the fields and logo preview from it. A logo tap asks
 * for storage permissions, opens ImageSelectorActivity, and crops the chosen file with UCrop. The
 * crop is turned into a circle when the model's logo shape is CIRCLE. Child sheets for text
 * styling and logo shape report back through callbacks. The preview button copies the texts and
 * images into the model and hands it to the owner's CallBack.
 */
public class EditBtSheetFragment extends BottomSheetDialogFragment implements View.OnClickListener {
    private View imEditText;
    private View imEditText2;
    private View imEdLogo;
    private View imCleanText;
    private View imCleanText2;
    private View imCleanLogo;
    private EditText edText1, edText2;
    private ImageView imOrigin;
    /**
     * The shaped logo bitmap, which is either the circle result or the bitmap from the shape
     * sheet. When present, initImage prefers it over the cropped URI.
     */
    private Bitmap avatarShape;
    /**
     * The URI of the latest cropped logo file, or null when no logo is set. The preview button
     * copies it back to the model.
     */
    private Uri uriAvatarOrigin;
    private IntroModel intro;
    private ConfirmDialog dialog;
    private TextHelper textHelper;
    /**
     * This overload sets no arguments, but onViewCreated reads the model from the arguments, so
     * only the IntroModel overload gives a fragment that can be shown.
     */
    public static EditBtSheetFragment newInstance() {
        return new EditBtSheetFragment();
    }

    public static EditBtSheetFragment newInstance(IntroModel intro) {
        EditBtSheetFragment fragment = new EditBtSheetFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARG_OBJECT", intro);
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.bt_edit, container, false);
    }


    /**
     * EasyPermissions calls this method again after request code 1 is granted. The same method
     * therefore covers both the first attempt and the retry after the system prompt.
     */
    @AfterPermissionGranted(1)
    private void methodRequiresTwoPermission() {
        String[] perms = {Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
        if (EasyPermissions.hasPermissions(getContext(), perms)) {
            pickFromGallery();
        } else {
            // Do not have permissions, request them now
            EasyPermissions.requestPermissions(this, getString(R.string.photo_permision),
                    1, perms);
        }
    }

    /**
     * Blocks a second picker launch from quick repeated taps. onActivityResult clears it on every
     * result, including a cancel.
     */
    private boolean isCanChooseImage = false;
    private void pickFromGallery() {
        if (isCanChooseImage) return;
        isCanChooseImage = true;
        // The picker returns its chosen path in the "ARG_LOGO" extra, which onActivityResult reads
        // under request code 1.
        Intent intent = ImageSelectorActivity.getIntent(getContext(), 1, 2, false, false, true);
        startActivityForResult(intent, 1);
    }

    private void startCrop(@NonNull String uri) {
        // The crop always goes to the same cache file name, so each new crop overwrites the
        // previous one.
        String destinationFileName = "introcrop.png";

        UCrop uCrop = UCrop.of(Uri.fromFile(new File(uri)), Uri.fromFile(new File(getContext().getCacheDir(), destinationFileName)));
        UCrop.Options options = new UCrop.Options();

        // UCrop scales the output down so neither side exceeds 500 pixels.
        options.withMaxResultSize(500, 500);

        options.setCompressionFormat(Bitmap.CompressFormat.PNG);

        uCrop = uCrop.withOptions(options);

        uCrop.start(getContext(), this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        Log.e("onActivityResult", "onActivityResult: vào đây" + requestCode);
        // Resetting the flag before anything else lets the picker open again even when the user
        // backed out or the result carries an error.
        isCanChooseImage = false;
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1) {
                // A RESULT_OK from the picker is expected to carry the selected path. A null path
                // shows a toast instead of starting a crop.
                final String image = data.getStringExtra("ARG_LOGO");
                if (image != null) {
                    startCrop(image);
                } else {
                    Toast.makeText(getContext(), R.string.toast_cannot_retrieve_selected_image, Toast.LENGTH_SHORT).show();
                }
            } else if (requestCode == UCrop.REQUEST_CROP) {
                handleCropResult(data);
            }
        }
        if (resultCode == UCrop.RESULT_ERROR) {
            handleCropError(data);
        }

        if (resultCode == UCrop.REQUEST_CROP) {
            Log.e("onActivityResult", "onActivityResult: vào đây" );
            handleCropResult(data );
        }
    }

    private void handleCropResult(@NonNull Intent result) {
        final Uri resultUri = UCrop.getOutput(result);
        if (resultUri != null) {
            // Clearing the old shaped bitmap first means a previous circle or shape result is
            // never shown with the new crop.
            avatarShape = null;
            uriAvatarOrigin = null;

            uriAvatarOrigin = resultUri;

            // Shows or hides the logo edit and clear controls to match whether a logo URI is now
            // set.
            intro.showHideEditLogo(imEdLogo, imCleanLogo, uriAvatarOrigin);
            // The crop file name never changes, so the URI is identical each time. ImageView
            // ignores setImageURI with the same URI it already shows, so it is reset to null first
            // to force the new file to load.
            imOrigin.setImageURI(null);
            imOrigin.setImageURI(resultUri);

            // For circle logos the square crop stays visible until the background task returns the
            // circular bitmap. That bitmap then replaces it and becomes avatarShape.
            if(intro.model.logo.shape.equals("CIRCLE")){
                new CircleBitmapAsynTask(new CircleBitmapAsynTask.OnCallback() {
                    @Override
                    public void onResult(Bitmap bitmap) {
                        imOrigin.setImageBitmap(bitmap);
                        avatarShape = bitmap;
                    }
                },getActivity()).execute(resultUri);
            }
        } else {
            Toast.makeText(getContext(), R.string.toast_cannot_retrieve_cropped_image, Toast.LENGTH_SHORT).show();
        }
    }

    private void handleCropError(@NonNull Intent result) {
        final Throwable cropError = UCrop.getError(result);
        if (cropError != null) {
            Log.e("TAG", "handleCropError: ", cropError);
            Toast.makeText(getContext(), cropError.getMessage(), Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(getContext(), R.string.toast_unexpected_error, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Shared guard so only one child sheet, for text or for logo shape, is open at a time. Each
     * child callback clears it.
     */
    private boolean showBtSheet = false;
    private void editText(boolean firstText) {
        if (showBtSheet) return;
        showBtSheet = true;
        // Copies the current field contents into the model before opening the child sheet, so the
        // child starts from what the user has typed.
        final String text1 = edText1.getText().toString();
        final String text2 = edText2.getText().toString();
        intro.text1 = text1;
        intro.text2 = text2;
        EditTextBtSheetFragment editTextBtSheetFragment = EditTextBtSheetFragment.newInstance(intro ,firstText);
        editTextBtSheetFragment.show(getActivity().getSupportFragmentManager(), "Bottom Sheet Dialog Fragment Edit");

        editTextBtSheetFragment.setCallBack(new EditTextBtSheetFragment.CallBack() {
            @Override
            public void onValue(IntroModel intro) {
                EditBtSheetFragment.this.intro.updateText(intro);
                // Re-applies the updated model to both fields. The image view argument is null, so
                // the logo preview is left as it is.
                EditBtSheetFragment.this.intro.init(textHelper,edText1,edText2,null,getContext(),false);

                showBtSheet =false;
            }

            @Override
            public void onCancel() {
                showBtSheet =false;
            }
        });
    }

    private CallBack callBack;

    /**
     * Back presses and outside taps arrive here. The cancel button calls dismiss instead, which
     * does not call onCancel, so it notifies the callback itself.
     */
    @Override
    public void onCancel(@NonNull DialogInterface dialog) {
        if (callBack != null) {
            callBack.onCancel();
        }
        super.onCancel(dialog);
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.im_ed_text:
                editText(true);
                break;
            case R.id.im_ed_text2:
                editText(false);
                break;
            case R.id.btn_cancel:
                dismiss();
                if (callBack != null) {
                    callBack.onCancel();
                }
                break;

            case R.id.btn_preview:
                // The images are written to the model even when no callback is set. The texts are
                // copied only when there is a callback to receive the model.
                intro.avartar = avatarShape;
                intro.avatarOrigin = uriAvatarOrigin;

                if (callBack != null) {
                    final String text1 = edText1.getText().toString();
                    final String text2 = edText2.getText().toString();

                    intro.text1 = text1;
                    intro.text2 = text2;
                    callBack.onValue(intro);
                }

                dismiss();
                break;

            case R.id.im_ed_logo:
                if (showBtSheet) return;
                showBtSheet = true;

                ShapeLogoBtSheetFragment btSheetFragment = ShapeLogoBtSheetFragment.newInstance(uriAvatarOrigin);
                // The shape sheet is not cancelable, so its own onValue or onCancle callback is
                // the only path that clears showBtSheet.
                btSheetFragment.setCancelable(false);
                btSheetFragment.show(getActivity().getSupportFragmentManager(), "Bottom Sheet Dialog Fragment Edit");

                btSheetFragment.setCallBack(new ShapeLogoBtSheetFragment.CallBack() {
                    @Override
                    public void onValue(Bitmap avatar) {
                        if (avatar != null)
                            Log.d("handleCropResult", "handleCropResult: height " + avatar.getHeight() + " width: " + avatar.getWidth());
                        avatarShape = avatar;
                        showBtSheet = false;
                        // initImage draws the new shape, or falls back to the cropped URI when the
                        // returned bitmap is null.
                        initImage();
                    }

                    @Override
                    public void onCancle() {
                        showBtSheet = false;
                    }
                });

                break;
            case R.id.im_origin:

                methodRequiresTwoPermission();
                break;
            case R.id.im_clean_text:

                // The same ConfirmDialog is reused by all three clear buttons. Each setListener
                // call replaces the previous listener, so "yes" runs the action of the last clear
                // button tapped.
                dialog.show(getString(R.string.confirm), getString(R.string.do_you_want_to_delete), getString(R.string.yes));
                dialog.setListener(new ConfirmDialog.onListener() {
                    @Override
                    public void onYes() {
                        intro.setColorText1(0);
                        intro.fontText1 = null;
                        textHelper.cleanText1();
                    }
                });
                break;
            case R.id.im_clean_text2:

                dialog.show(getString(R.string.confirm), getString(R.string.do_you_want_to_delete), getString(R.string.yes));
                dialog.setListener(new ConfirmDialog.onListener() {
                    @Override
                    public void onYes() {
                        intro.setColorText2(0);
                        intro.fontText2 = null;
                        textHelper.cleanText2();
                    }
                });

                break;
            case R.id.im_clean_logo:
                dialog.show(getString(R.string.confirm), getString(R.string.do_you_want_to_delete), getString(R.string.yes));
                dialog.setListener(new ConfirmDialog.onListener() {
                    @Override
                    public void onYes() {
                        // Clears both logo forms so neither initImage nor the preview button
                        // carries the removed logo.
                        uriAvatarOrigin = null;
                        avatarShape = null;
                        imOrigin.setImageResource(R.drawable.ic_edit_logo_add);
                        intro.showHideEditLogo(imEdLogo, imCleanLogo, uriAvatarOrigin);
                    }
                });
                break;
        }
    }

    public interface CallBack {
        void onValue(IntroModel intro);

        void onCancel();
    }

    /**
     * Draws the logo in priority order: the shaped bitmap, then the cropped URI, then the add-logo
     * placeholder.
     */
    private void initImage() {
        if(avatarShape !=null) {
            imOrigin.setImageBitmap(avatarShape);
        }else {
            if(uriAvatarOrigin !=null) {
                imOrigin.setImageURI(uriAvatarOrigin);
            }else {
                imOrigin.setImageResource(R.drawable.ic_edit_logo_add);
            }
        }


    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        final ViewTreeObserver observer = view.getViewTreeObserver();

        // The listener removes itself on the first layout pass, so it runs once. It expands the
        // sheet to full height, using the dialog's sheet container, which exists by then.
        observer.addOnGlobalLayoutListener( new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                BottomSheetDialog d = (BottomSheetDialog) getDialog();
                FrameLayout bottomSheet = (FrameLayout) d.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
                Log.d("EditBtSheetFragment", "ScrollDownd");
            }
        });
        imEditText = view.findViewById(R.id.im_ed_text);
        imEditText2 = view.findViewById(R.id.im_ed_text2);

        imCleanText = view.findViewById(R.id.im_clean_text);
        imCleanText2 = view.findViewById(R.id.im_clean_text2);
        imEdLogo = view.findViewById(R.id.im_ed_logo);

        View btCancel = view.findViewById(R.id.btn_cancel);
        View btPreview = view.findViewById(R.id.btn_preview);

        imCleanLogo = view.findViewById(R.id.im_clean_logo);

        edText1 = view.findViewById(R.id.ed_text1);
        edText2 = view.findViewById(R.id.tv_text2);

        imOrigin = view.findViewById(R.id.im_origin);

        dialog = new ConfirmDialog(getActivity());

        imEditText.setOnClickListener(this);
        imEditText2.setOnClickListener(this);
        imCleanText.setOnClickListener(this);
        imCleanText2.setOnClickListener(this);

        btCancel.setOnClickListener(this);
        btPreview.setOnClickListener(this);
        imEdLogo.setOnClickListener(this);
        imCleanLogo.setOnClickListener(this);

        imOrigin.setOnClickListener(this);

        intro = getArguments().getParcelable("ARG_OBJECT");
        // The TextHelper is built with the model's default texts and the two fields. Both the
        // initial fill and the clear actions use it.
        textHelper = new TextHelper(intro.textDefault1,intro.textDefault2,edText1,edText2,getContext());
        intro.init(textHelper,edText1,edText2,imOrigin,getContext(),false);


        // Restores any logo already held by the model, so reopening the sheet shows the earlier
        // crop or shape.
        uriAvatarOrigin = intro.avatarOrigin;
        avatarShape = intro.avartar;
        intro.showHideEditLogo(imEdLogo, imCleanLogo, uriAvatarOrigin);
        initImage();

    }
}
