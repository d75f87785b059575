/*
 * Ad placement keys for the AI generation flow; each of the five names has its own string, so no
 * two placements share a value.
 */
package com.selvolor.outrovideo.textanimation.domain.remoteconfig

// ── AI-Gen ad keys ───────────────────────────────────────────────────────────

object AiGenAdKey {
    const val NATIVE_GENERATE = "native_generate"
    const val NATIVE_RESULT   = "native_result"
    const val INTER_GENERATE  = "inter_generate"
    const val REWARD_SAVE_IMAGE   = "reward_save_image"
    const val NATIVE_EXIT     = "native_exit"
}
