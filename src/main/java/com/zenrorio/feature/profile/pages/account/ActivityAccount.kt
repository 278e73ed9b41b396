/*
 * Hosts the account screen: it places AccountFragment in the container, reacts to two fragment
 * results and relays connection status. The result listeners are registered on every onCreate
 * because each one is tied to this activity instance. A deletion-success result closes the
 * activity, and a cancellation result pops the whole back stack back to the initial fragment. Each
 * emission of the view model's statusSource goes to handleConnectionState unless a fragment tagged
 * ConfirmationDeleteAccountFragment is attached.
 */
package com.zenrorio.feature.profile.pages.account

import android.os.Bundle
import android.util.Log
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.commit
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivityAccountBinding
import com.zenrorio.feature.router.BaseMdsActivity
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import timber.log.Timber
import drm2.OttSignalStatusViewModel

class ActivityAccount : BaseMdsActivity(R.layout.frame_root), KoinComponent {
    private val binding by viewBinding(ActivityAccountBinding::bind, R.id.frame_root_the)
    private val viewModel: OttSignalStatusViewModel by viewModel()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The result listeners are bound to this instance, so they are set on every creation. The
        // fragment is added only on first creation; after recreation the restored fragment manager
        // already holds AccountFragment.
        registerFragmentResultListeners()
        if (savedInstanceState == null) {
            supportFragmentManager.commit {
                replace(R.id.fragment_container, AccountFragment.newInstance(), AccountFragment.TAG)
            }
        }

        viewModel.statusSource.observe(this) { connectionState ->
            showConfirmationDialog(connectionState)
        }
    }

    private fun registerFragmentResultListeners() {
        // The keys are plain string literals, so the sending fragments must use identical request
        // and result keys or no result arrives.
        listenForFragmentResult("DeleteAccountSuccessFragment.REQUEST_KEY") { bundle ->
            val fragmentResult = BundleCompat.getParcelable(
                bundle,
                "DeleteAccountSuccessFragment.RESULT_KEY",
                AccountDeletedResult::class.java
            )
            // A missing key, or a Parcelable of another type, yields null and is ignored.
            fragmentResult?.let { finish() }
        }
        listenForFragmentResult("ConfirmationDeleteAccountFragment.REQUEST_KEY") { bundle ->
            val fragmentResult = BundleCompat.getParcelable(
                bundle,
                "ConfirmationDeleteAccountFragment.RESULT_KEY",
                AccountDeleteCancelledResult::class.java
            )
            fragmentResult?.let {
                val fragmentManager = supportFragmentManager
                // Entry 0 is the oldest, so popping its id inclusively removes it and every later
                // entry; for example, three entries leave none. With an empty back stack the id
                // stays null and nothing is popped.
                var firstFragmentId: Int? = null
                if (fragmentManager.backStackEntryCount > 0) {
                    firstFragmentId = fragmentManager.getBackStackEntryAt(0).id
                }
                Log.d(TAG, "addFragmentResultListener: firstFragmentId = $firstFragmentId")
                fragmentManager.commit {
                    // Pop everything up to and including the first back stack entry.
                    firstFragmentId?.let {
                        fragmentManager.popBackStack(it, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                    }
                }
            }
        }
    }

    private fun listenForFragmentResult(requestKey: String, action: (bundle: Bundle) -> Unit) {
        // The listener is bound to this activity's lifecycle: results are delivered only while it
        // is at least started, and the listener is removed on destroy.
        supportFragmentManager.setFragmentResultListener(requestKey, this) { _, bundle ->
            onFragmentResult(action, bundle)
        }
    }

    private fun onFragmentResult(action: (bundle: Bundle) -> Unit, bundle: Bundle) {
        Timber.d("got fragment result: $bundle")
        action.invoke(bundle)
    }

    private fun showConfirmationDialog(state: ConnectionState) {
        // Status changes are dropped while that fragment is attached, so this tag must match the
        // one the fragment is added with.
        if (supportFragmentManager.findFragmentByTag("ConfirmationDeleteAccountFragment") == null) {
            handleConnectionState(state)
        }
    }

    companion object {
        private val TAG = ActivityAccount::class.java.simpleName
    }
}
