/*
 * Runs a parental-control flow inside one fragment container: the caller puts a
 * ParentalControlRequest in the launch intent, and the activity hands it to
 * ParentalControlViewModel, whose LiveData streams decide which screen (18+, PIN input or
 * DropPinFragment) replaces the container. Screens report back through FragmentManager result
 * listeners, not through the view model. A non-null ParentalControlResult from any screen is
 * merged with the original request, stored under the result extra and returned with
 * ParentalControlResult.RESULT_CODE before the activity finishes.
 */
package com.zenrorio.feature.profile.pages.parentalcontrol

import android.content.Intent
import android.os.Bundle
import androidx.activity.result.ActivityResultLauncher
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.LifecycleOwner
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityParentalControlBinding
import com.zenrorio.feature.profile.pages.parentalcontrol.config.EighteenFragmentConfiguration
import com.zenrorio.feature.profile.pages.parentalcontrol.config.PinInputFragmentConfiguration
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlRequest
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.feature.router.BaseMdsActivity
import dropPin.DropPinFragment
import eighteen.EighteenFragment
import app.extensions.asContext
import app.extensions.launchIntent
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import parentalcontrol.pin.PinInputFragment
import parentalcontrol.ParentalControlViewModel

class ActivityParentalControl() :
    BaseMdsActivity(R.layout.layout_container_fragment),
    KoinComponent {
    /**
     * Binds against the container_fragment view inside the layout passed to the base class, so
     * that id must exist in layout_container_fragment.
     */
    private val binding by viewBinding(ActivityParentalControlBinding::bind, R.id.container_fragment)
    /**
     * Supplied by Koin; the activity only observes its streams and passes it the request once, in
     * onCreate.
     */
    private val viewModel: ParentalControlViewModel by viewModel()


    companion object {
        private val TAG: String = ActivityParentalControl::class.java.simpleName
        // Does nothing if the owner yields no context, so the result launcher then never receives
        // a callback.
        fun launch(
            owner: LifecycleOwner,
            resultLauncher: ActivityResultLauncher<Intent>,
            request: ParentalControlRequest
        ) {
            val context = owner.asContext() ?: return
            val launchIntent = Intent(context, ActivityParentalControl::class.java)

            // This key must match the one read back in onCreate and again in finishWithResult.
            launchIntent.putExtras(bundleOf("ActivityParentalControl.REQUEST_KEY" to request))
            owner.launchIntent(launchIntent, resultLauncher)
        }

        // A null result is sent back as ParentalControlResult.Error, so the caller always finds a
        // parcelable under the result key.
        private fun putResult(intent: Intent, result: ParentalControlResult?) {
            val extras = Bundle()

            when (result) {
                null -> extras.putParcelable(
                    "ParentalControlResult.KEY",
                    ParentalControlResult.Error
                )
                else -> extras.putParcelable("ParentalControlResult.KEY", result)
            }

            intent.putExtras(extras)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Null when the activity was started without the request extra; the view model receives
        // that null as is.
        val request = intent.extras?.let {
            BundleCompat.getParcelable(it, "ActivityParentalControl.REQUEST_KEY", ParentalControlRequest::class.java)
        }

        // Each emission replaces the container content and, but for a first 18+ screen, adds a
        // back stack entry, so Back returns to the previous screen rather than closing the activity.
        viewModel.eighteenLiveData.observe(this) { showEighteenFragment(it) }
        // Each observer below turns one view-model event into a fragment transaction; the drop,
        // disable and set events ignore their value and only trigger the matching screen.
        viewModel.pinInputLiveData.observe(this) { showPinInputFragment(it) }
        viewModel.dropPinLiveData.observe(this) { showDropPinFragment() }
        viewModel.disablePinLiveData.observe(this) { showEnterPinFragment() }
        viewModel.setPinLiveData.observe(this) { showNewPinFragment() }
        viewModel.errorResultLiveData.observe(this) { stateMachine.show(it, this) }
        viewModel.handleRequest(request)

        // Listeners are tied to this activity's lifecycle, so a result set by a fragment is
        // delivered once the activity is at least started.
        registerResultListeners()
    }

    /**
     * Each listener reads its own request and result keys; these strings must match the ones the
     * fragments use when they set their results.
     */
    fun registerResultListeners() {
        supportFragmentManager.setFragmentResultListener(
            "EighteenFragment.requestKey",
            this
        ) { _, result ->
            val fragmentRes = BundleCompat.getParcelable(
                result,
                "EighteenFragment.resultKey",
                ParentalControlResult::class.java
            )
            "got result from EighteenFragment: $fragmentRes"
            // A missing or wrongly typed result is ignored, leaving the current screen open.
            if (fragmentRes != null) {
                finishWithResult(fragmentRes)
            }
        }
        supportFragmentManager.setFragmentResultListener(
            "PinInputFragment.REQUEST_KEY",
            this
        ) { _, result ->
            val fragmentRes = BundleCompat.getParcelable(
                result,
                "PinInputFragment.RESULT_KEY",
                ParentalControlResult::class.java
            )
            "got result from PinInputFragment: $fragmentRes"
            if (fragmentRes != null) {
                finishWithResult(fragmentRes)
            }
        }

        supportFragmentManager.setFragmentResultListener(
            "DropPinFragment.DROP_PIN_KEY",
            this
        ) { _, result ->
            val fragmentRes = BundleCompat.getParcelable(
                result,
                "DropPinFragment.RESULT_KEY",
                ParentalControlResult::class.java
            )
            "got result from DropPinFragment: $fragmentRes"
            if (fragmentRes != null) {
                finishWithResult(fragmentRes)
            }
        }
    }

    /**
     * Opens PinInputFragment in new-PIN mode and keeps the previous screen on the back stack.
     */
    private fun showNewPinFragment() =
        supportFragmentManager.commit {
            val config = PinInputFragmentConfiguration.NewPin(true)
            addToBackStack("PinInputFragment")
            replace(
                R.id.container_fragment,
                PinInputFragment.newInstance(config),
                "PinInputFragment"
            )
        }

    /**
     * Same as showNewPinFragment but in enter-PIN mode; both tag the fragment "PinInputFragment".
     */
    private fun showEnterPinFragment() =
        supportFragmentManager.commit {
            val config = PinInputFragmentConfiguration.EnterPin(true)
            addToBackStack("PinInputFragment")
            replace(
                R.id.container_fragment,
                PinInputFragment.newInstance(config),
                "PinInputFragment"
            )
        }

    /**
     * DropPinFragment takes no configuration; its result comes back through the DROP_PIN_KEY
     * listener.
     */
    private fun showDropPinFragment() = supportFragmentManager.commit {
        val fragment = DropPinFragment()
        addToBackStack("DropPinFragment")
        replace(R.id.container_fragment, fragment, "DropPinFragment")
    }

    /**
     * Unlike the two fixed PIN screens, the mode here comes from the view model's configuration.
     */
    private fun showPinInputFragment(config: PinInputFragmentConfiguration) =
        supportFragmentManager.commit {
            addToBackStack("PinInputFragment")
            replace(R.id.container_fragment, PinInputFragment.newInstance(config), "PinInputFragment")
        }

    private fun showEighteenFragment(config: EighteenFragmentConfiguration) =
        supportFragmentManager.commit {
            // The first screen goes on no back stack: popping it would leave the container empty.
            if (supportFragmentManager.findFragmentById(R.id.container_fragment) != null) addToBackStack("EighteenFragment")
            replace(R.id.container_fragment, EighteenFragment.newInstance(config), "EighteenFragment")
        }


    /**
     * Maps the fragment's result onto the original request and returns it to the caller.
     */
    private fun finishWithResult(fragmentRes: ParentalControlResult) {
        "finishWithResult: fragmentRes = $fragmentRes"
        // The request is read again from the launch intent, because onCreate keeps it in no field.
        val request = intent.extras?.let {
            BundleCompat.getParcelable(it, "ActivityParentalControl.REQUEST_KEY", ParentalControlRequest::class.java)
        }
        // Relies on the launch extra being present; if it is absent the non-null assertion throws
        // instead of returning a result.
        val adjusted = adjustResultForRequest(request!!, fragmentRes)

        // Only a cancel outcome resets ParentalControlCheckHelper's restriction state; success and
        // error results leave it untouched.
        if(adjusted is ParentalControlResult.Cancel) {
            ParentalControlCheckHelper.resetRestrictionState()
        }
        val intent = Intent().also { putResult(it, adjusted) }

        // Callers must check for this custom code rather than RESULT_OK to read the result extra.
        setResult(ParentalControlResult.RESULT_CODE, intent)
        finish()
    }

    // Copies the configuration carried by the request onto a success result.
    private fun adjustResultForRequest(request: ParentalControlRequest, result: ParentalControlResult) =
        when (result) {
            is ParentalControlResult.VerifySuccess -> when {
                // Example: a VerifyPin request carrying configuration c and a fragment result
                // VerifySuccess(x) give VerifySuccess(c), so x is dropped. If the request's
                // configuration is null, or the request is of another type, the fragment's result
                // is returned unchanged.
                request is ParentalControlRequest.Content18SetPin && request.configuration != null -> {
                    ParentalControlResult.VerifySuccess(request.configuration)
                }
                request is ParentalControlRequest.VerifyPin && request.configuration != null -> {
                    "requestParamsToResultParams: request.playerConfiguration: ${request.configuration}"
                    ParentalControlResult.VerifySuccess(request.configuration)
                }
                else -> result
            }
            is ParentalControlResult.SetSuccess -> when {
                // SetSuccess follows the same rule: the request's non-null configuration replaces
                // the fragment's, and any other result type passes through unchanged.
                request is ParentalControlRequest.Content18SetPin && request.configuration != null -> {
                    ParentalControlResult.SetSuccess(request.configuration)
                }
                request is ParentalControlRequest.VerifyPin && request.configuration != null -> {
                    ParentalControlResult.SetSuccess(request.configuration)
                }
                else -> result
            }
            else -> result
        }
}
