/*
 * Checks the first-run path from LanguageSelectionActivity. chooseLanguage searches, selects the
 * only match and taps Done, then returns the class of the next started screen. With onboarding on,
 * that screen is OnboardingActivity, whose three pages lead to Home. With onboarding off by the
 * remote default, Done leads straight to Home. The After hook restores the default of true,
 * because the remote config object outlives each test.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language

import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.google.firebase.Firebase
import com.google.firebase.remoteconfig.remoteConfig
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.repository.LanguageRepositoryImpl
import com.selvolor.outrovideo.textanimation.domain.remoteconfig.RemoteUIKey
import com.selvolor.outrovideo.textanimation.launch
import com.selvolor.outrovideo.textanimation.runFor
import com.selvolor.outrovideo.textanimation.runUntilStarted
import com.selvolor.outrovideo.textanimation.ui.activity.onboarding.OnboardingActivity
import com.selvolor.outrovideo.textanimation.ui.activity.template.HomeTemplateActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LanguageSelectionActivityTest {
    private val repository = LanguageRepositoryImpl(RuntimeEnvironment.getApplication())

    @After
    fun forgetTheConfig() {
        // The remote config object lives for the whole JVM; the app sets its own default again.
        Firebase.remoteConfig.setDefaultsAsync(mapOf(RemoteUIKey.ENABLE_ONBOARDING to true))
    }

    /** The names the language list shows, top to bottom. */
    private fun RecyclerView.names() = (0 until childCount).map { getChildAt(it).findViewById<TextView>(R.id.tvLanguageName).text.toString() }

    /** Searches, picks the first row found and taps Done; returns the screen the app goes on to. */
    private fun chooseLanguage(query: String): String {
        // launch starts the screen and returns the activity instance.
        val screen = launch(LanguageSelectionActivity::class.java)
        val list = screen.findViewById<RecyclerView>(R.id.recyclerViewLanguages)
        screen.findViewById<EditText>(R.id.etSearchLanguage).setText(query)
        // 400 ms of looper time lets the search filter apply before the rows are read.
        runFor(400)
        // names reads only the attached child views, so the filter must leave exactly one visible
        // row.
        assertEquals(listOf("Vietnamese"), list.names())
        list.getChildAt(0).performClick()
        runFor(100)
        screen.findViewById<View>(R.id.btnDone).performClick()
        // runUntilStarted gives the next started intent, and its component names the screen the
        // app goes on to.
        val next = runUntilStarted()!!.component!!.className
        assertTrue(screen.isFinishing)
        return next
    }

    @Test
    fun choosingALanguageSavesItAndOnboardingLeadsToHome() {
        // Before any choice, the repository reports the first-time state.
        assertTrue(repository.isFirstTimeSetLanguage())

        assertEquals(OnboardingActivity::class.java.name, chooseLanguage("viet"))
        assertEquals("vi", repository.getLanguageCode())
        // Saving a language clears the first-time state.
        assertFalse(repository.isFirstTimeSetLanguage())

        val onboarding = launch(OnboardingActivity::class.java)
        val pages = onboarding.findViewById<ViewPager2>(R.id.viewPager)
        val shown = mutableListOf<String>()
        // Each pass reads the current page's title and taps Next; the third tap leaves onboarding
        // for Home.
        repeat(3) {
            runFor(100)
            // The first child of ViewPager2 is its internal RecyclerView, whose holder at
            // currentItem is the visible page.
            val page = (pages.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(pages.currentItem)!!.itemView
            shown += page.findViewById<TextView>(R.id.titleText).text.toString()
            page.findViewById<View>(R.id.nextButton).performClick()
        }
        assertEquals(
            listOf(R.string.hint_intro_screen_1, R.string.hint_intro_screen_2, R.string.hint_intro_screen_3).map(onboarding::getString),
            shown
        )
        assertEquals(HomeTemplateActivity::class.java.name, runUntilStarted()!!.component!!.className)
        assertTrue(onboarding.isFinishing)
    }

    @Test
    fun withOnboardingTurnedOffDoneGoesStraightToHome() {
        // The remote config turns onboarding off; its fetch at start-up stores that.
        Firebase.remoteConfig.setDefaultsAsync(mapOf(RemoteUIKey.ENABLE_ONBOARDING to false))

        // Done skips onboarding and starts Home directly.
        assertEquals(HomeTemplateActivity::class.java.name, chooseLanguage("viet"))
    }
}
