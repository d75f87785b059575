/*
 * Holds the choices for one intro: a logo image, two text lines with their fonts, sizes and
 * colours, a RemoteModel and a preview video path, plus export settings kept only in memory. A
 * zero in a size or colour field means unset; the getters then fall back to the TextModel
 * defaults, and init falls back to TextHelper. init pushes this state into two EditTexts and a
 * logo ImageView and then measures the texts. writeToParcel and the Parcel constructor carry only
 * the non-transient fields, in matching order.
 */
package com.galnetor.models;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Parcel;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.util.TypedValue;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.galnetor.R;
import com.galnetor.comon.Utils;
import com.galnetor.helper.TextHelper;

import java.io.IOException;

public class IntroModel implements Parcelable {
    /**
     * Content Uri the logo was picked from; getAvartar returns null whenever it is null.
     */
    public Uri avatarOrigin;
    /**
     * Cached logo bitmap; while it is null, getAvartar decodes avatarOrigin again on each call.
     */
    public Bitmap avartar;
    public TextModel textDefault1;
    public TextModel textDefault2;
    public FontModel fontText1, fontText2;
    public String text1, text2;
    /**
     * Text sizes in pixels; 0 means the default size is used.
     */
    private int sizeTv1, sizeTv2;
    /**
     * Colours as ARGB ints; 0 means the default colour is used, so fully transparent black cannot
     * be kept as a choice.
     */
    private int colorText1, colorText2;

    public RemoteModel model;

    /**
     * Transient fields are neither written to nor read from a Parcel, so they return to their
     * initial values after a round trip; both constructors set speed to 1.
     */
    public transient int timeStartMusic;

    public boolean preview = true;

    /**
     * Measured sizes of the two texts, filled at the end of init.
     */
    public transient int[] widthHeightTv1;
    public transient int[] widthHeightTv2;

    public transient int quality, typeExport;
    public transient float speed;
    public transient Uri music;
    public transient boolean mute = false;
    public transient boolean cbCutMusic;

    public String previewVideoPath = "";

    public IntroModel() {
        speed = 1;
    }

    public Bitmap getAvartar(Context context) {
        // Without an origin Uri the result is null even if a bitmap is cached; an IOException
        // while decoding also yields null.
        if (avatarOrigin == null) return null;
        try {
            return avartar != null ? avartar
                    : MediaStore.Images.Media.getBitmap(context.getContentResolver(),
                    avatarOrigin);
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    public void setAvartar(Bitmap avartar) {
        // Clearing the bitmap also clears its Uri, so getAvartar then returns null instead of
        // decoding the old image.
        if (avartar == null) avatarOrigin = null;
        this.avartar = avartar;
    }

    public void setSizeTv1(int sizeTv1) {
        this.sizeTv1 = sizeTv1;
    }

    public void setSizeTv2(int sizeTv2) {
        this.sizeTv2 = sizeTv2;
    }

    public void setColorText1(int colorText1) {
        this.colorText1 = colorText1;
    }

    public void setColorText2(int colorText2) {
        this.colorText2 = colorText2;
    }

    public int getColorText1() {
        // Needs textDefault1 while colorText1 is 0: its defaultColor string is parsed, so
        // "#FFFFFF" gives -1 (0xFFFFFFFF).
        return colorText1 == 0 ? Color.parseColor(textDefault1.defaultColor) : colorText1;
    }

    public int getColorText2() {
        return colorText2 == 0 ? Color.parseColor(textDefault2.defaultColor) : colorText2;
    }

    public int getSizeTv1() {
        // Needs textDefault1 while sizeTv1 is 0; its defaultFontSize is cast to int.
        return sizeTv1 == 0 ? (int) textDefault1.defaultFontSize : sizeTv1;
    }

    public int getSizeTv2() {
        return sizeTv2 == 0 ? (int) textDefault2.defaultFontSize : sizeTv2;
    }

    protected IntroModel(Parcel in) {
        // speed is transient and not in the Parcel, so it is set to 1 here; the reads below follow
        // writeToParcel's order exactly.
        speed = 1;
        avatarOrigin = in.readParcelable(Uri.class.getClassLoader());
        avartar = in.readParcelable(Bitmap.class.getClassLoader());
        textDefault1 = in.readParcelable(TextModel.class.getClassLoader());
        textDefault2 = in.readParcelable(TextModel.class.getClassLoader());
        fontText1 = in.readParcelable(FontModel.class.getClassLoader());
        fontText2 = in.readParcelable(FontModel.class.getClassLoader());
        text1 = in.readString();
        text2 = in.readString();
        sizeTv1 = in.readInt();
        sizeTv2 = in.readInt();
        colorText1 = in.readInt();
        colorText2 = in.readInt();
        preview = in.readByte() != 0;

        model = in.readParcelable(RemoteModel.class.getClassLoader());
        previewVideoPath = in.readString();
    }

    public void init(TextHelper textHelper, EditText editTextTV1, EditText editTextTV2, ImageView imgLogo, Context mContext, boolean isTV1Change) {
        if (text1 != null) {
            editTextTV1.setText(text1);
        }

        if (text2 != null) {
            editTextTV2.setText(text2);
        }

        if (imgLogo != null) {
            if (getAvartar(mContext) != null) {
                imgLogo.setImageBitmap(getAvartar(mContext));
            } else {
                // With no logo, isTV1Change chooses which placeholder icon is shown.
                imgLogo.setImageResource(isTV1Change ? R.drawable.ic_edit_logo : R.drawable.ic_edit_logo_add);
            }
        }

        // Each style attribute is applied from this model when set; otherwise textHelper applies
        // its default for that text.
        if (fontText1 != null) {
            editTextTV1.setTypeface(fontText1.type(mContext));
        } else {
            textHelper.setFontDefaultText1();
        }
        if (fontText2 != null) {
            editTextTV2.setTypeface(fontText2.type(mContext));
        } else {
            textHelper.setFontDefaultText2();
        }

        if (colorText1 != 0) {
            editTextTV1.setTextColor(colorText1);
            editTextTV1.setHintTextColor(colorText1);
        } else {
            textHelper.setColorDefaultText1();
        }
        if (colorText2 != 0) {
            editTextTV2.setTextColor(colorText2);
            editTextTV2.setHintTextColor(colorText2);
        } else {
            textHelper.setColorDefaultText2();
        }
        if (sizeTv1 != 0) {
            // Sizes are stored in pixels, so COMPLEX_UNIT_PX stops them from being scaled a second
            // time.
            editTextTV1.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTv1);
        } else {
            textHelper.setSizeDefaultText1();
        }
        if (sizeTv2 != 0) {
            editTextTV2.setTextSize(TypedValue.COMPLEX_UNIT_PX, sizeTv2);
        } else {
            textHelper.setSizeDefaultText2();
        }

        // Measured last, after typeface, colour and size are applied, so the sizes reflect the
        // final styling.
        widthHeightTv1 = Utils.getWidthHeightText(mContext, editTextTV1);
        widthHeightTv2 = Utils.getWidthHeightText(mContext, editTextTV2);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeParcelable(avatarOrigin, flags);
        dest.writeParcelable(avartar, flags);
        dest.writeParcelable(textDefault1, flags);
        dest.writeParcelable(textDefault2, flags);
        dest.writeParcelable(fontText1, flags);
        dest.writeParcelable(fontText2, flags);
        dest.writeString(text1);
        dest.writeString(text2);
        dest.writeInt(sizeTv1);
        dest.writeInt(sizeTv2);
        dest.writeInt(colorText1);
        dest.writeInt(colorText2);
        dest.writeByte((byte) (preview ? 1 : 0));
        dest.writeParcelable(model, flags);
        dest.writeString(previewVideoPath);
    }

    public static final Creator<IntroModel> CREATOR = new Creator<IntroModel>() {
        @Override
        public IntroModel createFromParcel(Parcel in) {
            return new IntroModel(in);
        }

        @Override
        public IntroModel[] newArray(int size) {
            return new IntroModel[size];
        }
    };

    /**
     * Copies only the text content and styling from the other model; logo, model, preview flag and
     * transient export settings stay as they are.
     */
    public void updateText(IntroModel model) {
        text1 = model.text1;
        text2 = model.text2;
        fontText1 = model.fontText1;
        fontText2 = model.fontText2;
        colorText1 = model.colorText1;
        colorText2 = model.colorText2;
        sizeTv1 = model.sizeTv1;
        sizeTv2 = model.sizeTv2;
    }

    /**
     * Uses only the logo argument, not this model's state: both views are hidden when it is null
     * and shown otherwise.
     */
    public void showHideEditLogo(View imgEdit, View btnRemoveLogo, Uri logo) {
        if (logo == null) {
            imgEdit.setVisibility(View.GONE);
            btnRemoveLogo.setVisibility(View.GONE);
        } else {
            imgEdit.setVisibility(View.VISIBLE);
            btnRemoveLogo.setVisibility(View.VISIBLE);
        }
    }
}
