/*
 * Lists a folder's entries as absolute paths and applies a font file to a TextView. getListFonts
 * returns every entry the folder lists, with no filtering by file type. setFontByName may rewrite
 * a stale path, loads the font with Typeface.createFromFile, and tries the default font file only
 * when loading the main one throws.
 */
package com.selvolor.outrovideo.textanimation.utils.text_editor;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;
import android.widget.TextView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class FontFileAsset {
    public static List<String> getListFonts(Context context, File folderFile) {
        List<String> result = new ArrayList<>();
        // Returns an empty list when the path is not a directory, when listing it returns null, or
        // when it has no entries; subfolders are included like files.
        if (folderFile.isDirectory() && folderFile.listFiles() != null && Objects.requireNonNull(folderFile.listFiles()).length > 0) {
            Log.e("LottieImagesAdapter", "LottieImagesAdapter>>111>>folderFile.listFiles(): " + folderFile.listFiles().length);
            for (File file : folderFile.listFiles()) {
                result.add(file.getAbsolutePath());
            }
        } else {
            Log.e("LottieImagesAdapter", "LottieImagesAdapter>>222");
        }
        return result;
    }

    public static String setFontByName(TextView textView, String pathName, String pathNameDefault) {
        String fontPath;
        // Paths stored under the old package's data folder are remapped to this app's package
        if (pathName != null && pathName.contains("com.libraproduction.VideoMaker.RomanticEffects") && !new File(pathName).exists()) {
            fontPath = pathName.replace("com.libraproduction.VideoMaker.RomanticEffects", textView.getContext().getPackageName());
        } else {
            fontPath = pathName;
        }
        Log.e("FontFileAsset", "FontFileAsset>>setFontByName>>filePath: " + pathName);
        Log.e("FontFileAsset", "FontFileAsset>>setFontByName>>fontPath: " + fontPath);
        // A null, empty or missing path leaves the current typeface unchanged and does not try the
        // default.
        if (fontPath != null && !fontPath.isEmpty() && new File(fontPath).exists()) {
            try {
                textView.setTypeface(Typeface.createFromFile(fontPath));
            } catch (Exception e) {
                e.printStackTrace();
                // pathNameDefault must not be null here; an empty string means no fallback.
                if (!pathNameDefault.isEmpty()) {
                    File file = new File(pathNameDefault);
                    if (file.exists()) {
                        try {
                            textView.setTypeface(Typeface.createFromFile(file));
                        } catch (Exception e1) {
                            e1.printStackTrace();
                        }
                    }
                }
            }
        }
        // Returns the path that was tried, which may be the rewritten one, whether or not a font
        // was applied.
        return fontPath;
    }
}
