/*
 * Applies default color, text size and typeface from two TextModel defaults to two EditText
 * fields, each field with its own model. The public methods for text 1 or text 2 call private
 * helpers that take a model and a field. A full reset applies color, then size, then font. Each
 * helper catches its own exceptions, so a failure in one property does not stop the others. The
 * font helper prefers a local font that matches the device input language and otherwise loads the
 * model's defaultFont from assets.
 */
package com.galnetor.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.EditText;

import com.galnetor.comon.Utils;
import com.galnetor.core.DataStore;
import com.galnetor.models.FontModel;
import com.galnetor.models.TextModel;

import java.util.Objects;

public class TextHelper {
    private final EditText edText1, edText2;
    private final Context context;
    private final TextModel textDefault1, textDefault2;

    public TextHelper(TextModel textDefault1, TextModel textDefault2, EditText edText1, EditText edText2, Context context) {
        this.textDefault1 = textDefault1;
        this.textDefault2 = textDefault2;
        this.edText1 = edText1;
        this.edText2 = edText2;
        this.context = context;
    }

    /**
     * Color.parseColor throws on an unrecognized string. The exception is caught here, so the text
     * and hint colors stay as they were. The same color is used for both the text and the hint.
     */
    private void setColorDetaul(TextModel textModel, EditText editText) {
        try {
            if (textModel != null && textModel.defaultColor != null) {
                editText.setTextColor(Color.parseColor(textModel.defaultColor));
                editText.setHintTextColor(Color.parseColor(textModel.defaultColor));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setFontColorSizeText(TextModel textModel, EditText editText) {
        setColorDetaul(textModel, editText);
        setSizeDefault(textModel, editText);
        setFontDefaultText(textModel, editText);
    }

    private void setFontDefaultText(TextModel textModel, EditText editText) {
        try {
            boolean isCheck = false;
            String deviceCode = Utils.inputLanguages();
            Log.e("TextHelper", "fontSetDefaul Device code" + deviceCode);
            // Prefer an available font matching the device input language, except for English
            for (FontModel fontModel : DataStore.getInstance().getFonts(context)) {
                // Only fonts that are bundled or downloaded qualify. Codes are compared without
                // regard to case, but the "en" exclusion is checked case-sensitively against the
                // raw device code.
                if ((fontModel.asset || fontModel.isDownload) && fontModel.countryCode.toLowerCase().equals(deviceCode.toLowerCase()) && !deviceCode.equals("en")) {
                    Log.e("TextHelper", "fontSetDefaul Device");
                    Log.e("TextHelper", "fontSetDefaul Device" + fontModel.link);
                    isCheck = true;
                    // The matched font is written into the shared TextModel. Anything else that
                    // reads textDefault1 or textDefault2 then sees this font and its asset flag.
                    textModel.defaultFont = fontModel.link;
                    textModel.asset = fontModel.asset;
                    editText.setTypeface(textModel.type(context));
                    break;
                }
            }
            // Runs only when no language match was found. The font is loaded from assets whatever
            // textModel.asset says.
            if (textModel != null && textModel.defaultFont != null && !isCheck) {
                Log.e("TextHelper", "fontSetDefaul" + textModel.defaultFont);
                Log.e("TextHelper", "fontSetDefaul");
                editText.setTypeface(Typeface.createFromAsset(context.getAssets(), textModel.defaultFont));
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("TextHelper", Objects.requireNonNull(e.getMessage()));
        }
    }

    private void setSizeDefault(TextModel textModel, EditText editText) {
        try {
            if (textModel != null && textModel.defaultFontSize != 0) {
                // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so defaultFontSize is taken as pixels. A
                // value of 48 gives 48px text, and 0 leaves the current size.
                editText.setTextSize(0, (float) textModel.defaultFontSize);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The field is emptied first, then its color, size and font are reset, so a cleared field
     * looks like a fresh one.
     */
    public void cleanText1() {
        edText1.setText("");
        setDefaultText1();
    }

    public void cleanText2() {
        edText2.setText("");
        setDefaultText2();
    }

    public void setColorDefaultText1() {
        setColorDetaul(textDefault1, edText1);
    }

    public void setColorDefaultText2() {
        setColorDetaul(textDefault2, edText2);
    }

    public void setDefault() {
        setDefaultText1();
        setDefaultText2();
    }

    public void setDefaultText1() {
        setFontColorSizeText(textDefault1, edText1);
    }

    public void setDefaultText2() {
        setFontColorSizeText(textDefault2, edText2);
    }

    public void setFontDefaultText1() {
        setFontDefaultText(textDefault1, edText1);
    }

    public void setFontDefaultText2() {
        setFontDefaultText(textDefault2, edText2);
    }

    public void setSizeDefaultText1() {
        setSizeDefault(textDefault1, edText1);
    }

    public void setSizeDefaultText2() {
        setSizeDefault(textDefault2, edText2);
    }
}
