/*
 * Helpers for images and project folders: a RenderScript blur, compositing an image over a blurred
 * backdrop, EXIF-driven rotation written back to the same file, Glide center-crop scaling and PNG
 * saving. A second group builds and lists folders: per-timestamp editor drafts under
 * filesDir/draft, a template cache folder, and saved-output folders in both the public and the
 * app-specific DCIM directories. Listings run on Dispatchers.IO and sort newest first, by the
 * numeric folder name or by modification time. The two picker launchers open Matisse with the VIP
 * flag and ad values and return results under the request codes declared at the end.
 */
package com.selvolor.outrovideo.textanimation.utils

import android.app.Activity
import android.content.Context
import android.content.pm.ActivityInfo
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.media.ExifInterface
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import android.util.Log
import com.bumptech.glide.Glide
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.local.preference.AppSharedPreferences
import com.zhihu.matisse.Matisse
import com.zhihu.matisse.MimeType
import java.io.File
import java.io.FileOutputStream
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

/**
 * Blurs a mutable copy with ScriptIntrinsicBlur, so the receiver itself is left unchanged. The
 * output allocation takes the input's type, so both sizes always match. The U8_4 element expects
 * four 8-bit channels, like ARGB_8888, which is the fallback when config is null.
 * ScriptIntrinsicBlur accepts a radius in (0, 25], so the default is the maximum.
 */
fun Bitmap.blur(context: Context, radius: Int = 25): Bitmap {
    val outBitmap = copy(config ?: Bitmap.Config.ARGB_8888, true)
    val rs = RenderScript.create(context)
    val theIntrinsic: ScriptIntrinsicBlur
    val tmpIn: Allocation
    val tmpOut: Allocation
    tmpIn = Allocation.createFromBitmap(rs, this, Allocation.MipmapControl.MIPMAP_NONE, Allocation.USAGE_SCRIPT)
    tmpOut = Allocation.createTyped(rs, tmpIn.type)
    theIntrinsic = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs))
    theIntrinsic.setRadius(radius.toFloat())
    theIntrinsic.setInput(tmpIn)
    theIntrinsic.forEach(tmpOut)
    tmpOut.copyTo(outBitmap)
    return outBitmap
}

/**
 * Returns only the last path segment, and null when nothing exists at the path. A relative string
 * is resolved against the working directory.
 */
fun String.getFileNameFromPath(): String? {
    val file = File(this)
    return if (file.exists()) {
        file.name
    } else {
        null
    }
}

/**
 * Keeps only draft subfolders that hold at least one entry and whose name without extension parses
 * as a Long, which is the timestamp that getEditorFolderPath uses. They are sorted by that number
 * descending, so folders 150 and 200 come out as 200, 150. A null listing gives an empty list.
 */
suspend fun Context.getMyDraftFiles(): List<File> = withContext(Dispatchers.IO) {
    val listFiles = getDraftPath().listFiles()
    listFiles?.filter { child ->
        val children = child.listFiles()
        !children.isNullOrEmpty() && child.nameWithoutExtension.toLongOrNull() != null
    }?.toList()?.sortedByDescending { s -> s.nameWithoutExtension.toLong() } ?: emptyList()
}

/**
 * Returns the absolute path of every entry in the template cache folder, files and folders alike,
 * unsorted, and logs each one. A null listing gives an empty list.
 */
suspend fun Context.getMyTemplateDraftFiles(): List<String> = withContext(Dispatchers.IO) {
    val list: List<String> = getTemplateDraftPath().listFiles()?.map { it.absolutePath }?.filter { it.isNotEmpty() }
            ?: listOf()
    list.forEach { Log.e("ImageExtension", "ImageExtension>>getMyTemplateDraftFiles>>path: $it") }
    list
}

/**
 * Merges the public and app-specific done folders under the draft rule: numeric name and a
 * non-empty listing. A plain file fails the second check because listFiles returns null for it.
 * The merged list is sorted by that number descending, so entries from both places interleave.
 */
suspend fun Context.getMySavedFiles(): List<File> = withContext(Dispatchers.IO) {
    val listResult = mutableListOf<File>()
    listResult.addAll(getDoneFolderPath().listFiles()?.filter { file -> file.nameWithoutExtension.toLongOrNull() != null && (file.listFiles()?.isNotEmpty() == true) } ?: listOf())
    listResult.addAll(getDoneBackupFolderPath().listFiles()?.filter { file -> file.nameWithoutExtension.toLongOrNull() != null && (file.listFiles()?.isNotEmpty() == true) } ?: listOf())
    listResult.sortedByDescending { s -> s.nameWithoutExtension.toLong() }
}

/**
 * Reads the same two DCIM folders as getMySavedFiles but never creates them. It keeps files whose
 * full path contains .mp4, .png or .jpg anywhere, not only at the end. toSet drops entries with
 * equal paths before the sort by last-modified time, newest first.
 */
suspend fun Context.getMySavedForVideoMakerFiles(): List<File> = withContext(Dispatchers.IO) {
    val listFile1 = File(
        this@getMySavedForVideoMakerFiles.getExternalFilesDir(Environment.DIRECTORY_DCIM),
        getString(R.string.app_name_save_file)
    ).listFiles() ?: arrayOf()
    val listFile2 = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
        getString(R.string.app_name_save_file)
    ).listFiles() ?: arrayOf()
    (listFile2 + listFile1).filter { file ->
        (file.absolutePath.contains(".mp4") || file.absolutePath.contains(".png") || file.absolutePath.contains(".jpg")) && file.exists()
    }.toSet().sortedByDescending { s -> s.lastModified() }
}

/**
 * Builds filesDir/draft/<time> and creates it if missing, so callers can write into it at once.
 * The time becomes the folder name that getMyDraftFiles later parses as a Long.
 */
fun Context.getEditorFolderPath(time: Long): String {
    val editorFile = File("${filesDir.absolutePath}/draft/${time}")
    if (editorFile.exists().not()) {
        editorFile.mkdirs()
    }
    return editorFile.absolutePath
}

/**
 * Creates filesDir/draft if missing, so drafts and their listing share one parent folder.
 */
fun Context.getDraftPath(): File {
    File("${filesDir.absolutePath}/draft/").let { draftFile ->
        if (draftFile.exists().not()) {
            draftFile.mkdirs()
        }
        return draftFile
    }
}

/**
 * Same as getDraftPath, but under cacheDir/template_editor, which the system may clear.
 */
fun Context.getTemplateDraftPath(): File {
    File("${cacheDir.absolutePath}/template_editor/").let { draftFile ->
        if (draftFile.exists().not()) {
            draftFile.mkdirs()
        }
        return draftFile
    }
}

/**
 * A time of 0 leaves everything untouched. getEditorFolderPath creates the folder, so it exists
 * here. Only its direct children are deleted before the folder itself. File.delete returns false
 * for a non-empty directory, so removing the folder depends on it holding no subfolders.
 */
fun Context.deleteEditorFolderPath(time: Long) {
    if (time == 0L) return
    File(this.getEditorFolderPath(time)).let {
        if (it.exists()) {
            it.listFiles().forEach { childFile -> childFile.delete() }
            it.delete()
        }
    }
}

/**
 * Get video backup project path at app-specific DCIM directory.
 */
fun Context.getDoneBackupFolderPath(): File {
    // Uses the same subfolder name as getDoneFolderPath, so getMySavedFiles finds projects under
    // one name in both places.
    val doneFile = File(
        getExternalFilesDir(Environment.DIRECTORY_DCIM),
        getString(R.string.app_name_save_file)
    )
    if (doneFile.exists().not()) {
        doneFile.mkdirs()
    }
    return doneFile
}

/**
 * Get saved video project path at public DCIM directory.
 */
fun Context.getDoneFolderPath(): File {
    val doneFile = File(
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM),
        getString(R.string.app_name_save_file)
    )
    // mkdirs returns false instead of throwing when it cannot create the folder, so callers still
    // receive the File.
    if (doneFile.exists().not()) {
        doneFile.mkdirs()
    }
    return doneFile
}

/**
 * Multi-select image picker: images only, up to maxSelectable items (60 by default), with numbered
 * selection. The result comes back under REQUEST_GALLERY. GifSizeFilter gets 320 by 320 pixels and
 * 5 MB.
 */
fun Activity.navigatePicturePickerActivity(
    maxSelectable: Int = 60
) {
    val nativeAd = AdsConfig.nativeAd
    val introNativeAdsValueLevel = AppSharedPreferences.get("introNativeAdsValueLevel", "")
    Matisse.from(this,
        EffectMakerApplication.isCheckedPayVipPackage(),
        nativeAd,
        introNativeAdsValueLevel)
        .choose(MimeType.ofImage(), false)
        .showSingleMediaType(true)
        .countable(true)
        .maxSelectable(maxSelectable)
        .addFilter(GifSizeFilter(320, 320, 5242880)) // 5 MB
        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        .thumbnailScale(0.85f)
        .imageEngine(Glide4Engine())
        .autoHideToolbarOnSingleTap(true)
        .setClickableThumbToPreview(false)
        .forResult(REQUEST_GALLERY, false)
}

/**
 * Single-item picker over MimeType.ofAll with a 1 MB original-size cap. Its result comes back
 * under REQUEST_GALLERY_FOR_SINGLE_IMAGE.
 */
fun Activity.navigatePicturePickerSingleActivity() {
    val nativeAd = AdsConfig.nativeAd
    val introNativeAdsValueLevel = AppSharedPreferences.get("introNativeAdsValueLevel", "")
    Matisse.from(this,
        EffectMakerApplication.isCheckedPayVipPackage(),
        nativeAd,
        introNativeAdsValueLevel)
        .choose(MimeType.ofAll(), false)
        .showSingleMediaType(true)
        .countable(false)
        .maxOriginalSize(1) // 1 MB
        .maxSelectable(1)
        .addFilter(GifSizeFilter(320, 320, 5242880)) // 5 MB
        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED)
        .thumbnailScale(0.85f)
        .imageEngine(Glide4Engine())
        .autoHideToolbarOnSingleTap(true)
        .setClickableThumbToPreview(false)
        .forResult(REQUEST_GALLERY_FOR_SINGLE_IMAGE, true)
}

/**
 * Draws the blurred bitmap at full size, then the receiver with its top-left corner at
 * (leftByCrop, topByCrop). The result has the backdrop's size, so anything past its edges is
 * clipped. Example: a 600x600 image at (60, 240) on a 720x1080 backdrop covers x 60..660 and y
 * 240..840. A null input gives null.
 */
fun Bitmap?.overlay(blurBitmap: Bitmap?, leftByCrop: Int, topByCrop: Int): Bitmap? {
    if (this == null || blurBitmap == null) return null
    val bmOverlay = Bitmap.createBitmap(blurBitmap.width, blurBitmap.height, blurBitmap.config ?: Bitmap.Config.ARGB_8888)
    val canvas = Canvas(bmOverlay)
    canvas.drawBitmap(blurBitmap, Matrix(), null)
    canvas.drawBitmap(this, leftByCrop.toFloat(), topByCrop.toFloat(), null)
    return bmOverlay
}

/**
 * The receiver is the temp-file prefix. createTempFile adds a unique part and .jpg in DCIM/Camera,
 * and it throws IllegalArgumentException for a prefix shorter than three characters.
 */
fun String.createImageFile(): File {
    // Create an image file name
    val storageDir: File = File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM), "Camera")
    if (storageDir.exists().not()) {
        storageDir.mkdirs()
    }
    return File.createTempFile(
        this, /* prefix */
        ".jpg", /* suffix */
        storageDir      /* directory */);
}

/**
 * Reads the MediaStore DATA column for the URI. When the resolver gives no cursor, or reading
 * throws, it falls back to the URI's own path or an empty string.
 */
fun Context.getRealPathFromURI(contentURI: Uri): String {
    val projection = arrayOf(MediaStore.Images.Media.DATA)
    val cursor = contentResolver.query(contentURI, projection, null, null, null);
    return if (cursor == null) {
        contentURI.path ?: ""
    } else {
        try {
            cursor.moveToFirst();
            val idx = cursor.getColumnIndex(projection[0]);
            val path = cursor.getString(idx);
            cursor.close();
            path
        } catch (e: Exception) {
            e.printStackTrace()
            contentURI.path ?: ""
        }
    }
}

/**
 * Same lookup without a try/catch, so cursor exceptions reach the caller. Only a null cursor falls
 * back to the URI path.
 */
fun getRealPathFromURI1(context: Context, contentURI: Uri): String {
    val projection = arrayOf(MediaStore.Images.Media.DATA)
    val cursor = context.contentResolver.query(contentURI, projection, null, null, null) ?: return contentURI.path ?: ""
    cursor.moveToFirst()
    val columnIndex = cursor.getColumnIndex(projection[0])
    val path = cursor.getString(columnIndex)
    cursor.close()
    return path
}

/**
 * Rewrites the image file in place and returns the same path. A degree of 0 or less returns at
 * once. Only landscape bitmaps (width greater than height) are rotated; all others are re-encoded
 * unrotated. Errors are logged and the path is still returned.
 */
fun String.rotateImage(degree: Int): String {
    try {
        if (degree <= 0) {
            return this
        }
        var bmp: Bitmap
        bmp = BitmapFactory.decodeFile(this)
        val matrix = Matrix()
        if (bmp.width > bmp.height) {
            matrix.setRotate(degree.toFloat())
            bmp = Bitmap.createBitmap(bmp, 0, 0, bmp.width, bmp.height, matrix, true)
        }
        val out = FileOutputStream(this)
        // Takes the text after the last slash, then after the last dot. Without a dot the whole
        // file name counts as the extension and falls to JPEG. Example: /a/photo.PNG gives PNG,
        // which is matched case-insensitively.
        val ext = run {
            var ext = this.substring(this.lastIndexOf("/") + 1)
            ext.substring(ext.lastIndexOf(".") + 1)
        }

        val imageoutStream = FileOutputStream(this)
        // png is re-encoded as PNG and every other extension as JPEG, at quality 100, so the
        // truncated file is always written back.
        if (ext.equals("png", ignoreCase = true)) {
            bmp.compress(Bitmap.CompressFormat.PNG, 100, imageoutStream)
        } else {
            bmp.compress(Bitmap.CompressFormat.JPEG, 100, imageoutStream)
        }
        imageoutStream.close()
        out.flush()
        out.close()
        bmp.recycle()
    } catch (e: Exception) {
        e.printStackTrace()
    }
    return this
}

/**
 * Maps the EXIF orientation to a clockwise angle for rotateImage. Normal or undefined gives 0 and
 * leaves the file as is. Any other value, the mirrored ones included, is treated as 90. If the
 * EXIF data cannot be read, the path is returned unchanged.
 */
fun String.autoRotateImage(): String {
    return try {
        val exif = ExifInterface(this)
        when (exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL)) {
            ExifInterface.ORIENTATION_NORMAL, ExifInterface.ORIENTATION_UNDEFINED -> rotateImage(0)
            ExifInterface.ORIENTATION_ROTATE_90 -> rotateImage(90)
            ExifInterface.ORIENTATION_ROTATE_180 -> rotateImage(180)
            ExifInterface.ORIENTATION_ROTATE_270 -> rotateImage(270)
            else -> rotateImage(90)
        }
    } catch (e: Exception) {
        e.printStackTrace()
        this
    }
}

/**
 * Copies an asset once to the same relative path under cacheDir, so "fonts/a.ttf" becomes
 * cacheDir/fonts/a.ttf. Later calls reuse an existing copy and never refresh it. An empty name or
 * any failure returns null.
 */
fun Context.getFileFromAssets(fileName: String): File? {
    if (fileName.isEmpty()) return null
    return try {
        val file = File(cacheDir, fileName)
        val parentFolder = "$cacheDir/${File(fileName).parent}"
        File(parentFolder).let {
            if (!it.exists()) {
                it.mkdirs()
            }
        }
        if (!file.exists()) {
            file.outputStream().use { outputStream ->
                assets.open(fileName).use { inputStream ->
                    inputStream.copyTo(outputStream)
                }
            }
        }
        file
    } catch (e: Exception) {
        null
    }
}

/**
 * Deletes quietly and ignores both a missing file and any exception. File.delete removes a
 * directory only when it is empty.
 */
fun tryDeleteFile(path: String) {
    try {
        File(path).let {
            if (it.exists()) {
                it.delete()
            }
        }
    } catch (_: Exception) {
    }
}

/**
 * Always writes PNG at quality 100, whatever the path's extension. It returns the path on success
 * and null on any failure; use closes the stream.
 */
fun Bitmap.saveToFile(path: String): String? {
    return try {
        FileOutputStream(path).use { out ->
            compress(Bitmap.CompressFormat.PNG, 100, out)
        }
        path
    } catch (e: Exception) {
        null
    }
}

/**
 * A blocking Glide load, so it must run off the main thread, where Glide's get throws. The default
 * size is read from FFmpegCommandGenerator at each call. Center-crop fills exactly width by
 * height, the disk cache is skipped and setHasAlpha(false) marks the result opaque. Any error
 * gives null.
 */
fun String.scaleBitmap(context: Context, width: Int = FFmpegCommandGenerator.widthSelected, height: Int = FFmpegCommandGenerator.heightSelected): Bitmap? {
    return try {
        Glide.with(context)
            .asBitmap()
            .load(this)
            .diskCacheStrategy(DiskCacheStrategy.NONE)
            .apply(RequestOptions.centerCropTransform())
            .submit(width, height)
            .get().apply {
                setHasAlpha(false)
            }
    } catch (e: Exception) {
        null
    }
}

/**
 * Request codes passed to Matisse forResult and matched when results return; each must stay
 * distinct.
 */
const val REQUEST_GALLERY = 2393
const val REQUEST_GALLERY_FOR_GET_IMAGE_USE_FOR_BOTTOM_SHEET = 24933
const val REQUEST_GALLERY_FOR_GET_IMAGE_USE_FOR_CHANGE_BG = 24932
const val REQUEST_GALLERY_FOR_GET_IMAGE_USE_FOR_LOTTIE = 24931
const val REQUEST_GALLERY_FOR_SINGLE_IMAGE = 24930
const val REQUEST_GALLERY_FOR_SINGLE_IMAGE_IN_EDITOR_SCREEN = 230531
