/*
 * Downloads asset files into the app's cache and unpacks password-protected zip archives into
 * per-category folders there, returning the path of what was extracted. Each checkDownload method
 * forwards to a private wrapper that switches to Dispatchers.IO. The sticker wrapper calls
 * downloadSticker, which streams the response body itself and passes the resulting path to
 * downloadStickerResult on the main thread; the other wrappers call a helper function with this
 * controller. The unzip methods share one pattern: derive a folder from the archive name, reuse it
 * if it is already non-empty, otherwise extract it with a key from FFmpegCommandGenerator and
 * return a path inside it, or "" on failure. applySticker reads a Lottie JSON file and loads its
 * thumbnail into a StickerBitmapTarget.
 */
package com.selvolor.outrovideo.textanimation.controller

import android.content.Context
import android.util.Log
import androidx.appcompat.app.AppCompatActivity
import androidx.core.util.Pair
import androidx.lifecycle.lifecycleScope
import com.airbnb.lottie.LottieAnimationView
import com.bumptech.glide.Glide
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.core.ffmpeg.FFmpegCommandGenerator
import com.selvolor.outrovideo.textanimation.data.entities.LottieStickerFormatEntity
import com.selvolor.outrovideo.textanimation.data.entities.MainDataEffectLottieEntity
import com.selvolor.outrovideo.textanimation.data.network.VideoTemplateService
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import com.selvolor.outrovideo.textanimation.ui.edit.VideoEditorFragment
import com.selvolor.outrovideo.textanimation.utils.shape.SquareFragment
import com.selvolor.outrovideo.textanimation.utils.text_editor.TextFragment
import com.selvolor.outrovideo.textanimation.utils.view.StickerItem
import com.selvolor.outrovideo.textanimation.utils.view.StickerView
import com.zhihu.matisse.utils.MatisseUtils
import java.io.BufferedOutputStream
import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.FileNotFoundException
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStreamReader
import java.net.URI
import java.net.URLEncoder
import kotlin.jvm.internal.Ref
import kotlin.system.exitProcess
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import net.lingala.zip4j.ZipFile
import org.json.JSONException
import org.json.JSONObject

class ControlDownloadController(val templateService: VideoTemplateService){
    /**
     * Folder names that the getDocumentFolder methods join to the cache directory.
     * EFFECT_ZIP_FOLDER is also used as a name prefix, so unzip targets look like "zip_<name>"
     * rather than a "zip" subfolder.
     */
    private val EFFECT_ZIP_FOLDER = "zip"
    private val EFFECT_NEW_FORMAT_FOLDER = "lottie_transition"
    private val EFFECT_NEW_FORMAT_FOLDER_FONT = "lottie_font"
    private val EFFECT_NEW_FORMAT_FOLDER_STICKER = "lottie_sticker"
    private val EFFECT_NEW_FORMAT_FOLDER_BACKGROUND = "background"
    private val EFFECT_NEW_FORMAT_FOLDER_ICON = "icon"
    private val EFFECT_NEW_FORMAT_FOLDER_SHAPE = "shape"
    private val EFFECT_NEW_FORMAT_FOLDER_VIDEO_TEMPLATE = "video_template_intro"
    private val EFFECT_NEW_FORMAT_FOLDER_EFFECT = "effect_maker"

    /**
     * The private download wrappers only switch to Dispatchers.IO and pass their arguments on,
     * together with this controller, so the caller's coroutine suspends until the helper returns.
     */
    private suspend fun downloadBackground(mainActivity: HomeTemplateActivity, pathDownload: String,
                                           fileOut: File, name: String, lottieImageViewController: LottieImageViewController) {
        withContext(Dispatchers.IO) {
            downloadBackgroundBlock(lottieImageViewController, fileOut, this@ControlDownloadController, mainActivity, pathDownload, name)
        }
    }
    private suspend fun downloadFont(context: AppCompatActivity,
                                     pathDownload: String, fileOut: File, name: String, textEditorDialogFragment: TextFragment) {
        withContext(Dispatchers.IO) {
            downloadFontTask(textEditorDialogFragment, pathDownload,  name,
                this@ControlDownloadController, fileOut, context)

        }
    }
    private suspend fun downloadIcon(mainActivity: HomeTemplateActivity,
                                     pathDownload: String, fileOut: File, name: String, lottieImageViewController: LottieImageViewController) {
        withContext(Dispatchers.IO) {
            downloadIconTask(lottieImageViewController, fileOut, this@ControlDownloadController, mainActivity, pathDownload, name)
        }
    }
    private suspend fun downloadShape(mainActivity: HomeTemplateActivity, pathDownload: String,
                                      fileOut: File, name: String, squareFragmentListener: SquareFragment.SquareFragmentKtListener) {
        withContext(Dispatchers.IO) {
            downloadShapeTask(this@ControlDownloadController, squareFragmentListener, fileOut, mainActivity, pathDownload, name)
        }
    }
    private suspend fun downloadSticker(mainActivity: HomeTemplateActivity, pathDownload: String,
                                        fileOut: File, name: String, lottieImageViewController: LottieImageViewController) {
        withContext(Dispatchers.IO) {
            downloadSticker(lottieImageViewController, name, pathDownload,
                fileOut, mainActivity)
        }
    }
    /**
     * Streams the file at pathDownload into fileOut while a progress coroutine runs on the main
     * thread, then reports the outcome on the main thread. coroutineScope makes this function
     * return only after the progress job and the result callback have finished, and a failure in
     * the progress job cancels the whole scope.
     */
    suspend fun downloadSticker(
        lottieImageViewController: LottieImageViewController,
        name: String,
        pathDownload: String,
        fileOut: File,
        mainActivity: HomeTemplateActivity
    ) = coroutineScope {
        // Progress shown on the main thread while the download runs
        val progress = Ref.IntRef()
        // The progress counter is handed to updateStickerProgress by reference. When this function
        // is reached through checkDownloadSticker, the copy below runs on Dispatchers.IO while
        // this job runs on Main.
        val job = launch(Dispatchers.Main) { updateStickerProgress(progress, lottieImageViewController, pathDownload, name) }
        // runCatching turns any exception from the request or the copy into null, so absolutePath
        // is non-null only when the whole body was written.
        val absolutePath: String? = runCatching {
            val run = templateService.downloadFromUrl(pathDownload).execute()
            // A non-successful response or a null body leaves the path null, and fileOut is never
            // opened.
            val body = if (run.isSuccessful) run.body() else null
            var pair: String? = null
            if (body != null) {
                val inputStream = body.byteStream()
                FileOutputStream(fileOut).also { output ->
                    val bufferOut = BufferedOutputStream(output)
                    // Copies the body in 1024-byte chunks. read returns -1 at the end of the
                    // stream, and count holds how many bytes of data are valid for each write.
                    val data = ByteArray(1024)
                    var count: Int
                    while (inputStream.read(data).also {
                            count = it
                        } != -1) {
                        bufferOut.write(data, 0, count)
                    }
                    // The buffer is flushed before closing so that the last partial chunk reaches
                    // the file. The path is recorded only after both streams are closed.
                    bufferOut.flush()
                    inputStream.close()
                    bufferOut.close()
                    pair = fileOut.absolutePath
                }
            }
            pair
        }.getOrNull()
        // Waits for the progress coroutine to end before delivering the result, so
        // downloadStickerResult never runs while updateStickerProgress is still active.
        job.join()
        // downloadStickerResult receives null for a failed download and the written file's path on
        // success.
        withContext(Dispatchers.Main) {
            downloadStickerResult(
                lottieImageViewController,
                absolutePath,
                fileOut,
                pathDownload,
                this@ControlDownloadController,
                mainActivity
            )
        }
    }

    /**
     * Returns the last path segment of a URL or file path. Encoding first turns "/" into "%2F" so
     * the URI parser takes the whole string as one path, and getPath decodes it back. For example,
     * "/cache/lottie_sticker/Star.zip" gives "Star.zip", which callers lowercase and strip of
     * ".zip" to get "star".
     */
    private fun extractFileNameFromUrl(urlString: String): String {
        val encodedUrl = URLEncoder.encode(urlString, "UTF-8")
        val uri = URI(encodedUrl)
        val path = uri.path
        val file = File(path)
        return file.name
    }
    /**
     * Each folder getter returns cacheDir + "/" + one of the folder constants, for example
     * "<cacheDir>/background"; none of them creates the folder.
     */
    private fun getDocumentFolderBackgroundPath(context: Context): String {
        val cacheDir: File = context.cacheDir // Get the cache directory
        return cacheDir.absolutePath + "/" + EFFECT_NEW_FORMAT_FOLDER_BACKGROUND
    }

    private fun getDocumentFolderEffectPath(context: Context): String {
        val cacheDir: File = context.cacheDir // Get the cache directory
        return cacheDir.absolutePath + "/" + EFFECT_NEW_FORMAT_FOLDER_EFFECT
    }

    private fun getDocumentFolderFontPath(context: Context): String {
        val cacheDir: File = context.cacheDir // Get the cache directory
        return cacheDir.absolutePath + "/" + EFFECT_NEW_FORMAT_FOLDER_FONT
    }
    /**
     * Returns the same folder as getDocumentFolderFontPath, so font archives extract directly
     * under "<cacheDir>/lottie_font".
     */
    private fun getDocumentFolderFontZipPath(context: Context): String {
        return getDocumentFolderFontPath(context)
    }
    private fun getDocumentFolderIconPath(context: Context): String {
        val cacheDir: File = context.cacheDir // Get the cache directory
        return cacheDir.absolutePath + "/" + EFFECT_NEW_FORMAT_FOLDER_ICON
    }
    private fun getDocumentFolderPath(context: Context): String {
        val cacheDir: File = context.cacheDir // Get the cache directory
        return cacheDir.absolutePath + "/" + EFFECT_NEW_FORMAT_FOLDER
    }
    private fun getDocumentFolderShapePath(context: Context): String {
        val cacheDir: File = context.cacheDir // Get the cache directory
        return cacheDir.absolutePath + "/" + EFFECT_NEW_FORMAT_FOLDER_SHAPE
    }
    private fun getDocumentFolderStickerPath(context: Context): String {
        val cacheDir: File = context.cacheDir // Get the cache directory
        return cacheDir.absolutePath + "/" + EFFECT_NEW_FORMAT_FOLDER_STICKER
    }
    private fun getDocumentFolderVideoTemplatePath(context: Context): String {
        val cacheDir: File = context.cacheDir // Get the cache directory
        return cacheDir.absolutePath + "/" + EFFECT_NEW_FORMAT_FOLDER_VIDEO_TEMPLATE
    }
    /**
     * Returns the same folder as getDocumentFolderVideoTemplatePath.
     */
    private fun getDocumentFolderVideoTemplateZipPath(context: Context): String {
        return getDocumentFolderVideoTemplatePath(context)
    }

    /**
     * Gives "<cacheDir>/lottie_transition/zip". unzip then appends "_" + name, so extraction goes
     * to a sibling such as "<cacheDir>/lottie_transition/zip_fire".
     */
    private fun getDocumentFolderZipPath(context: Context): String {
        return getDocumentFolderPath(context) + "/" + EFFECT_ZIP_FOLDER
    }
    /**
     * Extracts a font archive into "<cacheDir>/lottie_font/<name>" and returns the path of the
     * first entry listed there, or "" if extraction throws or yields nothing. For example,
     * ".../Roboto.zip" is extracted into the folder "roboto".
     */
    internal fun unzipFont(context: Context, filePath: String, urlDownload: String, isUsePass: Boolean = true): String {
        var file: File
        var realPath = ""
        val fileName = extractFileNameFromUrl(filePath).lowercase().replace(".zip", "")
        Log.e("unzip", "unzip>>filePath: $filePath---urlDownload: $urlDownload")
        file = File(getDocumentFolderFontZipPath(context) + "/" + fileName)
        // A non-empty folder counts as an earlier extraction: its first entry is returned at once,
        // and the archive at filePath is left in place.
        if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
            return file.listFiles()!![0].absolutePath
        }
        Log.e("unzip", "unzip>>check 2222")
        try {
            // The archive is opened with the password from FFmpegCommandGenerator.getUnzipKey. A
            // wrong key, or a corrupt or missing file, ends in the catch block.
            val zipFile = ZipFile(
                filePath,
                FFmpegCommandGenerator.getUnzipKey().toCharArray()
            )
            zipFile.extractAll(file.absolutePath)
            Log.e("unzip", "unzip>>check 2222>>extractAll..>>file.absolutePath: " + file.absolutePath)
            // Only a non-empty result gives a path; an archive with no entries leaves realPath as
            // "".
            if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
                realPath = file.listFiles()!![0].absolutePath

            }
        } catch (e: Exception) {
            // On failure, delete is called on the archive and on the target folder if they exist,
            // and realPath stays "".
            Log.e("unzip", "unzip>>check 2222>>Exception..>>${e.message}")
            e.printStackTrace()
            if (File(filePath).exists()) {
                File(filePath).delete()
            }
            if (file.exists()) {
                file.delete()
            }
        }
        // After every extraction attempt, successful or not, the archive is deleted, leaving only
        // the extracted folder.
        if (File(filePath).exists()) {
            File(filePath).delete()
        }
        return realPath
    }
    /**
     * Forwards the path of file to the fragment together with the entity and name; this function
     * does no suspending work of its own.
     */
    suspend fun applyEffect(videoEditorFragment: VideoEditorFragment, mainDataEntity: MainDataEffectLottieEntity,
                    file: File, name: String) {
        val effectLottiePathFile = file.path
        videoEditorFragment.setUIWhenClickItem(mainDataEntity, effectLottiePathFile, name)
    }
    /**
     * Builds a sticker from a Lottie JSON file. It reads the text, takes its "w" and "h", parses
     * the text into a LottieStickerFormatEntity with the activity's gson, then has Glide decode
     * the thumbnail at that size into a StickerBitmapTarget. It runs in the fragment's
     * lifecycleScope, so the file read happens on the main thread, and it requires
     * homeTemplateActivity to be non-null.
     */
    fun applySticker(videoEditorFragment: VideoEditorFragment, lottieStickerPathFile: String,
                     stickerView: StickerView, lottieImageProcess: LottieImageProcess,
                     listPairIdAndLottieView: MutableList<Pair<StickerItem, LottieAnimationView>>, lottieStickerPathThumb: String){
        videoEditorFragment.lifecycleScope.launch {
            val inputStream: String = getInputStreamFromFile(videoEditorFragment.homeTemplateActivity!!, lottieStickerPathFile)
            // -1 marks a missing size. The Glide load runs only when both dimensions are positive
            // and the entity parsed, for example w=512 and h=512.
            var width = -1
            var height = -1
            try {
                val jsonObject = JSONObject(inputStream)
                // A missing or null "w" or "h" keeps -1. A value that is not a number throws
                // JSONException, which is caught below, and any value read before it is kept.
                if (!jsonObject.isNull("w")) {
                    width = jsonObject.getInt("w")
                }
                if (!jsonObject.isNull("h")) {
                    height = jsonObject.getInt("h")
                }
            } catch (e: JSONException) {
                e.printStackTrace()
            }
            // Any Gson exception becomes null, which skips the sticker.
            val lottieSticker:  LottieStickerFormatEntity? = runCatching { videoEditorFragment.homeTemplateActivity!!.gson.fromJson(inputStream, LottieStickerFormatEntity::class.java) }.getOrNull()
            if (width > 0 && height > 0 && lottieSticker != null) {
                Glide.with(videoEditorFragment.homeTemplateActivity!!)
                    .asBitmap()
                    .load(lottieStickerPathThumb)
                    .override(width, height)
                    .into(
                        StickerBitmapTarget(stickerView, inputStream, width, height,
                            lottieSticker, lottieStickerPathThumb, lottieStickerPathFile, videoEditorFragment,
                        lottieImageProcess, listPairIdAndLottieView)
                    )
            }
            // The dialog is dismissed whether or not a sticker was added; the Glide load into the
            // target may complete after this call.
            videoEditorFragment.homeTemplateActivity!!.dismissDialog("C1111")
        }
    }
    /**
     * The checkDownload methods forward unchanged to the private wrappers and return once the
     * wrapper returns.
     */
    suspend fun checkDownloadBackground( mainActivity: HomeTemplateActivity, pathDownload: String, fileOut: File,
                                         name: String, lottieImageViewController: LottieImageViewController) {
        downloadBackground(mainActivity, pathDownload, fileOut, name, lottieImageViewController)
    }
    suspend fun checkDownloadFont( mainActivity: AppCompatActivity,
                                        pathDownload: String, fileOut: File,
                                         name: String, textEditorDialogFragment: TextFragment) {
        downloadFont(mainActivity, pathDownload, fileOut, name, textEditorDialogFragment)
    }
    suspend fun checkDownloadIcon(mainActivity: HomeTemplateActivity,
                                  pathDownload: String, fileOut: File,
                                  name: String, lottieImageViewController: LottieImageViewController) {
        downloadIcon(mainActivity, pathDownload, fileOut, name, lottieImageViewController)
    }
    suspend fun checkDownloadShape(mainActivity: HomeTemplateActivity, pathDownload: String,
                                   fileOut: File, name: String,
                                   squareFragmentListener: SquareFragment.SquareFragmentKtListener) {
        downloadShape(mainActivity, pathDownload, fileOut, name, squareFragmentListener)
    }
    suspend fun checkDownloadSticker(mainActivity: HomeTemplateActivity, pathDownload: String,
                                     fileOut: File, name: String, lottieImageViewController: LottieImageViewController) {
        downloadSticker(mainActivity, pathDownload, fileOut, name,lottieImageViewController)
    }

    /**
     * Reads a text file into one string, appending '\n' after every line, so the result ends with
     * a newline even when the file does not. A missing file or a read error is logged, and the
     * text read up to that point is returned.
     */
    fun getInputStreamFromFile(context: Context, path: String): String {
        val result = StringBuilder()
        try {
            val file: File = File(path)
            val fileInputStream: FileInputStream = FileInputStream(file)
            val reader = BufferedReader(InputStreamReader(fileInputStream))
            while (true) {
                val line = reader.readLine() ?: break
                Log.d("line: ", line);
                result.append(line)
                result.append('\n')
            }
            reader.close()
            fileInputStream.close()
        } catch (e: FileNotFoundException) {
            e.printStackTrace()
        } catch (e: OutOfMemoryError) {
            // On OutOfMemoryError the app shows a toast and ends the process with exitProcess(0)
            // instead of returning.
            e.printStackTrace()
            MatisseUtils.showToast(
                EffectMakerApplication.application,
                EffectMakerApplication.application.getString(R.string.exit_app_now_message)
            )
            exitProcess(0)
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return result.toString()
    }
    /**
     * Tells whether "<cacheDir>/effect_maker/<name without .zip>" exists and has entries, the same
     * test unzipEffect makes before extracting. For example, "fire.zip" checks
     * "<cacheDir>/effect_maker/fire".
     */
    fun isPathFolderEffectByNameExist(context: Context, name: String): Boolean {
        val file = File(getDocumentFolderEffectPath(context) + "/" + name.replace(".zip", ""))
        Log.e("ControlDownloadController",
            "ControlDownloadController>>isPathFolderEffectByNameExist>>file path: ${file.absolutePath}")
        if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
            return true
        }
        return false
    }
    /**
     * Follows the same extraction pattern as unzipFont, targeting
     * "<cacheDir>/lottie_transition/zip_<name>". The archive is deleted only when extraction
     * throws, so it stays after a success.
     */
    fun unzip(context: Context, filePath: String, urlDownload: String, isUsePass: Boolean = true): String {
        var file: File
        var realPath = ""
        val fileName = extractFileNameFromUrl(filePath).lowercase().replace(".zip", "")
        Log.e("unzip", "unzip>>filePath: $filePath---urlDownload: $urlDownload")
        file = File(getDocumentFolderZipPath(context) + "_" + fileName)
        if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
            return file.listFiles()!![0].absolutePath
        }
        Log.e("unzip", "unzip>>check 2222")
        try {
            val zipFile = ZipFile(
                filePath,
                FFmpegCommandGenerator.getUnzipKey().toCharArray()
            )
            zipFile.extractAll(file.absolutePath)
            Log.e("unzip", "unzip>>check 2222>>extractAll..>>file.absolutePath: " + file.absolutePath)
            if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
                    realPath = file.listFiles()!![0].absolutePath

            }
        } catch (e: Exception) {
            Log.e("unzip", "unzip>>check 2222>>Exception..>>${e.message}")
            e.printStackTrace()
            if (File(filePath).exists()) {
                File(filePath).delete()
            }
            if (file.exists()) {
                file.delete()
            }
        }
        return realPath
    }
    /**
     * Extracts next to the archive itself, so "/a/b/Fire.zip" goes to "/a/b/zip_fire", and returns
     * the path of the first listed entry. A non-empty target is reused without touching the
     * archive. On success the archive is kept; on failure delete is called on it and on the
     * target.
     */
    fun unzip(fileZip: File): String {
        var realPath = ""
        val fileName = extractFileNameFromUrl(fileZip.absolutePath).lowercase().replace(".zip", "")
        val file= File(fileZip.parent + "/" + EFFECT_ZIP_FOLDER + "_" + fileName)
        Log.e("unzip", "unzip>>filePath: ${fileZip.absolutePath}---zip save path: ${file.absolutePath}")
        if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
            realPath  = file.listFiles()!![0].absolutePath
            Log.e("unzip", "unzip>>check 33333>>extractAll..>>path 111: $realPath")
            return realPath
        }
        Log.e("unzip", "unzip>>check 2222")
        try {
            val zipFile = ZipFile(
                fileZip,
                FFmpegCommandGenerator.getUnzipKey().toCharArray()
            )
            zipFile.extractAll(file.absolutePath)
            Log.e("unzip", "unzip>>check 2222>>extractAll..>>file.absolutePath: " + file.absolutePath)
            if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
                realPath  = file.listFiles()!![0].absolutePath
                Log.e("unzip", "unzip>>check 33333>>extractAll..>>path: $realPath")
            }
        } catch (e: Exception) {
            Log.e("unzip", "unzip>>check 2222>>Exception..>>${e.message}")
            e.printStackTrace()
            if (fileZip.exists()) {
                fileZip.delete()
            }
            if (file.exists()) {
                file.delete()
            }
        }
        return realPath
    }
    /**
     * Extracts into "<cacheDir>/effect_maker/<name>", the folder that
     * isPathFolderEffectByNameExist checks. The archive stays after a success and is deleted only
     * when extraction throws.
     */
    fun unzipEffect(context: Context, filePath: String, urlDownload: String, isUsePass: Boolean = true): String {
        var file: File
        var realPath = ""
        val fileName = extractFileNameFromUrl(filePath).lowercase().replace(".zip", "")
        Log.e("unzip", "unzip>>filePath: $filePath---urlDownload: $urlDownload")
        file = File(getDocumentFolderEffectPath(context) + "/" + fileName)
        if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
            return file.listFiles()!![0].absolutePath
        }
        Log.e("unzip", "unzip>>check 2222")
        try {
            val zipFile = ZipFile(
                filePath,
                FFmpegCommandGenerator.getUnzipKey().toCharArray()
            )
            zipFile.extractAll(file.absolutePath)
            Log.e("unzip", "unzip>>check 2222>>extractAll..>>file.absolutePath: " + file.absolutePath)
            if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
                realPath = file.listFiles()!![0].absolutePath
            }
        } catch (e: Exception) {
            Log.e("unzip", "unzip>>check 2222>>Exception..>>${e.message}")
            e.printStackTrace()
            if (File(filePath).exists()) {
                File(filePath).delete()
            }
            if (file.exists()) {
                file.delete()
            }
        }
        return realPath
    }
    /**
     * Icon variant under "<cacheDir>/icon/<name>"; like unzipFont, it deletes the archive after
     * every attempt.
     */
    fun unzipIcon(context: Context, filePath: String, urlDownload: String, isUsePass: Boolean = true): String {
        var file: File
        var realPath = ""
        val fileName = extractFileNameFromUrl(filePath).lowercase().replace(".zip", "")
        Log.e("unzip", "unzip>>filePath: $filePath---urlDownload: $urlDownload")
        file = File(getDocumentFolderIconPath(context) + "/" + fileName)
        if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
            return file.listFiles()!![0].absolutePath
        }
        Log.e("unzip", "unzip>>check 2222")
        try {
            val zipFile = ZipFile(
                filePath,
                FFmpegCommandGenerator.getUnzipKey().toCharArray()
            )
            zipFile.extractAll(file.absolutePath)
            Log.e("unzip", "unzip>>check 2222>>extractAll..>>file.absolutePath: " + file.absolutePath)
            if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
                realPath = file.listFiles()!![0].absolutePath

            }
        } catch (e: Exception) {
            Log.e("unzip", "unzip>>check 2222>>Exception..>>${e.message}")
            e.printStackTrace()
            if (File(filePath).exists()) {
                File(filePath).delete()
            }
            if (file.exists()) {
                file.delete()
            }
        }
        if (File(filePath).exists()) {
            File(filePath).delete()
        }
        return realPath
    }
    /**
     * Shape variant under "<cacheDir>/shape/<name>"; the archive is deleted after every attempt.
     */
    fun unzipShape(context: Context, filePath: String, urlDownload: String, isUsePass: Boolean = true): String {
        var file: File
        var realPath = ""
        val fileName = extractFileNameFromUrl(filePath).lowercase().replace(".zip", "")
        Log.e("unzip", "unzip>>unzipShape>>filePath: $filePath---urlDownload: $urlDownload")
        file = File(getDocumentFolderShapePath(context) + "/" + fileName)
        if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
            return file.listFiles()!![0].absolutePath
        }
        Log.e("unzip", "unzip>>unzipShape>>check 2222")
        try {
            val zipFile = ZipFile(
                filePath,
                FFmpegCommandGenerator.getUnzipKey().toCharArray()
            )
            zipFile.extractAll(file.absolutePath)
            Log.e("unzip", "unzip>>unzipShape check 2222>>extractAll..>>file.absolutePath: " + file.absolutePath)
            if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
                realPath = file.listFiles()!![0].absolutePath

            }
        } catch (e: Exception) {
            Log.e("unzip", "unzip>> unzipShape check 2222>>Exception..>>${e.message}")
            e.printStackTrace()
            if (File(filePath).exists()) {
                File(filePath).delete()
            }
            if (file.exists()) {
                file.delete()
            }
        }
        if (File(filePath).exists()) {
            File(filePath).delete()
        }
        return realPath
    }
    /**
     * Sticker variant under "<cacheDir>/lottie_sticker/<name>". The archive is deleted right after
     * a successful extraction and in the catch block, and the final check removes it if it is
     * still present.
     */
    fun unzipSticker(context: Context, filePath: String, urlDownload: String, isUsePass: Boolean = true): String {
        var file: File
        var realPath = ""
        val fileName = extractFileNameFromUrl(filePath).lowercase().replace(".zip", "")
        Log.e("unzipSticker", "unzipSticker>>filePath: $filePath---urlDownload: $urlDownload")
        file = File(getDocumentFolderStickerPath(context) + "/" + fileName  )
        Log.e("unzipSticker", "unzipSticker>>filePath Unzip 222: ${file.absolutePath}")
        if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
            return file.listFiles()!![0].absolutePath
        }
        Log.e("unzipSticker", "unzipSticker>>check 2222")
        try {
            val zipFile = ZipFile(
                filePath,
                FFmpegCommandGenerator.getUnzipKey().toCharArray()
            )
            zipFile.extractAll(file.absolutePath)
            Log.e("unzipSticker", "unzipSticker>>check 2222>>extractAll..>>file.absolutePath: ${file.absolutePath}---zip file path: ${zipFile.file.absolutePath}")
            if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
                realPath = file.listFiles()!![0].absolutePath

            }
            if (File(filePath).exists()) {
                File(filePath).delete()
            }
        } catch (e: Exception) {
            Log.e("unzipSticker", "unzipSticker>>check 2222>>Exception..>>${e.message}")
            e.printStackTrace()
            if (File(filePath).exists()) {
                File(filePath).delete()
            }
            if (file.exists()) {
                file.delete()
            }
        }
        if (File(filePath).exists()) {
            File(filePath).delete()
        }
        return realPath
    }
   
    /**
     * Unlike the other variants, this picks the first top-level entry whose path ends in ".mp4"
     * rather than the first entry, and it uses the separate key from getUnzipTemplateVideoKey. The
     * folder is "<cacheDir>/video_template_intro/<name>". It returns "" when there is no ".mp4" or
     * extraction throws, and it keeps the archive after a success.
     */
    fun unzipVideo(context: Context, filePath: String, urlDownload: String, isUsePass: Boolean = true): String {
        var file: File
        var realPath = mutableListOf<String>()
        val fileName = extractFileNameFromUrl(filePath).lowercase().replace(".zip", "")
        Log.e("unzipVideo", "unzipVideo>>>>filePath: $filePath---urlDownload: $urlDownload")
        file = File(getDocumentFolderVideoTemplateZipPath(context) + "/" + fileName)
        if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
            // For a cached folder, the same ".mp4" selection applies without extracting again; for
            // example, entries cover.png and intro.mp4 return ".../intro.mp4".
            return file.listFiles()?.map { it.absolutePath }?.find { it.endsWith(".mp4")} ?: ""
        }
        Log.e("unzipVideo", "unzipVideo>>check 2222")
        try {
            val zipFile = ZipFile(
                filePath,
                FFmpegCommandGenerator.getUnzipTemplateVideoKey().toCharArray()
            )
            zipFile.extractAll(file.absolutePath)
            Log.e("unzipVideo", "unzipVideo>>check 2222>>extractAll..>>file.absolutePath: ${file.absolutePath}")
            if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
                realPath = file.listFiles()!!.map { it.absolutePath }.toMutableList()

            }
        } catch (e: Exception) {
            Log.e("unzipVideo", "unzipVideo>>check 2222>>Exception..>>${e.message}")
            e.printStackTrace()
            if (File(filePath).exists()) {
                File(filePath).delete()
            }
            if (file.exists()) {
                file.delete()
            }
        }
        // realPath holds every top-level entry; an empty list means extraction threw or produced
        // nothing.
        if (realPath.isNotEmpty()) {
            return realPath.find { it.endsWith(".mp4") } ?: ""
        }
        return ""
    }
    /**
     * Background variant with the folder "<cacheDir>/background/background_<name>", where the
     * folder constant is repeated as a prefix. The archive is kept after a success and deleted
     * only when extraction throws.
     */
    fun unzipbackground(context: Context, filePath: String, urlDownload: String, isUsePass: Boolean = true): String {
        var file: File
        var realPath = ""
        val fileName = extractFileNameFromUrl(filePath).lowercase().replace(".zip", "")
        Log.e("unzip", "unzip>>filePath: $filePath---urlDownload: $urlDownload")
        file = File(getDocumentFolderBackgroundPath(context) + "/" + EFFECT_NEW_FORMAT_FOLDER_BACKGROUND + "_" + fileName)
        if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
            return file.listFiles()!![0].absolutePath
        }
        Log.e("unzip", "unzip>>check 2222")
        try {
            val zipFile = ZipFile(
                filePath,
                FFmpegCommandGenerator.getUnzipKey().toCharArray()
            )
            zipFile.extractAll(file.absolutePath)
            Log.e("unzip", "unzip>>check 2222>>extractAll..>>file.absolutePath: " + file.absolutePath)
            if (file.exists() && file.listFiles()?.isNotEmpty() == true) {
                realPath = file.listFiles()!![0].absolutePath

            }
        } catch (e: Exception) {
            Log.e("unzip", "unzip>>check 2222>>Exception..>>${e.message}")
            e.printStackTrace()
            if (File(filePath).exists()) {
                File(filePath).delete()
            }
            if (file.exists()) {
                file.delete()
            }
        }
        return realPath
    }
}
