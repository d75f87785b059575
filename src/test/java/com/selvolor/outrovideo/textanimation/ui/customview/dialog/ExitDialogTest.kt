/*
 * Opens the result screen as an export does and presses Back to get the ExitDialog. Cancel must
 * keep the screen, Apply must finish it, and the ad container must show only for unpaid users.
 * freshProcess runs before the class and after each test, and purchases are cleared too, so a
 * purchase set in one test does not carry into the next.
 */
package com.selvolor.outrovideo.textanimation.ui.customview.dialog

import android.app.Activity
import android.view.View
import com.android.billingclient.api.TestPurchases
import com.selvolor.outrovideo.textanimation.EffectMakerApplication
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.freshProcess
import com.selvolor.outrovideo.textanimation.iap.InAppPurchase
import com.selvolor.outrovideo.textanimation.launch
import com.selvolor.outrovideo.textanimation.runFor
import com.selvolor.outrovideo.textanimation.runUntilStarted
import com.selvolor.outrovideo.textanimation.ui.activity.result.ResultActivity
import java.io.File
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowDialog

/** The exit dialog, as the result screen asks it on Back. */
@RunWith(RobolectricTestRunner::class)
class ExitDialogTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun fresh() = freshProcess()
    }

    private val app = RuntimeEnvironment.getApplication()

    @After
    fun tearDown() {
        TestPurchases.clear(app)
        freshProcess()
    }

    private fun openResult(): ResultActivity {
        val video = File(app.cacheDir, "intro.mp4").apply { writeText("video") }
        // As the export does, from the screen that hosts the editor.
        ResultActivity.start(Robolectric.buildActivity(Activity::class.java).setup().get(), video.path)
        // runUntilStarted answers the intent that ResultActivity.start sent, and launch builds the
        // screen from it.
        return launch(runUntilStarted()!!) as ResultActivity
    }

    private fun back(result: ResultActivity): ExitDialog {
        // Going through the dispatcher runs the result screen's own back callback, and 300 ms lets
        // the dialog show.
        result.onBackPressedDispatcher.onBackPressed()
        runFor(300)
        // The latest dialog shown must be the exit dialog, or the cast fails.
        return ShadowDialog.getLatestDialog() as ExitDialog
    }

    @Test
    fun backAsksFirstCancelStaysAndApplyLeaves() {
        val result = openResult()

        val first = back(result)
        assertTrue(first.isShowing)
        assertEquals(View.VISIBLE, first.findViewById<View>(R.id.flContainerAds).visibility)
        first.findViewById<View>(R.id.txtCancel).performClick()
        assertFalse(first.isShowing)
        assertFalse(result.isFinishing)

        // A second Back asks again, so Cancel leaves nothing behind that would skip the question.
        val second = back(result)
        second.findViewById<View>(R.id.txtApply).performClick()
        assertFalse(second.isShowing)
        assertTrue(result.isFinishing)
    }

    @Test
    fun aPaidUserSeesNoAdInIt() {
        TestPurchases.setPurchased(app, EffectMakerApplication.VIP_PACKAGE)
        // The purchase check runs again after the purchase is set, and 500 ms lets it report
        // before the screen opens.
        InAppPurchase.getInstance().startConnection()
        runFor(500)

        val dialog = back(openResult())
        assertEquals(View.GONE, dialog.findViewById<View>(R.id.flContainerAds).visibility)
    }
}
