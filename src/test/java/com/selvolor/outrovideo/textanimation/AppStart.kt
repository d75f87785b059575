/*
 * Runs a full app start in one Robolectric run. It starts the template server, then follows the
 * chain of activities from the launcher intent until none starts within runUntilStarted's budget.
 * Finally it draws the last activity's decor view into a PNG. Native graphics mode and the fixed
 * qualifiers make the drawing real pixels at one known size.
 */
package com.selvolor.outrovideo.textanimation

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import templateserver.TemplateServer

/**
 * The README's start command (not a test: surefire's default includes skip it). Starts the
 * template server stand-in and the app from its launcher through the Application the manifest
 * names, launches each activity the app starts as the system would, printing each, and once the
 * app waits for the user writes the screen showing to target/start-screen.png.
 */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-hdpi")
class AppStart {
    @Test
    fun start() {
        TemplateServer.start()
        println("Template server: ${TemplateServer.baseUrl()}")
        val app = RuntimeEnvironment.getApplication()
        println("Application: ${app.javaClass.name}")
        // This is the manifest's launcher activity, or null if there is none; with null the loop
        // never runs and showing!! throws.
        var intent = app.packageManager.getLaunchIntentForPackage(app.packageName)
        var showing: Activity? = null
        while (intent != null) {
            println("Opened: ${intent.component!!.className}")
            showing = launch(intent)
            // Waits up to the default 20,000 ms of looper time for the next start; null ends the
            // chain.
            intent = runUntilStarted()
        }
        println("Waiting for the user on ${showing!!.javaClass.name}")
        val decor = showing.window.decorView
        // The bitmap is sized from the laid-out decor view; the qualifiers give a 360x640 dp
        // screen, which is 540x960 px at hdpi's 1.5 scale.
        val bitmap = Bitmap.createBitmap(decor.width, decor.height, Bitmap.Config.ARGB_8888)
        decor.draw(Canvas(bitmap))
        // The relative path resolves against the working directory; the target folder must already
        // exist, or outputStream throws FileNotFoundException.
        val png = File("target/start-screen.png").absoluteFile
        png.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("Screen (${bitmap.width}x${bitmap.height}) written to $png")
    }
}
