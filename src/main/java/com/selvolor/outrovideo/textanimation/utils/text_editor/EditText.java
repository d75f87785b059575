/*
 * Edit field that passes the hardware back key to its text fragment before the input method sees
 * it.
 */
package com.selvolor.outrovideo.textanimation.utils.text_editor;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;

import androidx.appcompat.widget.AppCompatEditText;

public class EditText extends AppCompatEditText {

    private TextFragment textFragment;

    public EditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Returning false lets the key still reach the IME. setTextFragment must run first, and both
     * the press and the release of back trigger the call.
     */
    @Override
    public boolean onKeyPreIme(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            textFragment.dismissAndShowSticker();
        }
        return false;
    }

    public void setTextFragment(TextFragment textFragment) {
        this.textFragment = textFragment;
    }
}
