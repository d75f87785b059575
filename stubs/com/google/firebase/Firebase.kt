/* Stand-in for Firebase (not served): the `Firebase` object the Kotlin extensions hang on. */
package com.google.firebase

object Firebase
