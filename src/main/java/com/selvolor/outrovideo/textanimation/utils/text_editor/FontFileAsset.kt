/*
 * Builds lists of LottieStickerData items by scanning a folder on disk, and applies a font file to
 * a TextView. Most list methods follow one pattern: check that the folder is a non-empty
 * directory, find a fixed subfolder (picture, mask or json), and turn each file in it into an
 * item. Each item's thumbnail or frame path comes from swapping one path segment. Icons and fonts
 * skip the subfolder step and read the top level directly. The class holds no fields, so every
 * call starts from scratch and returns a new list, empty when nothing matches.
 */
package com.selvolor.outrovideo.textanimation.utils.text_editor

import android.content.Context
import android.graphics.Typeface
import android.util.Log
import android.widget.TextView
import com.selvolor.outrovideo.textanimation.ui.activity.LottieStickerData
import java.io.File

class FontFileAssetKt {

    /**
     * Returns background items from the picture subfolder; the result is an empty list, never
     * null, when the parent is not a usable directory or the subfolder is missing or empty.
     */
    fun getListBackground(folderFile: File): MutableList<LottieStickerData> {
        val listJsonFile: MutableList<LottieStickerData> = arrayListOf()
        // listFiles() returns null for a non-directory or on an I/O error, so comparing with false
        // treats null the same as an empty listing and skips the scan.
        if (folderFile.isDirectory && folderFile.listFiles()?.isEmpty() == false) {
            Log.e(
                "FontFileAssetKt",
                "FontFileAssetKt>>getListBackground>>folderFile.listFiles(): " + folderFile.listFiles()?.size
            )

            folderFile.listFiles()?.forEach {
                Log.e(
                    "FontFileAssetKt",
                    "FontFileAssetKt>>getListBackground  111 >>file name: " + it.absolutePath + "----name: " + it.name
                )
            }

            // Only an exact, case-sensitive name match counts, and find takes the first such child
            // in listing order.
            val jsonFolder = folderFile.listFiles()?.find { it.name == "picture" }
            jsonFolder?.let { folder ->
                Log.e(
                    "FontFileAssetKt",
                    "FontFileAssetKt>>getListBackground  2222 >>111>>jsonFolder: " + folder.name
                )
                if (folder.isDirectory && folder.listFiles()?.isEmpty() == false) {
                    folder.listFiles()?.forEach {
                        it?.let { file ->
                            Log.e(
                                "FontFileAssetKt",
                                "FontFileAssetKt>>getListBackground  in Json Folder >>file name: " + file.absolutePath
                            )
                            // The thumbnail path swaps the folder segment, so
                            // /x/bg/picture/sea.webp gives /x/bg/thumb/sea.webp; whether that
                            // thumb file exists is not checked here.
                            listJsonFile.add(
                                LottieStickerData(
                                    file.absolutePath,
                                    "",
                                    file.nameWithoutExtension,
                                    file.absolutePath.replace("/picture/", "/thumb/"),
                                )
                            )
                        }
                    }
                }
            } ?: run {
                Log.e("FontFileAssetKt", "FontFileAssetKt>>getListBackground  2222 >>2222")
            }
        } else {
            Log.e("FontFileAssetKt", "FontFileAssetKt>>getListBackground>>ELSE")
        }
        return listJsonFile
    }

    /**
     * Returns shape items from the mask subfolder, pairing each mask with a frame image of the
     * same file name in a sibling frame folder.
     */
    fun getListShape(folderFile: File): MutableList<LottieStickerData> {
        val listJsonFile: MutableList<LottieStickerData> = arrayListOf()
        if (folderFile.isDirectory && folderFile.listFiles()?.isEmpty() == false) {
            Log.e(
                "FontFileAssetKt",
                "FontFileAssetKt>>getListShape>>folderFile.listFiles(): " + folderFile.listFiles()?.size
            )

            folderFile.listFiles()?.forEach {
                Log.e(
                    "FontFileAssetKt",
                    "FontFileAssetKt>>getListShape  111 >>file name: " + it.absolutePath + "----name: " + it.name
                )
            }

            val jsonFolder = folderFile.listFiles()?.find { it.name == "mask" }
            jsonFolder?.let { folder ->
                Log.e(
                    "FontFileAssetKt",
                    "FontFileAssetKt>>getListShape  2222 >>111>>jsonFolder: " + folder.name
                )
                if (folder.isDirectory && folder.listFiles()?.isEmpty() == false) {
                    folder.listFiles()?.forEach {
                        it?.let { file ->
                            Log.e(
                                "FontFileAssetKt",
                                "FontFileAssetKt>>getListShape  in Json Folder >>file name: " + file.absolutePath
                            )
                            // For /x/s/mask/star.png this gives /x/s/frame/star.png; when that
                            // file is absent, the bundled android_asset URI is used instead, which
                            // is a URI string rather than a path on disk.
                            var linkFrame = file.absolutePath.replace("/mask/", "/frame/")
                            if (!File(linkFrame).exists()) linkFrame =
                                "file:///android_asset/shape/defaultframe.webp"
                            // The mask path fills both the first and fifth arguments, and the
                            // chosen frame link fills both the fourth and sixth.
                            listJsonFile.add(
                                LottieStickerData(
                                    file.absolutePath,
                                    "",
                                    file.nameWithoutExtension,
                                    linkFrame,
                                    file.absolutePath,
                                    linkFrame
                                )
                            )
                        }
                    }
                }
            } ?: run {
                Log.e("FontFileAssetKt", "FontFileAssetKt>>getListBackground  2222 >>2222")
            }
        } else {
            Log.e("FontFileAssetKt", "FontFileAssetKt>>getListBackground>>ELSE")
        }
        return listJsonFile
    }

    /**
     * Unlike the other list methods, this one takes every direct child of the folder, subfolders
     * included, with no name filter, and leaves the name empty; the same absolute path goes in as
     * both the first and fourth argument.
     */
    fun getListIcon(folderFile: File): MutableList<LottieStickerData> {
        val listJsonFile: MutableList<LottieStickerData> = arrayListOf()
        if (folderFile.isDirectory && folderFile.listFiles()?.isEmpty() == false) {
            Log.e(
                "FontFileAssetKt",
                "FontFileAssetKt>>getListIcon>>folderFile.listFiles(): " + folderFile.listFiles()?.size
            )

            folderFile.listFiles()?.forEach {
                Log.e(
                    "FontFileAssetKt",
                    "FontFileAssetKt>>getListIcon  111 >>file name: " + it.absolutePath + "----name: " + it.name
                )

                listJsonFile.add(
                    LottieStickerData(
                        it.absolutePath,
                        "",
                        "",
                        it.absolutePath
                    )
                )

            }
        } else {
            Log.e("FontFileAssetKt", "FontFileAssetKt>>getListIcon>>ELSE")
        }
        return listJsonFile
    }

    /**
     * Returns sticker items from the json subfolder; the thumbnail swaps /json/ for /thumb/ and
     * .json for .jpg, so /x/st/json/cat.json maps to /x/st/thumb/cat.jpg.
     */
    fun getListSticker(folderFile: File): MutableList<LottieStickerData> {
        val listJsonFile: MutableList<LottieStickerData> = arrayListOf()
        if (folderFile.isDirectory && folderFile.listFiles()?.isEmpty() == false) {
            Log.e(
                "FontFileAssetKt",
                "FontFileAssetKt>>getListSticker>>folderFile.listFiles(): " + folderFile.listFiles()?.size
            )

            folderFile.listFiles()?.forEach {
                Log.e(
                    "FontFileAssetKt",
                    "FontFileAssetKt>>getListSticker  111 >>file name: " + it.absolutePath
                )
            }

            val jsonFolder = folderFile.listFiles()?.find { it.name == "json" }
            jsonFolder?.let { folder ->
                if (folder.isDirectory && folder.listFiles()?.isEmpty() == false) {
                    folder.listFiles()?.forEach {
                        it?.let { file ->
                            Log.e(
                                "FontFileAssetKt",
                                "FontFileAssetKt>>getListSticker  in Json Folder >>file name: " + file.absolutePath
                            )
                            // Both replacements act on every occurrence in the full absolute path,
                            // so /json/ or .json inside a parent folder name is rewritten as well.
                            listJsonFile.add(
                                LottieStickerData(
                                    file.absolutePath,
                                    "",
                                    file.nameWithoutExtension,
                                    file.absolutePath
                                        .replace("/json/", "/thumb/")
                                        .replace(".json", ".jpg")
                                )
                            )
                        }
                    }
                }
            }
        } else {
            Log.e("FontFileAssetKt", "FontFileAssetKt>>getListSticker>>ELSE")
        }

        // Runs after both branches, so nothing is logged when the folder check failed and the list
        // stayed empty.
        listJsonFile.forEach {
            Log.e(
                "FontFileAssetKt",
                "FontFileAssetKt>>getListSticker>>ITEM>>name: ${it.name}---pathFile: ${it.pathFile}---thumb: ${it.pathThumb}"
            )
        }

        return listJsonFile
    }

    /**
     * Returns the absolute paths of all direct children, sorted by file name with case-sensitive
     * String ordering (Z.ttf before a.ttf); a missing or empty folder gives an empty list.
     */
    fun getListFonts(folderFile: File): List<String> {
        val listFontsFile: MutableList<File> = arrayListOf()
        if (folderFile.isDirectory && folderFile.listFiles()?.isEmpty() == false) {
            Log.e(
                "LottieImagesAdapter",
                "LottieImagesAdapter>>111>>folderFile.listFiles(): " + folderFile.listFiles()?.size
            )
            folderFile.listFiles()!!.forEach { file ->
                listFontsFile.add(file)
            }
        } else {
            Log.e("LottieImagesAdapter", "LottieImagesAdapter>>222")
        }
        return listFontsFile.sortedBy { it.name }.map { it.absolutePath }
    }


    /**
     * Sets the font only when filePath names an existing file; otherwise the view keeps its
     * current typeface.
     */
    fun setFontByName(context: Context?, textView: TextView, filePath: String) {
        Log.e("FontFileAsset", "FontFileAsset>>setFontByName>>filePath: $filePath")
        val file = File(filePath)
        if (file.exists()) {
            textView.typeface = Typeface.createFromFile(filePath)
        }
    }
}
