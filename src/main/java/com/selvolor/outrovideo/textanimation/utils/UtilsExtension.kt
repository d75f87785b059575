/*
 * Collects extension helpers used across the app: view layout hooks and animations, Material
 * dialog builders, Glide image loading, screen and keyboard queries, lifecycle-bound permission
 * requests, file copying, hashing and hex encoding, and sharing files through a chooser. None of
 * the functions holds fields of its own; each works on its receiver and arguments. Some build on
 * each other. startCircularRevealAnimation waits for a layout pass and then calls
 * createCircularReveal, and the two image loaders share the same scale-type handling, differing
 * only in disk caching. The permission helpers run inside a coroutine and report through a
 * callback.
 */
package com.selvolor.outrovideo.textanimation.utils

import android.animation.Animator
import android.animation.ArgbEvaluator
import android.animation.ValueAnimator
import android.annotation.SuppressLint
import android.app.NotificationManager
import android.content.Context
import android.content.Intent
import android.graphics.Point
import android.graphics.Rect
import android.net.Uri
import android.os.StrictMode
import android.util.DisplayMetrics
import android.util.Log
import android.util.Patterns
import android.view.View
import android.view.ViewAnimationUtils
import android.view.ViewParent
import android.view.ViewTreeObserver
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.core.content.FileProvider
import androidx.fragment.app.Fragment
import androidx.interpolator.view.animation.FastOutSlowInInterpolator
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.lifecycleScope
import com.afollestad.materialdialogs.LayoutMode
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.bottomsheets.BottomSheet
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.signature.ObjectKey
import com.google.android.gms.ads.AdRequest
import com.gun0912.tedpermission.rx2.TedPermission
import com.selvolor.outrovideo.textanimation.BuildConfig
import com.selvolor.outrovideo.textanimation.R
import java.io.File
import java.io.FileNotFoundException
import java.io.IOException
import java.io.UnsupportedEncodingException
import java.math.BigInteger
import java.net.URI
import java.net.URISyntaxException
import java.net.URLEncoder
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.util.Locale
import kotlin.math.max
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.rx2.await

@SuppressLint("CheckResult")
inline fun <T : View> T.afterMeasured(crossinline block: () -> Unit) {
    viewTreeObserver.addOnGlobalLayoutListener(object : ViewTreeObserver.OnGlobalLayoutListener {
        override fun onGlobalLayout() {
            viewTreeObserver.removeOnGlobalLayoutListener(this)
            block()
        }
    })
}

/**
 * Builds the dialog as a bottom sheet, full width by default, but does not show it. The caller
 * must call show().
 */
inline fun Context.createBottomSheetMaterialDialog(mode: LayoutMode = LayoutMode.MATCH_PARENT, func: MaterialDialog.() -> Unit): MaterialDialog =
    MaterialDialog(this, BottomSheet(mode)).apply(func)

inline fun Context.createMaterialDialog(func: MaterialDialog.() -> Unit): MaterialDialog =
    MaterialDialog(this).apply(func)

/**
 * Applies further configuration to an existing dialog and returns that same instance, not a new
 * dialog.
 */
inline fun MaterialDialog.createMaterialDialog(func: MaterialDialog.() -> Unit): MaterialDialog {
    func()
    return this
}

fun getAdsRequest(): AdRequest = AdRequest.Builder().build()

/**
 * Fills a fresh DisplayMetrics from the default display of the window service on every call, so no
 * value is cached between calls.
 */
fun Context.getScreenHeight(): Int {
    val displayMetrics = DisplayMetrics()
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.heightPixels
}

fun Context.getScreenWidth(): Int {
    val displayMetrics = DisplayMetrics()
    (getSystemService(Context.WINDOW_SERVICE) as WindowManager).defaultDisplay.getMetrics(displayMetrics)
    return displayMetrics.widthPixels
}

fun View.hideSoftKeyBoard() {
    context.getSystemService(Context.INPUT_METHOD_SERVICE).let {
        val imm = it as InputMethodManager
        // Uses this view's window token, so the view must be attached to a window for the keyboard
        // of that window to be hidden.
        imm.hideSoftInputFromWindow(windowToken, InputMethodManager.HIDE_NOT_ALWAYS)
    }
}

/**
 * Unlike the create helpers, this configures the dialog and then shows it at once.
 */
fun Context.showMaterialDialog(func: MaterialDialog.() -> Unit): MaterialDialog =
    MaterialDialog(this).apply(func).apply { show() }

fun String.isEmailValid(): Boolean {
    return Patterns.EMAIL_ADDRESS.matcher(this).matches()
}

@Throws(UnsupportedEncodingException::class, URISyntaxException::class)
fun String.isMusicFile(): Boolean {
    // The whole string is URL-encoded first, so ':' cannot start a scheme. URI.getPath decodes %2F
    // back to '/', while a space stays as '+'. For example, "/music/My Song.wav" ends up with the
    // name "My+Song.wav", which passes the test.
    val encoded = URLEncoder.encode(this, "UTF-8")
    val uri = URI(encoded)
    val file = File(uri.path)
    // The suffix test ignores case and includes the dot, so "MP3" passes while a name such as
    // "remp3" fails.
    return file.name.endsWith(".mp3", ignoreCase = true) || file.name.endsWith(".wav", ignoreCase = true)
}

fun ImageView.loadImageNotCache(
    imgUrl: String? = null,
    placeHolder: Int? = null,
    error: Int? = null,
    imgScaleType: ImageView.ScaleType? = null
) {
    // The load is built step by step, and options are added only for the arguments that are
    // non-null.
    val builder = Glide
        .with(this)
        .load(imgUrl)
        .dontAnimate()

    placeHolder?.let {
        builder.placeholder(it)
    }

    error?.let {
        builder.error(it)
    }

    imgScaleType?.let {
        // For the three cases below that map to a Glide transformation, Glide does the fitting,
        // and the view's own scaleType is changed only when there is no URL to load. The other
        // scale types are set directly on the view.
        when (imgScaleType) {
            ImageView.ScaleType.CENTER -> scaleType = ImageView.ScaleType.CENTER
            ImageView.ScaleType.MATRIX -> scaleType = ImageView.ScaleType.MATRIX
            ImageView.ScaleType.FIT_XY -> scaleType = ImageView.ScaleType.FIT_XY
            ImageView.ScaleType.FIT_END -> scaleType = ImageView.ScaleType.FIT_END
            ImageView.ScaleType.FIT_START -> scaleType = ImageView.ScaleType.FIT_START
            ImageView.ScaleType.FIT_CENTER -> {
                builder.fitCenter()
                if (imgUrl.isNullOrEmpty())
                    scaleType = ImageView.ScaleType.FIT_CENTER
            }
            ImageView.ScaleType.CENTER_CROP -> {
                builder.centerCrop()
                if (imgUrl.isNullOrEmpty())
                    scaleType = ImageView.ScaleType.CENTER_CROP
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                builder.centerInside()
                if (imgUrl.isNullOrEmpty())
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }
    }

    // The fixed ObjectKey signature is part of the cache key and is the same in both loaders. This
    // loader skips the disk cache entirely.
    builder
        .priority(Priority.IMMEDIATE)
        .diskCacheStrategy(DiskCacheStrategy.NONE)
        .signature(ObjectKey(61))
        .into(this)
}

fun ImageView.clear() {
    // Cancels any pending Glide request for this view and releases the resource it was showing.
    Glide.with(this).clear(this)
}

fun ImageView.loadImage(
    imgUrl: String? = null,
    placeHolder: Int? = null,
    error: Int? = null,
    imgScaleType: ImageView.ScaleType? = null
) {
    val builder = Glide
        .with(this)
        .load(imgUrl)
        .dontAnimate()

    placeHolder?.let {
        builder.placeholder(it)
    }

    error?.let {
        builder.error(it)
    }

    imgScaleType?.let {
        when (imgScaleType) {
            ImageView.ScaleType.CENTER -> scaleType = ImageView.ScaleType.CENTER
            ImageView.ScaleType.MATRIX -> scaleType = ImageView.ScaleType.MATRIX
            ImageView.ScaleType.FIT_XY -> scaleType = ImageView.ScaleType.FIT_XY
            ImageView.ScaleType.FIT_END -> scaleType = ImageView.ScaleType.FIT_END
            ImageView.ScaleType.FIT_START -> scaleType = ImageView.ScaleType.FIT_START
            ImageView.ScaleType.FIT_CENTER -> {
                builder.fitCenter()
                if (imgUrl.isNullOrEmpty())
                    scaleType = ImageView.ScaleType.FIT_CENTER
            }
            ImageView.ScaleType.CENTER_CROP -> {
                builder.centerCrop()
                if (imgUrl.isNullOrEmpty())
                    scaleType = ImageView.ScaleType.CENTER_CROP
            }
            ImageView.ScaleType.CENTER_INSIDE -> {
                builder.centerInside()
                if (imgUrl.isNullOrEmpty())
                    scaleType = ImageView.ScaleType.CENTER_INSIDE
            }
        }
    }

    // Identical to loadImageNotCache except that both source and transformed results are kept in
    // the disk cache.
    builder
        .priority(Priority.IMMEDIATE)
        .diskCacheStrategy(DiskCacheStrategy.ALL)
        .signature(ObjectKey(61))
        .into(this)
}

fun Context.cancelNotification() {
    (getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager).cancelAll()
}

/**
 * The return type is nullable, but the value is never null. If MD5 is unavailable, the exception
 * is printed and the initial value is returned.
 */
fun String.toMD5(): String? {
    var md5 = ""
    try {
        val digest = MessageDigest.getInstance("MD5")
        // All encoded bytes of the string are hashed, so multi-byte text is hashed in full.
        digest.update(this.toByteArray())
        val bigInt = BigInteger(1, digest.digest())
        md5 = bigInt.toString(16)
        // BigInteger drops leading zero nibbles, so the hex is left-padded to 32 characters. For
        // example, a 30-character result gets two leading zeros.
        while (md5.length < 32) md5 = "0$md5"
    } catch (e: NoSuchAlgorithmException) {
        e.printStackTrace()
    }
    return md5
}

/**
 * Copies this file into fileDst, or into fileBackup when fileDst is null, 1 KB at a time. If the
 * resolver returns no stream, the function returns silently.
 */
fun File.copyFileUtil(context: Context, fileDst: File?, fileBackup: File) {
    try {
        val stream =
            context.contentResolver.openOutputStream(Uri.fromFile(if (fileDst == null) fileBackup else fileDst))
                ?: return
        stream.use { out ->
            val input = this.inputStream()
            val copyFile = input.copyTo(out, 1024)
            // copyTo returns the number of bytes written. A count that differs from the source
            // length is only logged and not thrown.
            if (this.length() != copyFile) {
                Log.e("copyFileUtil", "copyFileUtil>>Cannot copy file")
            }
            out.close()
            input.close()
        }
    } catch (e: FileNotFoundException) {
        e.printStackTrace()
        // copy file to default directory
        if (fileDst != null)
            // The retry passes null as the destination, so if the backup also fails, no further
            // retry happens.
            this.copyFileUtil(context, null, fileBackup)
    } catch (e: IOException) {
        e.printStackTrace()
    }
}

/**
 * Returns the fraction of the view's full drawing area that is visible on screen, from 0 to 1. The
 * result is 0 when container is null, when the view is not visible, or when its area is zero.
 */
fun View.getVisibleAreaOffset(container: ViewParent?): Float {
    if (container == null) {
        return 0f
    }

    val currentVisibleRect = Rect()
    this.getDrawingRect(currentVisibleRect)
    val baseArea = currentVisibleRect.width() * currentVisibleRect.height()
    val finalVisibleRect = Rect()
    val finalCoordinates = Point()
    val visible = this.getGlobalVisibleRect(finalVisibleRect, finalCoordinates)
    return if (visible && baseArea > 0) {
        val finalArea = finalVisibleRect.width() * finalVisibleRect.height()
        // For example, a 100x200 view with a 100x50 visible part gives 5000 / 20000 = 0.25.
        finalArea / baseArea.toFloat()
    } else 0f
}

/**
 * Emits two upper-case hex digits per byte, so the result is always twice the array length. For
 * example, byte -1 masks to 0xFF and gives "FF", and byte 10 gives "0A".
 */
fun ByteArray.bytesToHex(): String {
    val HEX_ARRAY = charArrayOf(
        '0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'
    )
    val hexChars = CharArray(this.size * 2)
    var v: Int
    for (i in this.indices) {
        // The mask turns the signed byte into 0..255 before it is split into high and low nibbles.
        v = this[i].toInt() and 0xFF
        hexChars[i * 2] = HEX_ARRAY[v ushr 4]
        hexChars[i * 2 + 1] = HEX_ARRAY[v and 0x0F]
    }
    return String(hexChars)
}

fun View.startCircularRevealAnimation(duration: Long = 800, isExit: Boolean = false) {
    // The reveal waits for the next layout change, when the view has a size.
    addOnLayoutChangeListener(object : View.OnLayoutChangeListener {
        override fun onLayoutChange(
            v: View, left: Int, top: Int, right: Int, bottom: Int,
            oldLeft: Int, oldTop: Int, oldRight: Int, oldBottom: Int
        ) {
            try {
                v.createCircularReveal(duration, isExit)
                // The listener is removed only after the reveal starts. If createCircularReveal
                // throws, the listener stays and tries again on the next layout change.
                v.removeOnLayoutChangeListener(this)
            } catch (e: Exception) {
                Log.e("UtilsExtension", "startCircularRevealAnimation: ", e)
            }
        }
    })
}

fun View.createCircularReveal(duration: Long = 800L, isExit: Boolean = false) {
    // A circular clip and a background colour fade run side by side with the same duration.
    // Entering fades from primary to white, and exit fades the other way.
    val primaryColor = ContextCompat.getColor(context, R.color.colorPrimary)
    val whiteColor = ContextCompat.getColor(context, android.R.color.white)
    val fromColor = if (isExit) whiteColor else primaryColor
    val toColor = if (!isExit) whiteColor else primaryColor

    val cx = (x + (width / 2)).toInt()
    val cy = (y + (height / 2)).toInt()

    // The radius is 1.1 times the larger side, so a 400x300 view uses 440.
    val radius = (max(width, height) * 1.1).toFloat()
    // Reveal grows from a zero radius; exit shrinks down to zero
    val anim = ViewAnimationUtils.createCircularReveal(this, cx, cy, if (isExit) radius else 0F, if (isExit) 0F else radius)
    anim.duration = duration
    anim.interpolator = FastOutSlowInInterpolator()
    anim.start()
    anim.addListener(object : Animator.AnimatorListener {
        override fun onAnimationRepeat(animation: Animator) {
        }

        override fun onAnimationEnd(animation: Animator) {
        }

        override fun onAnimationCancel(animation: Animator) {
        }

        override fun onAnimationStart(animation: Animator) {
        }
    })

    val anim2 = ValueAnimator()
    anim2.setIntValues(fromColor, toColor)
    anim2.setEvaluator(ArgbEvaluator())
    anim2.duration = duration
    // Each animation frame sets the interpolated ARGB value as the view background.
    anim2.addUpdateListener { valueAnimator -> setBackgroundColor(valueAnimator.animatedValue as Int) }
    anim2.start()

}

/**
 * Same as requestPermission below, except that no denied-permission message is set on the request.
 */
@SuppressLint("CheckResult")
inline fun AppCompatActivity.requestPermissionNotShowDeniedMessage(
    vararg permissions: String,
    crossinline block: (Boolean) -> Unit = {}
) {
    try {
        // The body waits until the lifecycle is at least CREATED, then suspends on the permission
        // Single. The callback receives whether every requested permission was granted.
        lifecycleScope.launchWhenCreated {
            val result = TedPermission.create()
                .setPermissions(*permissions)
                .request()
                .await()
            block.invoke(result.isGranted)
        }
    } catch (e: Exception) {
        block.invoke(false)
        Log.e(javaClass.simpleName, "", e)
    }
}

@SuppressLint("CheckResult")
inline fun AppCompatActivity.requestPermission(
    vararg permissions: String,
    crossinline block: (Boolean) -> Unit = {}
) {
    try {
        lifecycleScope.launchWhenCreated {
            val result = TedPermission.create()
                .setDeniedMessage(R.string.reject_permission)
                .setPermissions(*permissions)
                .request()
                .await()
            block.invoke(result.isGranted)
        }
    } catch (e: Exception) {
        block.invoke(false)
        Log.e(javaClass.simpleName, "", e)
    }
}

/**
 * Uses the fragment's view lifecycle, so it must be called while the fragment has a view.
 * Otherwise viewLifecycleOwner throws, which the catch turns into block(false).
 */
inline fun Fragment.requestPermission(
    vararg permissions: String,
    crossinline block: (Boolean) -> Unit = {}
) {
    try {
        viewLifecycleOwner.lifecycleScope.launchWhenCreated {
            val result = TedPermission.create()
                .setDeniedMessage(R.string.reject_permission)
                .setPermissions(*permissions)
                .request()
                .await()
            block.invoke(result.isGranted)
        }
    } catch (e: Exception) {
        block.invoke(false)
        Log.e(javaClass.simpleName, "requestPermission: ", e)
    }
}

/**
 * The job is cancelled with the owner's lifecycle, so block is skipped if the owner is destroyed
 * before the delay ends. The returned Job lets the caller cancel it earlier.
 */
inline fun postDelayWithLifecycle(lifecycleOwner: LifecycleOwner, time: Long = 0, crossinline block: () -> Unit): Job =
    lifecycleOwner.lifecycleScope.launch {
        delay(time)
        block.invoke()
    }

//region Share
fun Context.shareVideo(path: String) {
    val videoFile = File(path)
    if (videoFile.exists()) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "video/*"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uri = FileProvider.getUriForFile(this, "${BuildConfig.APPLICATION_ID}.provider", videoFile)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        try {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_video)))
        } catch (ex: Exception) {
            // On failure, the VM policy is reset to an empty StrictMode policy and the chooser is
            // started once more. A second failure is not caught.
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_video)))
        }
    } else {
        val msg = getString(R.string.Cannot_share_video)
        this.showToastError(msg)
    }
}

/**
 * Same flow as shareVideo, but with an image MIME type and the image strings.
 */
fun Context.shareImage(path: String) {
    val imageFile = File(path)
    if (imageFile.exists()) {
        val shareIntent = Intent(Intent.ACTION_SEND)
        shareIntent.type = "image/*"
        shareIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION)
        val uri = FileProvider.getUriForFile(this, "${BuildConfig.APPLICATION_ID}.provider", imageFile)
        shareIntent.putExtra(Intent.EXTRA_STREAM, uri)
        try {
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_image)))
        } catch (ex: Exception) {
            StrictMode.setVmPolicy(StrictMode.VmPolicy.Builder().build())
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share_image)))
        }
    } else {
        val msg = getString(R.string.Cannot_share_image)
        this.showToastError(msg)
    }
}
//endregion

fun String.toFlagEmoji(): String {
    // Only two-character input is converted; anything else is returned unchanged.
    if (this.length != 2) {
        return this
    }
    val countryCodeCaps = this.uppercase(Locale.ROOT)
    // Each upper-case letter is offset from its code so that letters map to consecutive code
    // points starting at 0x1F1E6. For example, 'U' (0x55) gives 0x55 - 0x41 + 0x1F1E6 = 0x1F1FA.
    val firstLetter = Character.codePointAt(countryCodeCaps, 0) - 0x41 + 0x1F1E6
    val secondLetter = Character.codePointAt(countryCodeCaps, 1) - 0x41 + 0x1F1E6
    // The code points are computed first but only turned into characters when both characters are
    // letters. Otherwise the original string is returned.
    return if (Character.isLetter(countryCodeCaps[0]) && Character.isLetter(countryCodeCaps[1])) {
        String(Character.toChars(firstLetter)) + String(Character.toChars(secondLetter))
    } else {
        this
    }
}

/**
 * Copies the collection into a new ArrayList in its iteration order.
 */
fun <T> Collection<T>.toArrayList() = ArrayList(this)
