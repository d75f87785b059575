/*
 * Tests JsonEffectExecutor, a singleton that loads an effect's Lottie JSON into a
 * LottieAnimationView, turns landscape effects for portrait use, and reports an effect's length.
 * Lottie parses compositions on its own executor, so @Before swaps in one that runs tasks at once.
 * The composition is then on the view when applyNewJsonEffect returns, and @After puts the
 * original executor back. rotateJsonContent is checked directly on the transform it writes, and
 * getEffectDurationMillis on op and fr.
 */
package com.selvolor.outrovideo.textanimation.core

import android.view.View
import com.airbnb.lottie.LottieAnimationView
import com.airbnb.lottie.LottieTask
import com.selvolor.outrovideo.textanimation.data.entities.MainDataEffectLottieEntity
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import java.util.concurrent.Executor

@RunWith(RobolectricTestRunner::class)
class JsonEffectExecutorTest {
    private val executor = JsonEffectExecutor.getInstance()
    private lateinit var lottieExecutor: Executor

    // A landscape effect: one solid layer at the centre of a 1920x1080 canvas, 90 frames at 30 fps.
    private val landscapeEffect = """{"v":"5.7.4","fr":30,"ip":0,"op":90,"w":1920,"h":1080,"ddd":0,"assets":[],
        "layers":[{"ddd":0,"ind":1,"ty":1,"sc":"#ff0000","sw":200,"sh":100,"ip":0,"op":90,"st":0,"bm":0,"sr":1,"ao":0,
        "ks":{"o":{"a":0,"k":100},"r":{"a":0,"k":0},"p":{"a":0,"k":[960,540,0]},"a":{"a":0,"k":[100,50,0]},"s":{"a":0,"k":[100,100,100]}}}]}"""

    @Before
    fun parseOnTheCallingThread() {
        lottieExecutor = LottieTask.EXECUTOR
        // LottieTask.EXECUTOR is static, so the swap affects every Lottie task in the JVM until it
        // is restored.
        LottieTask.EXECUTOR = Executor { it.run() }
    }

    @After
    fun restoreLottie() {
        LottieTask.EXECUTOR = lottieExecutor
    }

    @Test
    fun aPortraitEffectPlaysTurnedAndRecentredOnTheSwappedCanvas() {
        val view = LottieAnimationView(RuntimeEnvironment.getApplication())
        view.visibility = View.GONE
        val entity = MainDataEffectLottieEntity().apply { keyCacheLottie = "effect_portrait" }

        executor.applyNewJsonEffect(landscapeEffect, true, view, entity)

        assertEquals(View.VISIBLE, view.visibility)
        val bounds = view.composition!!.bounds
        // With portrait set to true, the composition comes out taller than wide, on the 1920x1080
        // canvas swapped.
        assertTrue(bounds.height() > bounds.width())
        val transform = JSONObject(executor.rotateJsonContent(landscapeEffect))
            .getJSONArray("layers").getJSONObject(0).getJSONObject("ks")
        // Rotating sets the layer's turn to 90 and moves its position from (960, 540) to (540,
        // 960), the centre of the swapped 1080x1920 canvas.
        assertEquals(90, transform.getJSONObject("r").getInt("k"))
        val position = transform.getJSONObject("p").getJSONArray("k")
        assertEquals(540, position.getInt(0))
        assertEquals(960, position.getInt(1))
    }

    @Test
    fun aLandscapeEffectPlaysAsItIsAndTurningKeepsWhatItCannotTurn() {
        val view = LottieAnimationView(RuntimeEnvironment.getApplication())
        executor.applyNewJsonEffect(landscapeEffect, false, view,
            MainDataEffectLottieEntity().apply { keyCacheLottie = "effect_landscape" })
        val bounds = view.composition!!.bounds
        assertTrue(bounds.width() > bounds.height())

        // With no layers, the canvas is still swapped: 1920x1080 becomes 1080x1920.
        val noLayers = JSONObject(executor.rotateJsonContent("""{"w":1920,"h":1080}"""))
        assertEquals(1080, noLayers.getInt("w"))
        assertEquals(1920, noLayers.getInt("h"))
        // Text that is not JSON gives an empty string, not an exception.
        assertEquals("", executor.rotateJsonContent("not json"))

        // No effect: the view is left as it was.
        val idle = LottieAnimationView(RuntimeEnvironment.getApplication())
        idle.visibility = View.GONE
        // An empty effect leaves the view GONE, while the portrait test's real effect made it
        // VISIBLE.
        executor.applyNewJsonEffect("", true, idle, MainDataEffectLottieEntity())
        assertEquals(View.GONE, idle.visibility)
    }

    @Test
    fun theDurationIsTheOutPointOverTheFrameRate() {
        // op 90 over fr 30 is 3 s, which is 3000 ms; op 45 gives 1500 ms.
        assertEquals(3000L, executor.getEffectDurationMillis(landscapeEffect))
        assertEquals(1500L, executor.getEffectDurationMillis("""{"op":45,"fr":30}"""))
        // A missing frame rate or unparseable text gives 0 rather than a division by zero or an
        // exception.
        assertEquals(0L, executor.getEffectDurationMillis("""{"op":45}"""))
        assertEquals(0L, executor.getEffectDurationMillis("not json"))
    }
}
