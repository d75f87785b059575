/*
 * Remote config key names shared by RemoteConfigManager's defaults, saving and lookups.
 */
package com.selvolor.outrovideo.textanimation.domain.remoteconfig

object RemoteUIKey {

    // bật/tắt onboarding
    const val ENABLE_ONBOARDING = "enable_onboarding"

}
