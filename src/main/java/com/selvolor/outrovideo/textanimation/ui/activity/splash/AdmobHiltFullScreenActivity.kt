package com.selvolor.outrovideo.textanimation.ui.activity.splash

import androidx.databinding.ViewDataBinding
import com.selvolor.outrovideo.textanimation.ui.activity.BaseActivity

/**
 * Base of the splash screen, which shows its full-screen ad over the next screen. Binding, screen
 * name, analytics, the no-internet dialog and the FFmpeg check all come from BaseActivity.
 */
abstract class AdmobHiltFullScreenActivity<B : ViewDataBinding> : BaseActivity<B>()
