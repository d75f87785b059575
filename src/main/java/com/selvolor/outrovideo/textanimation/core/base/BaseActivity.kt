package com.selvolor.outrovideo.textanimation.core.base

import androidx.appcompat.app.AppCompatActivity

/**
 * Root of the activities built on BillingActivity. They inflate their own bindings and use only
 * what AppCompatActivity offers; the injection sits in Hilt_BillingActivity above this class.
 */
abstract class BaseActivity : AppCompatActivity()
