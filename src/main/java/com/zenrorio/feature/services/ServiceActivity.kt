/*
 * Hosts the service package flow. An intent carrying a ServicePackagePayload starts it, and
 * onCreate hands that payload to ServicePackageViewModel. LiveData observers then turn the model's
 * outputs into fragment swaps in the container, progress bar changes, or an early finish. Every
 * exit reports back through finishWithResult, which packs a ServiceActivityResult (Close or Error)
 * into the result intent under a fixed key and code. Launching goes through the companion's
 * launch, which bundles the payload the same way onCreate reads it.
 */
package com.zenrorio.feature.services

import android.content.Intent
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.util.Log
import androidx.activity.OnBackPressedCallback
import androidx.activity.result.ActivityResultLauncher
import androidx.annotation.StringRes
import androidx.core.os.bundleOf
import androidx.fragment.app.commit
import androidx.lifecycle.LifecycleOwner
import app.common.android.PayloadBundler
import app.extensions.asContext
import app.extensions.launchIntent
import app.services.purchase.SubscriptionPeriodRowFragment
import com.zenrorio.tools.utils.setVisible
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityServicesBinding
import com.zenrorio.feature.router.BaseMdsActivity
import com.zenrorio.feature.services.model.ServicePackagePayload
import com.zenrorio.feature.services.model.SubscriptionPeriodsModel
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import servicegrid.ServicePackageViewModel
import servicepackage.ServicePackageFragment

class ServiceActivity : BaseMdsActivity(R.layout.activity_services), KoinComponent {
    private val binding by viewBinding(ActivityServicesBinding::bind, R.id.container)

    private val viewModel: ServicePackageViewModel by viewModel()

    /**
     * Enabled from construction, it finishes with a Close result rather than popping fragments,
     * and it is attached only between onResume and onPause.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            Log.d(TAG, "user press back")
            finishWithResult(ServiceActivityResult.Close)
        }
    }

    /**
     * The companion doubles as the payload bundler, so toBundle in launch and fromBundle in
     * onCreate share one encoding.
     */
    companion object ServiceStarter : PayloadBundler<ServicePackagePayload>(ServicePackagePayload::class.java) {
        private val TAG = ServiceActivity::class.java.simpleName

        fun launch(
            owner: LifecycleOwner,
            resultLauncher: ActivityResultLauncher<Intent>,
            request: ServicePackagePayload
        ) {
            // When the owner yields no context, nothing is launched and the result launcher never
            // receives a result.
            owner.asContext()?.run {
                owner.launchIntent(
                    Intent(this, ServiceActivity::class.java).putExtras(toBundle(request)),
                    resultLauncher,
                )
            }
        }
    }

    private fun showErrorResource(@StringRes errorTextResourceId: Int) {
        // Resource errors are reported as client-side: isServerError is false and no clientMsg is
        // attached.
        finishWithResult(ServiceActivityResult.Error(getString(errorTextResourceId), false))
    }

    private fun showErrorText(error: String) {
        // Free-text errors are marked as server errors, and the generic unexpected-error string,
        // prefixed by a newline, travels separately as clientMsg.
        finishWithResult(ServiceActivityResult.Error(error, true, "\n${getString(R.string.unexpected_error)}"))
    }

    private fun finishWithResult(result: ServiceActivityResult) {
        Log.d(TAG, "finishWithResult: $result")
        // Callers read the result back with resultKey and check it against resultCode, and both
        // come from ResultKeys so the two sides stay in step.
        val resultIntent = Intent().putExtras(bundleOf(ServiceActivityResult.resultKey to result))
        setResult(ServiceActivityResult.resultCode, resultIntent)
        finish()
    }

    private fun openActiveSubscriptionFragment(payload: ServicePackagePayload) {
        Log.d(TAG, "openActiveSubscriptionFragment() called with: ServicePackagePayload = $payload")

        supportFragmentManager.commit {
            // Each replacement is added to the back stack, so repeated emissions stack fragments
            // rather than discarding the previous one.
            addToBackStack("ServicePackageFragment")
            replace(
                R.id.container,
                ServicePackageFragment.newInstance(payload)
            )
        }
    }

    private fun openSubscriptionPeriodsFragment(model: SubscriptionPeriodsModel) {
        supportFragmentManager.commit {
            addToBackStack(SubscriptionPeriodRowFragment.TAG)
            replace(
                R.id.container,
                SubscriptionPeriodRowFragment.newInstance(model)
            )
        }
    }

    private fun setProgressVisible(visible: Boolean?) {
        // A null loading value leaves the progress bar as it is.
        visible?.let {
            binding.progressBar.setVisible(it)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val extras = intent.extras

        // With no extras, the outer let is skipped. With extras that decode to no payload, the
        // inner let yields null. In both cases the elvis finishes the activity; otherwise the view
        // model starts loading.
        extras?.let {
            val payload = fromBundle(it)
            payload?.let {
                viewModel.getServicePackage(it)
            }
        } ?: finish()

        // Observers are registered after the load is requested, but LiveData still delivers a
        // value that was set earlier once the activity is started.
        viewModel.subscriptionPeriods.observe(this) {
            openSubscriptionPeriodsFragment(it)
        }

        viewModel.servicePackage.observe(this) {
            openActiveSubscriptionFragment(it)
        }

        viewModel.errorResIdData.observe(this) {
            showErrorResource(it)
        }

        viewModel.errorMessageData.observe(this) {
            showErrorText(it)
        }

        viewModel.loading.observe(this) {
            setProgressVisible(it)
        }
    }

    override fun onResume() {
        super.onResume()
        // The callback is added without a lifecycle owner, so it must be removed in onPause;
        // otherwise each resume would register it again.
        onBackPressedDispatcher.addCallback(backPressedCallback)
    }

    override fun onPause() {
        super.onPause()
        backPressedCallback.remove()
    }

    sealed class ServiceActivityResult : Parcelable {

        companion object ResultKeys {
            /**
             * The key is built from the class's simple name, and the result code is that string's
             * hash, so both stay the same on every launch.
             */
            private val keyValue = "${ServiceActivityResult::class.java.simpleName}.KEY"
            private val keyHashValue = keyValue.hashCode()

            val resultKey get() = keyValue

            val resultCode get() = keyHashValue
        }

        class Error(
            val msg: String,
            val isServerError: Boolean,
            val clientMsg: String? = null
        ) : ServiceActivityResult() {
            companion object {
                @JvmField
                val CREATOR: Parcelable.Creator<Error> = ErrorCreator()
            }

            override fun describeContents(): Int = 0

            /**
             * Field order here must match ErrorCreator's reads: msg, then the flag as 1 or 0, then
             * clientMsg.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) {
                dest.writeString(msg)
                dest.writeInt(if (isServerError) 1 else 0)
                dest.writeString(clientMsg)
            }

            private class ErrorCreator : Parcelable.Creator<Error>
            {
                /**
                 * msg is written from a non-null property, so the non-null assertion holds for
                 * parcels produced by writeToParcel.
                 */
                override fun createFromParcel(source: Parcel): Error = Error(
                    source.readString()!!,
                    source.readInt() != 0,
                    source.readString()
                )

                override fun newArray(size: Int): Array<Error?> = arrayOfNulls(size)
            }
        }

        data object Close : ServiceActivityResult() {
            @JvmField
            val CREATOR: Parcelable.Creator<Close> = CloseCreator()

            override fun describeContents(): Int = 0

            /**
             * Writes a single placeholder int, which CloseCreator reads and discards before
             * returning the singleton, so identity checks against Close keep working after a round
             * trip.
             */
            override fun writeToParcel(dest: Parcel, flags: Int) = dest.writeInt(1)

            private class CloseCreator : Parcelable.Creator<Close>
            {
                override fun createFromParcel(source: Parcel): Close {
                    source.readInt()
                    return Close
                }

                override fun newArray(size: Int): Array<Close?> = arrayOfNulls(size)
            }
        }
    }
}
