/*
 * Starts from the splash with "en" saved and follows it to Home. Home must fill its category tabs
 * and template grid from the template server's feed and load every thumbnail. Tapping the second
 * tab must switch the grid to that category's templates. The server starts once for the class, and
 * freshProcess runs before it and after each test.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.template

import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.selvolor.outrovideo.textanimation.R
import com.selvolor.outrovideo.textanimation.data.repository.LanguageRepositoryImpl
import com.selvolor.outrovideo.textanimation.freshProcess
import com.selvolor.outrovideo.textanimation.launch
import com.selvolor.outrovideo.textanimation.runFor
import com.selvolor.outrovideo.textanimation.runUntil
import com.selvolor.outrovideo.textanimation.runUntilStarted
import com.selvolor.outrovideo.textanimation.ui.activity.splash.SplashActivity
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import templateserver.TemplateServer

@RunWith(RobolectricTestRunner::class)
class HomeTemplateActivityTest {
    companion object {
        @BeforeClass
        @JvmStatic
        fun startServer() {
            freshProcess()
            TemplateServer.start()
        }
    }

    @After
    fun tearDown() = freshProcess()

    /**
     * Reads the given text view from each attached child, so it covers only the rows laid out, not
     * every adapter item.
     */
    private fun RecyclerView.texts(id: Int) = (0 until childCount).map { getChildAt(it).findViewById<TextView>(id).text.toString() }

    @Test
    fun aLaterStartOpensHomeWithTheServersTemplatesByCategory() {
        // With a language saved, the splash goes to Home instead of the language choice.
        runBlocking { LanguageRepositoryImpl(RuntimeEnvironment.getApplication()).saveLanguageCode("en") }

        launch(SplashActivity::class.java)
        val next = runUntilStarted()!!
        assertEquals(HomeTemplateActivity::class.java.name, next.component!!.className)
        val home = launch(next) as HomeTemplateActivity
        val tabs = home.binding.recyclerTemplateTitle
        val grid = home.binding.recyclerTemplate
        // Two items means the first category, Intro, with templates 1 and 2, is on screen.
        runUntil("the templates") { grid.adapter?.itemCount == 2 }

        assertEquals(listOf("Intro", "Outro"), tabs.texts(R.id.tvTitle))
        assertEquals(listOf(1, 2), home.templateAdapter!!.items.map { it.id })
        runUntil("the thumbnails") {
            grid.childCount == 2 && (0 until 2).all { grid.getChildAt(it).findViewById<ImageView>(R.id.ivThumb).drawable != null }
        }

        tabs.getChildAt(1).performClick()
        // 300 ms lets the grid rebind and lay out the new rows.
        runFor(300)
        assertEquals(listOf(3), home.templateAdapter!!.items.map { it.id })
        // One child confirms that the Intro rows were removed, not only that the adapter's items
        // were replaced.
        assertEquals(1, grid.childCount)
    }
}
