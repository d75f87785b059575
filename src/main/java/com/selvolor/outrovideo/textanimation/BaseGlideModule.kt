package com.selvolor.outrovideo.textanimation

import com.bumptech.glide.module.AppGlideModule

/**
 * Empty body, so every behavior here is inherited unchanged from AppGlideModule.
 */
class BaseGlideModule : AppGlideModule() {}
