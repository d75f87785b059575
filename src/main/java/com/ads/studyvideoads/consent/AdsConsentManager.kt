/*
 * Wraps the User Messaging Platform consent state and copies its result to the Vungle, InMobi,
 * Unity Ads and IronSource SDKs. One shared instance is built by initialize and read through
 * getInstance, which returns null until initialize has run. gatherConsent refreshes the consent
 * information, then loads and shows the consent form if the refreshed state needs it, then pushes
 * the result to the networks through configGDPR before it calls the listener. A failed refresh
 * goes straight to the listener and skips configGDPR. canRequestAds and isPrivacyOptionsRequired
 * read the live UMP state on every access.
 */
package com.ads.studyvideoads.consent

import android.app.Activity
import android.app.Application
import android.content.Context
import com.google.ads.mediation.inmobi.InMobiConsent
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentForm
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform
import com.inmobi.sdk.InMobiSdk
import com.ironsource.mediationsdk.IronSource
import com.unity3d.ads.metadata.MetaData
import com.vungle.ads.VunglePrivacySettings
import org.json.JSONException
import org.json.JSONObject

class AdsConsentManager private constructor(context: Context) {
    private val context: Context = context
    private val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(context)

    /**
     * Reads canRequestAds once and passes that one flag to every network as its consent value, so
     * all four SDKs get the same answer. It runs only from the form step of gatherConsent, after
     * the consent state has been refreshed.
     */
    private fun configGDPR() {
        val canRequestAds: Boolean = consentInformation.canRequestAds()

        //Vungle config GDPR
        VunglePrivacySettings.setGDPRStatus(canRequestAds, "v1.0.0")

        //InMobi config GDPR
        val json = JSONObject()
        // If a put fails, the error is printed and the partly filled object is still sent to
        // InMobi.
        try {
            json.put(InMobiSdk.IM_GDPR_CONSENT_AVAILABLE, canRequestAds)
            // The string flag is "1" when ads may be requested and "0" otherwise, and it mirrors
            // the boolean above.
            json.put("gdpr", if (canRequestAds) "1" else "0")
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        InMobiConsent.updateGDPRConsent(json)

        //UnityAds
        val metaData = MetaData(context)
        // Unity Ads metadata is only staged by set and takes effect on commit.
        metaData.set("gdpr.consent", canRequestAds)
        metaData.commit()

        IronSource.setConsent(canRequestAds)
    }

    interface OnConsentGatheringCompleteListener {
        fun consentGatheringComplete(error: FormError?)
    }

    /**
     * The listener is called once on either path. It gets the refresh error, or the form step's
     * error, which is null when the form step succeeded.
     */
    fun gatherConsent(activity: Activity,
                             onConsentGatheringCompleteListener: OnConsentGatheringCompleteListener) {
        // Registers the test device so debug consent settings apply to it.
        val debugSettings: ConsentDebugSettings = ConsentDebugSettings.Builder(activity)
            .addTestDeviceHashedId("F2D6A417626CC23743669A9AC8AA96C3")
            .build()

        val params: ConsentRequestParameters = ConsentRequestParameters.Builder()
            .setConsentDebugSettings(debugSettings)
            .build()

        // The success callback runs the form step, so the form is only considered once the consent
        // state is current.
        consentInformation.requestConsentInfoUpdate(activity, params, {
            // The consent information state was updated.
            // You are now ready to check if a form is available.
            UserMessagingPlatform.loadAndShowConsentFormIfRequired(activity) { loadAndShowError ->
                // Consent has been gathered.
                configGDPR()
                onConsentGatheringCompleteListener.consentGatheringComplete(loadAndShowError)
            }
        }, { requestConsentError ->
            // Consent gathering failed.
            onConsentGatheringCompleteListener.consentGatheringComplete(requestConsentError)
        })
    }

    /**
     * Reads the live value each time rather than keeping a copy from gatherConsent.
     */
    val canRequestAds: Boolean
        get() = consentInformation.canRequestAds()

    val isPrivacyOptionsRequired: Boolean
        /**
         * Whether the user must be offered a way to change personal data consent, see [showPrivacyOptionsForm]
         */
        get() = consentInformation.privacyOptionsRequirementStatus ==
                ConsentInformation.PrivacyOptionsRequirementStatus.REQUIRED

    /**
     * Method for showing consent form to configure personal data settings
     *
     * @param activity the activity
     * @param onConsentFormDismissedListener Callback
     */
    fun showPrivacyOptionsForm(activity: Activity, onConsentFormDismissedListener: ConsentForm.OnConsentFormDismissedListener) {
        UserMessagingPlatform.showPrivacyOptionsForm(activity, onConsentFormDismissedListener)
    }

    companion object {
        @Volatile
        private var _instance: AdsConsentManager? = null
        /**
         * Returns null until initialize has been called.
         */
        fun getInstance(): AdsConsentManager? {
            return _instance
        }

        /**
         * Each call builds a new instance and replaces the old one. The Application context keeps
         * the instance from holding on to an activity.
         */
        fun initialize(application: Application) {
            synchronized(this) {
                _instance = AdsConsentManager(application)
            }
        }
    }
}
