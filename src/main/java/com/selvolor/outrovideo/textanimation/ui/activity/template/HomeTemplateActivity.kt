package com.selvolor.outrovideo.textanimation.ui.activity.template

/**
 * Request code for the template video cut result; it must stay distinct from other request codes
 * handled by the same activity.
 */
const val REQUEST_RESULT_TEMPLATE_CUT_VIDEO = 230918
