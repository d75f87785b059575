/*
 * Stand-in for the xinlan image-edit library (not served): the photo editor. It shows the picture,
 * turns or mirrors it, and on Save writes the result to the output path and returns RESULT_OK.
 */
package com.xinlan.imageeditlibrary.editimage

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Matrix
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.xinlan.imageeditlibrary.R
import com.xinlan.imageeditlibrary.editimage.utils.BitmapUtils
import kotlin.math.max

class EditImageActivity : AppCompatActivity() {
    private lateinit var imageView: ImageView
    private var bitmap: Bitmap? = null
    private var isEdited = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val filePath = intent.getStringExtra(FILE_PATH) ?: ""
        val outputPath = intent.getStringExtra(EXTRA_OUTPUT) ?: ""
        val metrics = resources.displayMetrics
        bitmap = BitmapUtils.resizeBitmap(filePath, max(metrics.widthPixels, metrics.heightPixels))
        if (bitmap == null) {
            Toast.makeText(this, R.string.image_edit_load_failed, Toast.LENGTH_SHORT).show()
            setResult(RESULT_CANCELED)
            finish()
            return
        }
        setContentView(R.layout.activity_image_edit)
        imageView = findViewById(R.id.main_image)
        imageView.setImageBitmap(bitmap)

        findViewById<View>(R.id.back_btn).setOnClickListener {
            setResult(RESULT_CANCELED)
            finish()
        }
        // Turning by 90 degrees and mirroring are the only edits here; the library's editor also
        // offers tools such as stickers, filters, cropping, text and painting.
        findViewById<View>(R.id.rotate_btn).setOnClickListener {
            transform(Matrix().apply { postRotate(90f) })
        }
        findViewById<View>(R.id.flip_btn).setOnClickListener {
            transform(Matrix().apply { postScale(-1f, 1f) })
        }
        findViewById<View>(R.id.save_btn).setOnClickListener {
            if (BitmapUtils.saveBitmap(bitmap!!, outputPath)) {
                setResult(
                    RESULT_OK,
                    Intent().putExtra(EXTRA_OUTPUT, outputPath).putExtra(IMAGE_IS_EDIT, isEdited)
                )
                finish()
            } else {
                Toast.makeText(this, R.string.image_edit_save_failed, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun transform(matrix: Matrix) {
        val source = bitmap ?: return
        val result = Bitmap.createBitmap(source, 0, 0, source.width, source.height, matrix, true)
        imageView.setImageBitmap(result)
        if (result !== source) source.recycle()
        bitmap = result
        isEdited = true
    }

    companion object {
        const val FILE_PATH = "file_path"
        const val EXTRA_OUTPUT = "extra_output"
        const val IMAGE_IS_EDIT = "image_is_edit"

        /** Opens the editor on [editImagePath]; Save writes to [outputPath] and returns RESULT_OK under [requestCode]. */
        @JvmStatic
        fun start(context: Activity, editImagePath: String, outputPath: String, requestCode: Int) {
            val intent = Intent(context, EditImageActivity::class.java)
            intent.putExtra(FILE_PATH, editImagePath)
            intent.putExtra(EXTRA_OUTPUT, outputPath)
            context.startActivityForResult(intent, requestCode)
        }
    }
}
