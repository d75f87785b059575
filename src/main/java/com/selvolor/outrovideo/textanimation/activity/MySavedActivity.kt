/*
 * Shows the saved video files in a RecyclerView, reloads them from storage on every resume, and
 * lets the user share or delete an entry. When the adapter reports a delete request,
 * showDeleteDialog stores the row position in the delete button's tag and shows the dialog. That
 * tag carries the position to onDeleteResult. onDeleteResult receives the result of
 * deleteFileResultLauncher, reloads the list and asks the media scanner to rescan the file at that
 * position.
 */
package com.selvolor.outrovideo.textanimation.activity

import android.app.Activity
import android.graphics.Rect
import android.media.MediaScannerConnection
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.afollestad.materialdialogs.MaterialDialog
import com.afollestad.materialdialogs.lifecycle.lifecycleOwner
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.utils.StorageUtils
import com.thienbinh.selvolor.outrovideo.textanimation.R
import java.io.File
import kotlinx.coroutines.launch
import unnamed.ActivityClickListener
import unnamed.ActivityMySavedBinding
import unnamed.ActivityRunnable
import unnamed.ChooseFromCameraClickListener
import unnamed.DeleteVideoDialogBinding
import unnamed.DialogBinder
import unnamed.MySavedAdapter
import unnamed.ScanCompletedListener
import unnamed.ToastNotifier
import unnamed.VideoShareHelper
import unnamed.ViewPostRunnable

class MySavedActivity : BaseActivity<ActivityMySavedBinding>(), MySavedAdapter.OnItemActionListener,
    MySavedAdapter.OnShareListener{

    /**
     * Inflated once and shared by the dialog. The lifecycle owner ties the binding's data updates
     * to this activity.
     */
    private val deleteVideoBinding: DeleteVideoDialogBinding by lazy {
        DeleteVideoDialogBinding.inflate(LayoutInflater.from(this@MySavedActivity)).apply {
            lifecycleOwner = this@MySavedActivity
        }
    }

    /**
     * Built on the first call to showDeleteDialog. The cancel button gets a
     * ChooseFromCameraClickListener, and the delete button gets a listener that holds the dialog,
     * this binding and the activity.
     */
    private val deleteVideoDialog: MaterialDialog by lazy {
        MaterialDialog(this).lifecycleOwner(this).apply {
            DialogBinder.customView(this, deleteVideoBinding.root)
            MaterialDialog.c(this, R.dimen._10dp)
            this.b = false
        }.run {
            deleteVideoBinding.apply {
                cancelButton.setOnClickListener(ChooseFromCameraClickListener(this@run, INITIAL_INDEX))
                deleteButton.setOnClickListener(DeleteClickListener(this@run, this, this@MySavedActivity))
            }
            this
        }
    }

    /**
     * Registered in a property initializer so registration happens before the activity is started,
     * which registerForActivityResult requires.
     */
    val deleteFileResultLauncher: ActivityResultLauncher<IntentSenderRequest> = registerForActivityResult(
        ActivityResultContracts.StartIntentSenderForResult()) { result -> onDeleteResult(this, result) }

    /**
     * The activity serves as both the item-action listener and the share listener.
     */
    private val mySavedAdapter: MySavedAdapter by lazy {
        MySavedAdapter(this, this)
    }

    override fun onAdsInitialized() {
        logScreen(screenName)
    }

    override val layoutResId: Int
        get() = R.layout.activity_my_saved_2

    override fun releaseResources() {

    }

    companion object {
        const val INITIAL_INDEX = 0

        /**
         * A toast appears only for RESULT_OK, but the list reload and the rescan run for any
         * result code.
         */
        fun onDeleteResult(activity: MySavedActivity, result: ActivityResult) {
            if (result.resultCode == Activity.RESULT_OK) {
                ToastNotifier.showToast(activity, "Delete success")
            }
            // The reload runs in a coroutine tied to the activity's lifecycle. The tag read and
            // the rescan below come after launching it.
            activity.lifecycleScope.launch {
                val mySaveFiles = StorageUtils.loadMySavedFiles(activity)
                val i = INITIAL_INDEX
                activity.adapter.submitList(mySaveFiles)

            }
            // Reads the position stored by showDeleteDialog, so the dialog must have been shown
            // before this runs.
            var deletePosition: Int = (activity.deleteVideoBinding.deleteButton.tag as Int)
            val list: List<File> = activity.adapter.files
            // A negative position skips the rescan.
            if (deletePosition >= 0) {
                // Null MIME types let the scanner infer the type from the path. The listener
                // receives the completion callback.
                MediaScannerConnection.scanFile(activity, arrayOf(list[deletePosition].path), null,
                    ScanCompletedListener())
            }
        }
    }

    override fun shareFile(file: File) {
        VideoShareHelper.shareVideo(this, file.absolutePath)
    }

    /**
     * The position is set only when the dialog is not already showing, so a second request while
     * it is open changes nothing.
     */
    override fun showDeleteDialog(file: File, i: Int) {
         if (!deleteVideoDialog.isShowing) {
            deleteVideoBinding.deleteButton.tag = i
            deleteVideoDialog.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // If the application is not initialized yet, the runnable waits 200 ms on the main looper.
        // Otherwise it is posted to contentLayout to run after the view is attached.
        if (!EffectMakerApplication.isInitialized) {
            Handler(Looper.getMainLooper()).postDelayed(ActivityRunnable(this@MySavedActivity, 9), 200)
        } else {
            dataBinding.contentLayout.post(ViewPostRunnable(this@MySavedActivity, 8))
        }
        dataBinding.run {
            val layoutManager = LinearLayoutManager(this@MySavedActivity)
            recyclerView.layoutManager = layoutManager
            recyclerView.addItemDecoration(object : RecyclerView.ItemDecoration() {
                override fun getItemOffsets(outRect: Rect, view: View, parent: RecyclerView, state: RecyclerView.State) {
                    // Rows with no adapter position (-1) get no inset. Every other row gets the
                    // same left and right inset of _7_5dp.
                    if (parent.getChildAdapterPosition(view) != -1) {
                        val dimensionPixelSize: Int = resources.getDimensionPixelSize(R.dimen._7_5dp)
                        outRect.left = dimensionPixelSize
                        outRect.right = dimensionPixelSize
                    }
                }
            })
            // Reading adapter here creates the lazy adapter.
            val mySavedAdapter = adapter
            recyclerView.adapter = mySavedAdapter
            backButton.setOnClickListener(ActivityClickListener(this@MySavedActivity, 2))
        }
    }

    override fun onResume() {
        super.onResume()
        // Reloads on every resume, so files changed while the activity was in the background show
        // up.
        lifecycleScope.j {
            val mySaveFiles = StorageUtils.loadMySavedFiles(this@MySavedActivity)
            val activity = this@MySavedActivity
            val i = INITIAL_INDEX
            activity.adapter.submitList(mySaveFiles)

        }
    }

    /**
     * Public access to the private lazy adapter, used by the companion and the refresh extension
     * functions.
     */
    val adapter: MySavedAdapter
        get() = mySavedAdapter
}
