/*
 * Holds the title text and drawable resource for one onboarding page.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.onboarding.adapter

data class OnboardingItem(
    val title: String,
    val imageResId: Int
)
