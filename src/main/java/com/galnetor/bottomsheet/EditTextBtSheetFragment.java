/*
 * A bottom sheet for editing the two text lines of an IntroModel passed in the arguments. The user
 * picks the active line, then a font list, a color picker and a size seek bar restyle that line's
 * EditText and record each choice in per-line fields. Done copies both texts and every recorded
 * color, font or size into the model and passes it to the CallBack; cancel, or cancelling the
 * dialog, calls onCancel instead. The isText1 field is the shared state that sends each font,
 * color and size change to one line. initEditText1 and handleSeletectText switch it and sync the
 * pickers to that line's current style.
 */
package com.galnetor.bottomsheet;

import android.content.DialogInterface;
import android.os.Bundle;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.SeekBar;

import androidx.annotation.ColorInt;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.android.material.bottomsheet.BottomSheetDialog;
import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.galnetor.R;
import com.galnetor.adapter.FontAdapter;
import com.galnetor.comon.Utils;
import com.galnetor.helper.FontHelper;
import com.galnetor.helper.TextHelper;
import com.galnetor.lib.androidmaterialcolorpickerdialog.ColorPicker;
import com.galnetor.lib.androidmaterialcolorpickerdialog.ColorPickerCallback;
import com.galnetor.models.FontModel;
import com.galnetor.models.IntroModel;

public class EditTextBtSheetFragment extends BottomSheetDialogFragment
        implements View.OnClickListener, SeekBar.OnSeekBarChangeListener{
    TextHelper textHelper;
    FontHelper fontHelper;
    ColorPicker colorPicker;
    private EditText editText1;
    private EditText editText2;
    private ImageView imFont;
    private ImageView imColor;
    private View rlFont;
    private View rlColor;
    private CallBack callBack;
    private SeekBar sizeSeekBar;
    private IntroModel intro;
    /**
     * True while the first line is active, false for the second; the font, color and size
     * listeners all read it to choose the target line.
     */
    boolean isText1 = true;
    private ImageView imTv1;
    private ImageView imTv2;
    private View vTv1;
    private View vTv2;
    private FontModel fontModelEd1;
    private FontModel fontModelEd2;
    /**
     * Zero acts as "unset": done writes a color to the model only when it is nonzero.
     * onViewCreated seeds these from the model.
     */
    private int colorEd1 = 0;
    private int colorEd2 = 0;
    /**
     * Text size in pixels. It stays null until the user drags the seek bar for that line, and done
     * then skips it.
     */
    private Integer sizeEd1;
    private Integer sizeEd2;
    private View vLineEd1;
    private View vLineEd2;

    /**
     * Shows the font panel when isFont is true, otherwise the color panel, and swaps the active
     * and inactive icons to match.
     */
    private void changeFontColor(boolean isFont) {
        if (isFont) {
            imFont.setImageResource(R.drawable.bt_active_font);
            imColor.setImageResource(R.drawable.bt_inactive_color);
            rlColor.setVisibility(View.GONE);
            rlFont.setVisibility(View.VISIBLE);
        } else {
            imFont.setImageResource(R.drawable.bt_inactive_font);
            imColor.setImageResource(R.drawable.bt_active_color);
            rlColor.setVisibility(View.VISIBLE);
            rlFont.setVisibility(View.GONE);
        }
        // Hides the keyboard from whichever field has focus; if neither has focus, editText2 is
        // used.
        if (editText1.hasFocus()) {
            Utils.hideKeyboardFrom(getContext(), editText1);
        } else {
            Utils.hideKeyboardFrom(getContext(), editText2);
        }
    }

    public interface CallBack {
        void onValue(IntroModel intro);

        void onCancel();
    }

    /**
     * Runs only when the dialog itself is cancelled, for example by back or an outside touch. The
     * cancel button calls dismiss, which does not reach here, so that path calls callBack.onCancel
     * itself.
     */
    @Override
    public void onCancel(DialogInterface dialog) {
        super.onCancel(dialog);
        if (callBack != null) {
            callBack.onCancel();
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_cancel:
                dismiss();
                if (callBack != null) {
                    callBack.onCancel();
                }
                break;
            case R.id.btn_done:
                // The dialog is dismissed before the callback runs.
                dismiss();
                if (callBack != null) {
                    // Both texts are always written back, even when empty; the style values below
                    // are written only when they were recorded.
                    String txt1 = editText1.getText().toString();
                    String txt2 = editText2.getText().toString();
                    intro.text1 = txt1;
                    intro.text2 = txt2;
                    if (colorEd1 != 0){
                        intro.setColorText1(colorEd1);
                    }
                    if (colorEd2 != 0){
                        intro.setColorText2(colorEd2);
                    }

                    if (fontModelEd1 != null){
                        intro.fontText1 =fontModelEd1;
                    }
                    if (fontModelEd2 != null){
                        intro.fontText2 =fontModelEd2;
                    }
                    // A null size means the user never moved the bar for that line, so the model
                    // keeps its own size.
                    if (sizeEd1 != null){
                        intro.setSizeTv1(sizeEd1);
                    }
                    if (sizeEd2 != null){
                        intro.setSizeTv2(sizeEd2);
                    }
                    callBack.onValue(intro);
                }
                break;
            case R.id.im_font:
                changeFontColor(true);
                break;
            case R.id.im_color:
                changeFontColor(false);
                break;
            // Marks line one as active, moves the marker and underline to it, and syncs the
            // pickers to its current style.
            case R.id.v_text1:
                imTv1.setVisibility(View.VISIBLE);
                imTv2.setVisibility(View.INVISIBLE);
                vLineEd1.setVisibility(View.VISIBLE);
                vLineEd2.setVisibility(View.INVISIBLE);
                isText1 = true;
                initEditText1();
                break;
            // Moves the marker and underline to line two; handleSeletectText clears isText1 and
            // syncs the pickers.
            case R.id.v_text2:
                imTv2.setVisibility(View.VISIBLE);
                imTv1.setVisibility(View.INVISIBLE);
                vLineEd1.setVisibility(View.INVISIBLE);
                vLineEd2.setVisibility(View.VISIBLE);
                handleSeletectText();
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.bt_sheet_edit_text, container, false);
        return rootView;
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
        // The fromUser flag keeps the programmatic setProgress calls in initEditText1 and
        // handleSeletectText from recording a size. Progress is used directly as pixels, so
        // progress 48 sets a 48 px text size.
        if (b) {
            if (isText1) {
                editText1.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
                sizeEd1 = i;
            } else {
                editText2.setTextSize(TypedValue.COMPLEX_UNIT_PX, i);
                sizeEd2 = i;
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {

    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {

    }

    /**
     * Packs the model and the initially active line into arguments; onViewCreated reads them back
     * under the same keys.
     */
    public static EditTextBtSheetFragment newInstance(IntroModel intro, boolean isText1) {
        EditTextBtSheetFragment fragment = new EditTextBtSheetFragment();
        Bundle args = new Bundle();
        args.putParcelable("ARG_OBJECT", intro);
        args.putBoolean("ARG_BOOLEAN", isText1);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(final View view, Bundle savedInstanceState) {
        // Waits for the first layout so the dialog's sheet container exists, then expands it
        // fully. The listener removes itself first so this runs only once.
        view.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                view.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                BottomSheetDialog bottomSheetDialog = (BottomSheetDialog) getDialog();
                FrameLayout bottomSheet = (FrameLayout) bottomSheetDialog.findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior behavior = BottomSheetBehavior.from(bottomSheet);
                behavior.setState(BottomSheetBehavior.STATE_EXPANDED);
            }
        });

        View btnCancle = view.findViewById(R.id.btn_cancel);
        View btnDone = view.findViewById(R.id.btn_done);
        editText1 = (EditText) view.findViewById(R.id.ed_text1);
        editText2 = (EditText) view.findViewById(R.id.ed_text2);
        imFont = (ImageView) view.findViewById(R.id.im_font);
        imColor = (ImageView) view.findViewById(R.id.im_color);
        rlFont = view.findViewById(R.id.rl_font);
        rlColor = view.findViewById(R.id.rl_color_picker);
        sizeSeekBar = (SeekBar) view.findViewById(R.id.sizeSeekBar);
        imTv1 = (ImageView) view.findViewById(R.id.im_tv1);
        imTv2 = (ImageView) view.findViewById(R.id.im_tv2);
        vTv1 = view.findViewById(R.id.v_text1);
        vTv2 = view.findViewById(R.id.v_text2);
        vLineEd1 = view.findViewById(R.id.lin_ed1);
        vLineEd2 = view.findViewById(R.id.lin_ed2);
        // Only the first line's marker is visible at the start, matching the initEditText1 call
        // below.
        imTv2.setVisibility(View.INVISIBLE);

        fontHelper = new FontHelper(view, getContext());
        fontHelper.init();
        Bundle args = getArguments();
        intro = args.getParcelable("ARG_OBJECT");
        boolean isTxt1 = args.getBoolean("ARG_BOOLEAN");
        Log.d("EditBtFragment", "" + isText1);
        // The helper and model init fill both EditTexts from the model before the current colors
        // and fonts are read back below.
        textHelper = new TextHelper(intro.textDefault1, intro.textDefault2, editText1, editText2, getContext());
        intro.init(textHelper, editText1, editText2, null, getContext(), false);
        // Seeds the per-line colors and fonts from the model, so done writes them back unchanged
        // if the user does not touch them. Sizes are not seeded.
        colorEd1 = intro.getColorText1();
        colorEd2 = intro.getColorText2();
        fontModelEd1 = intro.fontText1;
        fontModelEd2 = intro.fontText2;
        // A font tapped in the list is applied to the active line only and remembered for done.
        fontHelper.setmClickListener(new FontAdapter.ItemClickListener() {
            @Override
            public void onItemClick(FontModel fontModel) {
                if (isText1) {
                    editText1.setTypeface(fontModel.type(getContext()));
                    fontModelEd1 = fontModel;
                } else {
                    fontModelEd2 = fontModel;
                    editText2.setTypeface(fontModel.type(getContext()));
                }
            }
        });
        colorPicker = new ColorPicker(getActivity(), view);
        colorPicker.onCreate();
        // A chosen color sets both the text and hint color of the active line, so an empty field
        // still shows it.
        colorPicker.setCallback(new ColorPickerCallback() {
            @Override
            public void onColorChosen(@ColorInt int color) {
                if (isText1) {
                    colorEd1 = color;
                    editText1.setTextColor(color);
                    editText1.setHintTextColor(color);
                } else {
                    editText2.setTextColor(color);
                    editText2.setHintTextColor(color);
                    colorEd2 = color;
                }
            }
        });
        sizeSeekBar.setOnSeekBarChangeListener(this);
        // Touching the first field makes it active. Returning false lets the EditText still handle
        // the touch, such as taking focus.
        editText1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                initEditText1();
                return false;
            }
        });
        editText2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Works like handleSeletectText, but it highlights the font from intro.fontText2
                // rather than fontModelEd2. Returning false keeps normal touch handling.
                isText1 = false;
                int color = editText2.getCurrentTextColor();
                colorPicker.setColor(color);
                if (intro.fontText2 != null) {
                    fontHelper.setFontSelected(intro.fontText2);
                } else {
                    fontHelper.setFontSelected(null);
                }
                float sizeTv = editText2.getTextSize();
                sizeSeekBar.setProgress((int) sizeTv);
                return false;
            }
        });
        // Starts with line one active and its style loaded into the pickers.
        initEditText1();
        btnCancle.setOnClickListener(this);
        btnDone.setOnClickListener(this);
        imColor.setOnClickListener(this);
        imFont.setOnClickListener(this);
        vTv1.setOnClickListener(this);
        vTv2.setOnClickListener(this);

        // performClick runs onClick for v_text2, so it must come after the click listeners above
        // are set.
        if (!isTxt1) {
            vTv2.performClick();
        }

    }

    /**
     * Makes line two active and loads its current color, font (or no selection) and size into the
     * pickers.
     */
    private void handleSeletectText() {
        isText1 = false;
        int color = editText2.getCurrentTextColor();
        colorPicker.setColor(color);
        if (fontModelEd2 != null) {
            fontHelper.setFontSelected(fontModelEd2);
        } else {
            fontHelper.setFontSelected(null);
        }
        // getTextSize returns pixels, the same unit onProgressChanged uses, and the cast
        // truncates, so 42.7 px gives progress 42.
        float sizeTv = editText2.getTextSize();
        sizeSeekBar.setProgress((int) sizeTv);
    }

    /**
     * The same as handleSeletectText but for line one; it runs at start, on v_text1 clicks and on
     * touches of the first field.
     */
    private void initEditText1() {
        isText1 = true;
        int color = editText1.getCurrentTextColor();
        colorPicker.setColor(color);
        if (fontModelEd1 != null) {
            fontHelper.setFontSelected(fontModelEd1);
        } else {
            fontHelper.setFontSelected(null);
        }
        float sizeTv = editText1.getTextSize();
        sizeSeekBar.setProgress((int) sizeTv);
    }


    /**
     * Without a callback, done and cancel only dismiss the sheet and the edited model is not
     * reported.
     */
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
