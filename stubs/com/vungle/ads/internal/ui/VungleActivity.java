/* Stand-in for the Vungle (Liftoff) SDK (not served): the activity its full-screen ads run in,
 * named only so that app-open ads are kept off it. */
package com.vungle.ads.internal.ui;

import android.app.Activity;

public class VungleActivity extends Activity {
}
