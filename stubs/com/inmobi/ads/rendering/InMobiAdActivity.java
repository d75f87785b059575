/* Stand-in for the InMobi SDK (not served): the activity its full-screen ads run in, named only so
 * that app-open ads are kept off it. */
package com.inmobi.ads.rendering;

import android.app.Activity;

public class InMobiAdActivity extends Activity {
}
