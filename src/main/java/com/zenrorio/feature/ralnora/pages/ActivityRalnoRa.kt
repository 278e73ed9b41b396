/*
 * Runs a sign-in or registration flow made of guided fragments and ends it by returning a result
 * to the caller, showing a success screen, or opening the main screen. The request is read from
 * the intent extras whenever it is needed, and whether it is deep-link params decides which exit
 * is taken. Fragments post results under two keys. Registration results and the view model's
 * result both go to handleAuthResult, and offer payloads launch the offer activity, whose result
 * goes back into the view model. Success ends in finishSuccess, and failure, cancel or back end in
 * finishCancelled or backCallback.
 */
package com.zenrorio.feature.ralnora.pages

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResult
import androidx.appcompat.app.AppCompatActivity
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.FragmentResultListener
import androidx.leanback.app.GuidedStepSupportFragment
import com.zenrorio.feature.ralnora.pages.start.GuidedRalnoRaStartFragment
import tv.zalvenix.ZalveNixFragment
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedRequestParams
import com.zenrorio.feature.ralnora.model.ActivityRalnoRaSteppedResultParams
import com.zenrorio.feature.ralnora.pages.helpers.OfferPayload
import com.zenrorio.feature.ralnora.pages.helpers.RegistrationResult
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.offer.ActivityOffer
import com.zenrorio.settings.model.Vendor
import com.zenrorio.util.AppConfig
import app.device.vendor.DeviceVendorDetector
import app.extensions.registerActivityResult
import app.extensions.setActivityImmersive
import com.zenrorio.feature.ralnora.pages.auth.login.GuidedLoginAndPassFragment as LoginFragment
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import registration.RegistrationViewModel
import com.zenrorio.feature.ralnora.pages.auth.code.SuccessCodeAuthFragment as SuccessFragment

class ActivityRalnoRa: AppCompatActivity(), KoinComponent {

    /**
     * Injected lazily through Koin and used only for the vendor check in onCreate.
     */
    private val api: DeviceVendorDetector by inject()
    private val viewModel: RegistrationViewModel by viewModel()

    /**
     * Registered as a field initializer so the launcher exists before the activity starts; it
     * receives the offer activity's result.
     */
    private val offerLauncher =
        registerActivityResult { result: ActivityResult ->
            when (result.resultCode) {
                // On OK, the payload is read from the returned extras under
                // ActivityOffer.bundleKey. A missing payload yields null, and that null is still
                // passed to postAuthSuccess. Any result code other than OK or CANCELED is ignored.
                Activity.RESULT_OK -> result.data?.extras
                    ?.let { BundleCompat.getParcelable(it, ActivityOffer.bundleKey, OfferPayload::class.java) }
                    .run { viewModel.postAuthSuccess(this) }
                Activity.RESULT_CANCELED -> onRetry()
            }
        }

    /**
     * Enabled from the start and added in onCreate with the activity as lifecycle owner.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.submitDefault()

            // Copied into a local so the smart cast to DeepLinkParams works, because the property
            // re-reads the intent on each access.
            val requestParams = requestParams
            // Only a deep link that does not require an exit goes to the main screen. Every other
            // request, including null, returns Cancelled to the caller.
            if (requestParams is ActivityRalnoRaSteppedRequestParams.DeepLinkParams && requestParams.isExitRequired.not()) {
                openMainActivity()
            } else {
                setResult(Activity.RESULT_CANCELED, Intent().putExtra(AUTH_RESULT, ActivityRalnoRaSteppedResultParams.Cancelled))
                finish()
            }
        }
    }

    /**
     * One listener serves both result keys, and dispatchFragmentResult branches on requestKey.
     */
    private val resultListener = FragmentResultListener { requestKey, result ->
        Log.d(tag, " result: $result")
        dispatchFragmentResult(requestKey, result)
    }

    /**
     * Parsed again on every read, and null when the intent has no extras or no request under
     * AUTH_REQUEST.
     */
    private val requestParams
        get() = extractRequestParams(intent.extras)

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        viewModel.result.observe(this, ::handleAuthResult)
        onBackPressedDispatcher.addCallback(this, backCallback)

        // Immersive mode is applied only for this one vendor type.
        if(api.getVendor() is Vendor.Sber) {
            setActivityImmersive()
        }

        when (val requestParams = requestParams) {
            is ActivityRalnoRaSteppedRequestParams.DeepLinkParams -> {
                viewModel.setBusy(requestParams.isExitRequired)
                // An already-authorized deep link skips the flow. It shows the success screen and
                // returns before the listeners are registered or any first screen is added.
                if (requestParams.alreadyAuthorized) {
                    showSuccessFragment()
                    return
                }
            }

            else -> {}
        }

        // On recreation the fragment manager restores its own fragments, so the first screen is
        // only added on a fresh start; the result listeners are registered on every creation.
        registerFragmentListeners()
        if (savedInstanceState == null) {
            // Chooses the first screen. With code auth enabled it is the select screen; otherwise
            // it is the registration start screen or, if registration is disabled, the login
            // screen, added as the root guided step.
            if (AppConfig.REGAUTH_IS_CODE_ENABLED) {
                showSelectAuthFragment()
            } else GuidedStepSupportFragment.addAsRoot(
                this,
                if (AppConfig.REGAUTH_IS_REGISTRATION_ENABLED) GuidedRalnoRaStartFragment() else LoginFragment(),
                android.R.id.content
            )

        }
    }

    private fun registerFragmentListeners() {
        supportFragmentManager.setFragmentResultListener(
            RegistrationResult.KEY,
            this,
            resultListener
        )
        supportFragmentManager.setFragmentResultListener(
            RegistrationResult.KEY_OFFER,
            this,
            resultListener
        )
    }

    private fun onRetry() {
        restartActivity()
    }

    /**
     * Each outcome is chosen by request type. A non-deep-link or null request returns Failed,
     * unlike back, which returns Cancelled. A deep link that requires an exit finishes with no
     * result set here, and any other deep link opens the main screen.
     */
    private fun finishCancelled() {
        val requestParams = requestParams
        if (requestParams !is ActivityRalnoRaSteppedRequestParams.DeepLinkParams) {
            setResult(Activity.RESULT_CANCELED, Intent().putExtra(AUTH_RESULT, ActivityRalnoRaSteppedResultParams.Failed))
            finish()
        } else if (requestParams.isExitRequired) {
            finish()
        } else {
            openMainActivity()
        }
    }

    /**
     * The view model is told about the success before the exit is chosen. A deep link that
     * requires an exit stays open on the success screen instead of finishing.
     */
    private fun finishSuccess(authByCode: Boolean = false) {
        Log.d(tag, "finishSuccess() called with: authByCode = $authByCode")
        viewModel.submitWithFlag(authByCode)
        val requestParams = requestParams

        when (requestParams) {
            is ActivityRalnoRaSteppedRequestParams.DeepLinkParams -> {
                if (requestParams.isExitRequired) {
                    showSuccessFragment()
                } else {
                    openMainActivity()
                }
            }

            else -> {
                // Example: a TvChannelParams request returns SuccessOpenTv.Channel carrying the
                // same channel. A null request returns plain Success.
                setResult(Activity.RESULT_OK, Intent().putExtra(AUTH_RESULT, requestParams.buildResultParams()))
                finish()
            }
        }
    }

    /**
     * Both payloads are read under the "BUNDLE" key, and a missing one is passed on as null. An
     * unknown key finishes without setting a result here.
     */
    private fun dispatchFragmentResult(requestKey: String, result: Bundle) {
        when (requestKey) {
            RegistrationResult.KEY -> BundleCompat.getParcelable(
                result,
                "BUNDLE",
                RegistrationResult::class.java
            )
                .apply(::handleAuthResult)

            RegistrationResult.KEY_OFFER -> BundleCompat.getParcelable(
                result,
                "BUNDLE",
                OfferPayload::class.java
            ).apply(::openOffer)

            else -> finish()
        }
    }

    private fun handleAuthResult(registrationResult: RegistrationResult?) {
        Log.d(tag, "onAuthResult: $registrationResult")
        // Only the two success variants finish successfully. Null and any other result cancel.
        when (registrationResult) {
            is RegistrationResult.AuthSuccess -> finishSuccess()
            // Matched by equality rather than by type.
            RegistrationResult.AuthByCodeSuccess -> finishSuccess(true)
            is RegistrationResult.AuthCancelled -> finishCancelled()
            else -> finishCancelled()
        }
    }

    /**
     * A missing payload is treated as a cancellation.
     */
    private fun openOffer(offerPayload: OfferPayload?) {
        offerPayload?.let {
            ActivityOffer.start(this, offerLauncher, it)
        } ?: run {
            finishCancelled()
        }
    }

    /**
     * Added only once, on the back stack under the name "SelectAuthFragment". If it already
     * exists, the stack is popped back to that entry, and flag 0 keeps the entry itself on top.
     */
    private fun showSelectAuthFragment() {
        if (supportFragmentManager.fragments.firstOrNull { it is ZalveNixFragment } == null) {
            supportFragmentManager.beginTransaction().apply {
                addToBackStack("SelectAuthFragment")
                replace(android.R.id.content, ZalveNixFragment(), "SelectAuthFragment")
            }.commit()
        } else {
            supportFragmentManager.popBackStack("SelectAuthFragment", 0)
        }
    }

    /**
     * This maps the request onto a result that tells the caller what to open: a channel, a program,
     * VOD content or the player. A null or any other request yields a plain Success.
     */
    private fun ActivityRalnoRaSteppedRequestParams?.buildResultParams(): ActivityRalnoRaSteppedResultParams {
        return when (this) {
            is ActivityRalnoRaSteppedRequestParams.TvChannelParams -> ActivityRalnoRaSteppedResultParams.SuccessOpenTv.Channel(this.channel)
            is ActivityRalnoRaSteppedRequestParams.TvProgrammParams -> ActivityRalnoRaSteppedResultParams.SuccessOpenTv.Program(channel, epgEvent)
            is ActivityRalnoRaSteppedRequestParams.VodParams -> ActivityRalnoRaSteppedResultParams.SuccessOpenVod(vodMetadata)
            is ActivityRalnoRaSteppedRequestParams.PlayerConfig -> ActivityRalnoRaSteppedResultParams.PlayerConfig(playerConfiguration)
            else -> ActivityRalnoRaSteppedResultParams.Success
        }
    }

    /**
     * Relaunches with the same intent, so the same request params drive the new flow.
     */
    private fun restartActivity() {
        startActivity(intent)
        finishAfterTransition()
    }

    private fun showSuccessFragment() {
        val fragmentManager = supportFragmentManager
        // Null when the back stack is empty, so nothing is popped.
        val firstEntryId = if (fragmentManager.backStackEntryCount > 0) {
            fragmentManager.getBackStackEntryAt(0).id
        } else {
            null
        }
        fragmentManager.beginTransaction().apply {
            // Drop the whole back stack down to its first entry before showing the success screen
            if (firstEntryId != null) {
                fragmentManager.popBackStack(firstEntryId, 0)
            }
            replace(android.R.id.content, SuccessFragment(), SuccessFragment.tag)
        }.commit()
    }

    private fun openMainActivity() {
        // The main activity is started without any request extras, and this activity then
        // finishes.
        startActivity(Intent(applicationContext, ActivityMain::class.java))
        finishAfterTransition()
    }


    companion object {
        private val tag = ActivityRalnoRa::class.java.simpleName
        /**
         * Key under which the request parcelable travels in the intent extras.
         */
        const val AUTH_REQUEST = "Auth.REQUEST"
        /**
         * Key under which the result parcelable travels in the returned intent.
         */
        const val AUTH_RESULT = "Auth.RESULT"

        fun createIntent(context: Context, requestParams: ActivityRalnoRaSteppedRequestParams): Intent {
            return Intent(context, ActivityRalnoRa::class.java).putExtras(createExtras(requestParams))
        }

        fun createExtras(requestParams: ActivityRalnoRaSteppedRequestParams): Bundle {
            return bundleOf(AUTH_REQUEST to requestParams)
        }

        /**
         * Returns null for a null bundle or a missing entry, which the activity then treats as a
         * non-deep-link request.
         */
        fun extractRequestParams(bundle: Bundle?): ActivityRalnoRaSteppedRequestParams? {
            return bundle?.let { BundleCompat.getParcelable(it, AUTH_REQUEST, ActivityRalnoRaSteppedRequestParams::class.java) }
        }

        /**
         * Meant for the extras of the intent returned to the caller, where setResult puts the
         * value under AUTH_RESULT.
         */
        fun extractResultParams(bundle: Bundle): ActivityRalnoRaSteppedResultParams? {
            return BundleCompat.getParcelable(bundle, AUTH_RESULT, ActivityRalnoRaSteppedResultParams::class.java)
        }

    }

}
