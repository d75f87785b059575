package com.selvolor.outrovideo.textanimation

import unnamed.l8

/**
 * Empty body, so every behavior here is inherited unchanged from l8.
 */
class BaseGlideModule : l8() {}
