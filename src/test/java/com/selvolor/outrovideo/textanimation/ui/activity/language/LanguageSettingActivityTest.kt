/*
 * Drives the language setting end to end: with "en" saved, Home opens, and a tap on the menu's
 * language row starts the setting screen. A search narrows the list to one row, and Done must
 * store the code in the repository, apply it as the app locale and finish the screen. freshProcess
 * runs before the class and after every test, so each test starts from the same process state.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language

import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.recyclerview.widget.RecyclerView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.repository.LanguageRepositoryImpl
import com.selvolor.outrovideo.textanimation.freshProcess
import com.selvolor.outrovideo.textanimation.launch
import com.selvolor.outrovideo.textanimation.runFor
import com.selvolor.outrovideo.textanimation.runUntilStarted
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LanguageSettingActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun fresh() = freshProcess()
    }

    /**
     * Reads and writes the same stored language the activities use, so the test can seed "en" and
     * later check the saved code.
     */
    private val repository = LanguageRepositoryImpl(RuntimeEnvironment.getApplication())

    @After
    fun tearDown() {
        // The test applies "de" as the app locale, and emptying the list keeps that choice out of
        // later tests.
        AppCompatDelegate.setApplicationLocales(LocaleListCompat.getEmptyLocaleList())
        freshProcess()
    }

    @Test
    fun homesMenuOpensTheLanguageSettingWhereDoneSavesAndAppliesTheLanguage() {
        runBlocking { repository.saveLanguageCode("en") }
        val home = launch(HomeTemplateActivity::class.java)
        home.binding.imageMenu.performClick()
        assertEquals(View.VISIBLE, home.binding.layoutChooseImage.layoutMainChooseImage.visibility)
        // The user taps the row's label, not the flag at its end.
        val row = home.binding.layoutChooseImage.textLanguage.parent as ViewGroup
        // The row's second child is the label, and the text check below fails if the row's layout
        // changes.
        val label = row.getChildAt(1) as TextView
        assertEquals(home.getString(R.string.change_language), label.text.toString())
        runFor(100) // the menu's layout pass
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) {
            // label.x and label.y are relative to the row, so both events land on the label's
            // centre in the row's frame. A down then an up lets the row's own touch handling
            // decide what the tap opens.
            row.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, label.x + label.width / 2f, label.y + label.height / 2f, 0))
        }
        val setting = launch(runUntilStarted()!!)
        assertTrue(setting is LanguageSettingActivity)

        setting.findViewById<EditText>(R.id.etSearchLanguage).setText("germ")
        // 400 ms lets the search settle past the 300 ms the view model waits.
        runFor(400)
        val list = setting.findViewById<RecyclerView>(R.id.recyclerViewLanguages)
        // "germ" must match exactly one language, and the row's code that Done saves is "de".
        assertEquals(1, list.childCount)
        list.getChildAt(0).performClick()
        runFor(100)
        setting.findViewById<View>(R.id.btnDone).performClick()
        runFor(100)

        assertEquals("de", repository.getLanguageCode())
        assertEquals("de", AppCompatDelegate.getApplicationLocales().toLanguageTags())
        assertTrue(setting.isFinishing)
    }
}
