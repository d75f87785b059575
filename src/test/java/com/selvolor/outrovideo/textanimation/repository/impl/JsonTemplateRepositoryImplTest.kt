/*
 * Checks that JsonTemplateRepositoryImpl fetches each of its six feeds from the template server
 * and caches the text under the feed's PreferenceUtil key. It also checks that a second round of
 * fetches that cannot connect leaves that cache as it was. The repository runs its work in a scope
 * the test owns, so fetchAll waits on every child job of that scope. Because the scope uses a
 * SupervisorJob, one failed fetch does not cancel the others.
 */
package com.selvolor.outrovideo.textanimation.repository.impl

import com.selvolor.outrovideo.textanimation.served
import com.selvolor.outrovideo.textanimation.templateService
import com.selvolor.outrovideo.textanimation.utils.PreferenceUtil
import com.selvolor.outrovideo.textanimation.withLinksToNowhere
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import templateserver.TemplateServer

@RunWith(RobolectricTestRunner::class)
class JsonTemplateRepositoryImplTest {
    private val context = RuntimeEnvironment.getApplication()
    private val job = SupervisorJob()
    private val repository = JsonTemplateRepositoryImpl(context, CoroutineScope(job), templateService())
    /**
     * Maps each preference key to the feed name served at /feeds/<name>.json.
     */
    private val feeds = mapOf(
        PreferenceUtil.DATA_FONT to "font", PreferenceUtil.DATA_ICON to "icon",
        PreferenceUtil.DATA_STICKER to "sticker", PreferenceUtil.DATA_SHAPE to "shape",
        PreferenceUtil.DATA_EFFECT_LOTTIE to "effect", PreferenceUtil.DATA_BACKGROUND to "background"
    )

    private fun fetchAll() = runBlocking {
        repository.fetchFontData()
        repository.fetchIconData()
        repository.fetchStickerData()
        repository.fetchShapeData()
        repository.fetchEffectData()
        repository.fetchBackgroundData()
        // Joining the scope's child jobs waits until every fetch has finished or failed before the
        // cache is read.
        job.children.toList().joinAll()
    }

    private fun cached() = feeds.keys.associateWith { PreferenceUtil.getStringPreference(context, it) }

    @Test
    fun eachFeedIsCachedUnderItsKeyAndAFailedFetchKeepsTheCache() {
        TemplateServer.start()
        fetchAll()
        val cached = cached()
        for ((key, feed) in feeds) {
            assertEquals(key, served("/feeds/$feed.json"), cached[key])
            // The cached feeds link to files on the local server, so their links carry its base
            // URL.
            assertTrue(key, cached.getValue(key).contains(TemplateServer.baseUrl() + "/files/"))
        }

        // Every fetch now fails to connect.
        withLinksToNowhere { fetchAll() }

        // All six cached values must equal those from the first round.
        assertEquals(cached, cached())
    }
}
