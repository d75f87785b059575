/*
 * Gives LanguageSelectionActivity one-time Hilt member injection on top of BillingActivity. A
 * context-available listener triggers inject(). inject() casts the activity to a component holder
 * and passes it to the component's LanguageSelectionActivity injector.
 */
package com.selvolor.outrovideo.textanimation.ui.activity.language;

import android.content.Context;

import androidx.activity.contextaware.OnContextAvailableListener;

import com.selvolor.outrovideo.textanimation.core.base.BillingActivity;

import dagger.hilt.internal.GeneratedComponentManagerHolder;
import dagger.hilt.internal.UnsafeCasts;

public abstract class Hilt_LanguageSelectionActivity extends BillingActivity {
  private boolean injected = false;

  Hilt_LanguageSelectionActivity() {
    _initHiltInternal();
  }

  private void _initHiltInternal() {
    addOnContextAvailableListener(new OnContextAvailableListener() {
      @Override
      public void onContextAvailable(Context context) {
        inject();
      }
    });
  }

  @Override
  protected void inject() {
    // Because this overrides BillingActivity's inject(), the flag also covers calls made through
    // the superclass. The holder cast throws if no ancestor implements
    // GeneratedComponentManagerHolder.
    if (!injected) {
      injected = true;
      ((LanguageSelectionActivity_GeneratedInjector) ((GeneratedComponentManagerHolder) UnsafeCasts.unsafeCast(this)).generatedComponent()).injectLanguageSelectionActivity(UnsafeCasts.<LanguageSelectionActivity>unsafeCast(this));
    }
  }
}
