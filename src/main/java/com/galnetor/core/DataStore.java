/*
 * Keeps one shared instance holding in-memory lists of font and shape-logo models. setFont and
 * addShapeLogos merge new entries by case-insensitive name, so loading the same items again does
 * not duplicate them. getFonts compares the fonts with the font files already on disk before
 * returning the list. Each matching font is marked downloaded and its link is switched to the
 * local path, so callers see the download state as of each read.
 */
package com.galnetor.core;

import android.content.Context;
import android.util.Log;

import com.galnetor.models.FontModel;
import com.galnetor.models.ShapeLogoModel;
import com.galnetor.utils.FileAppUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DataStore {
    private static final DataStore ourInstance = new DataStore();
    private List<FontModel> fonts = new ArrayList<>();
    private List<ShapeLogoModel> shapeLogos = new ArrayList<>();

    public static DataStore getInstance() {
        return ourInstance;
    }

    /**
     * For each font that is not an asset and has a non-empty link, any downloaded file whose name
     * appears in the link marks it downloaded and becomes its link. For example, a link ending in
     * "a.ttf" and a file named a.ttf match. The new local path still contains the file name, so
     * later calls match again.
     */
    private void checkFontDownloaded(Context context) {
        File[] files = FileAppUtils.fontsDownloaded(context);
        for(int i = 0; i < this.fonts.size(); i ++) {
            FontModel font = this.fonts.get(i);
            if (files != null && files.length > 0) {
                for (File file : files) {
                    String nameFont = file.getName();
                    if (!font.asset && font.link != null && !font.link.isEmpty() && font.link.contains(nameFont)) {
                        font.isDownload = true;
                        font.link = file.getPath();
                        Log.d("DataStorecheckFont", file.getPath());
                    }
                }
            }
        }
    }

    public void addShapeLogos(List<ShapeLogoModel> shapeLogos){
        if(this.shapeLogos == null){
            this.shapeLogos = new ArrayList<>();
        }
        // Compares each incoming model with every stored one, so the cost is incoming times
        // stored. Duplicates inside the incoming list are also dropped, because the first copy is
        // already added when the second is checked.
        for(int i = 0; i < shapeLogos.size(); i ++){
            ShapeLogoModel shapeLogoModel = shapeLogos.get(i);
            boolean isExit = false;
            for(int j = 0; j < this.shapeLogos.size(); j ++){
                ShapeLogoModel shapeLogo = this.shapeLogos.get(j);
                if(shapeLogo.name.equalsIgnoreCase(shapeLogoModel.name)){
                    isExit = true;
                }
            }
            if(!isExit){
                this.shapeLogos.add(shapeLogoModel);
            }
        }
    }

    public List<FontModel> getFonts(Context context) {
        checkFontDownloaded(context);
        return this.fonts;
    }

    public List<ShapeLogoModel> getShapeLogos() {
        return this.shapeLogos;
    }

    public void setFont(FontModel fontModel){
        if(this.fonts == null){
            this.fonts = new ArrayList<>();
        }
        boolean isContain = false;
        for(int i = 0; i < this.fonts.size(); i ++){
            FontModel font = this.fonts.get(i);
            if(font.name.equalsIgnoreCase(fontModel.name)){
                // A name match keeps the stored model. Only its link is replaced, and only when
                // the new link has no "http" in it. A local path therefore overrides the stored
                // link, while a remote URL never does.
                if(!fontModel.link.contains("http"))
                font.link = fontModel.link;
                isContain = true;
            }
        }
        if(!isContain) {
            this.fonts.add(fontModel);
        }
    }

    public void setFonts(List<FontModel> fonts) {
        // The given list is stored by reference, so later changes made through it show up here
        // too.
        this.fonts = fonts;
    }
}
