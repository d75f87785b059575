/*
 * Top-level helpers shared by the start command and the tests. launch builds activities from
 * intents, and runFor advances the main looper in slices with short real sleeps in between.
 * runUntilStarted and runUntil poll by repeating runFor, and freshProcess resets singletons
 * between tests. All of them drive the main looper of the current Robolectric application from the
 * test thread.
 */
package com.selvolor.outrovideo.textanimation

import android.app.Activity
import android.content.Intent
import android.os.Looper
import com.ads.studyvideoads.manager.InterAdManager
import com.selvolor.outrovideo.textanimation.iap.InAppPurchase
import java.time.Duration
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/*
 * Runs the app the way the system does under Robolectric: an activity the app starts is built from
 * the started intent, and the main looper is idled in steps while background threads get real time.
 */

/** Creates, starts and resumes the activity the intent names, as the system would. */
fun launch(intent: Intent): Activity {
    // The class is loaded by name from the intent. An intent without an explicit component throws
    // NullPointerException at the !!, and a class that is not an Activity throws
    // ClassCastException.
    val type = Class.forName(intent.component!!.className).asSubclass(Activity::class.java)
    return Robolectric.buildActivity(type, intent).setup().get()
}

/**
 * Builds an explicit intent for the class and casts the result back, so callers get the concrete
 * type.
 */
fun <T : Activity> launch(type: Class<T>): T =
    type.cast(launch(Intent(RuntimeEnvironment.getApplication(), type)))

/** Lets the app run for the given looper time, giving background threads real time as it goes. */
fun runFor(millis: Long, step: Long = 100) {
    var left = millis
    while (left > 0) {
        // minOf keeps the last slice from overshooting: runFor(250, 100) idles for 100, then 100,
        // then 50 ms.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(minOf(step, left)))
        // The 10 ms real sleep per slice gives background threads time to post back; 2000 ms of
        // looper time costs at least 200 ms of real time.
        Thread.sleep(10)
        left -= step
    }
}

/** Lets the app run until it starts an activity (returned) or until the looper time runs out (null). */
fun runUntilStarted(millis: Long = 20_000, step: Long = 250): Intent? {
    val app = RuntimeEnvironment.getApplication()
    var left = millis
    while (left > 0) {
        // The check comes before each slice, so an activity started by an earlier step is returned
        // without running the app further.
        shadowOf(app).nextStartedActivity?.let { return it }
        runFor(step, step)
        left -= step
    }
    // One last check after the budget is spent catches a start made during the final slice.
    return shadowOf(app).nextStartedActivity
}

/** Lets the app run until the condition holds, failing after the given real time. */
fun runUntil(what: String, millis: Long = 10_000, condition: () -> Boolean) {
    // Unlike runUntilStarted, the limit here is wall-clock time; on expiry, check throws
    // IllegalStateException naming what was awaited.
    val end = System.currentTimeMillis() + millis
    while (!condition()) {
        check(System.currentTimeMillis() < end) { "Timed out waiting for $what" }
        runFor(100)
    }
}

/**
 * Robolectric makes a new Application for each test but keeps the JVM's statics, while a process
 * of the app starts without them: the billing and inter-ad singletons made by an earlier test (with
 * that test's context) are dropped, so the next Application makes its own. Called before a test
 * class and after each of its tests.
 */
fun freshProcess() {
    for (type in listOf(InAppPurchase::class.java, InterAdManager::class.java)) {
        // Each class must declare a static field named exactly instance, or getDeclaredField
        // throws NoSuchFieldException; set(null, null) writes the static with no receiver.
        type.getDeclaredField("instance").apply { isAccessible = true }.set(null, null)
    }
}
