/*
 * Hosts the subscriptions screen. onCreate installs SubscriptionsFragment as the root of the
 * container, listens for a direct-payment fragment result, and forwards the view model's status
 * updates to handleConnectionState. Back presses walk the fragment back stack first and leave the
 * activity only when it is empty. When the payment result arrives, the stack is cleared and the
 * root fragment is shown afresh.
 */
package com.zenrorio.feature.services

import android.content.Intent
import android.os.Bundle
import android.util.Log
import androidx.activity.addCallback
import androidx.fragment.app.commit
import app.services.subscriptions.SubscriptionsFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.ActivitySubscriptionBinding
import com.zenrorio.feature.main.ActivityMain
import com.zenrorio.feature.router.BaseMdsActivity
import com.zenrorio.feature.router.Pages
import org.koin.androidx.viewmodel.ext.android.viewModel
import servicegrid.OttStatusViewModel
import state.ActionType

class SubscriptionActivity : BaseMdsActivity(R.layout.activity_subscription) {
    private val binding by viewBinding(ActivitySubscriptionBinding::bind, R.id.subscription_root)

    private val viewModel: OttStatusViewModel by viewModel()

    companion object SubscriptionStarter {
        private val TAG = SubscriptionActivity::class.java.simpleName
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The callback is registered with this activity as owner, so it is removed automatically
        // when the activity is destroyed.
        onBackPressedDispatcher.addCallback(this) {
            Log.d(TAG, "user press back")
            when {
                supportFragmentManager.backStackEntryCount > 0 -> {
                    supportFragmentManager.popBackStack()
                }

                // As the task root there is no screen beneath, so it opens the main activity on
                // the settings page with the subscriptions action instead of leaving the app.
                isTaskRoot -> {
                    startActivity(
                        Intent(applicationContext, ActivityMain::class.java).putExtras(
                            ActivityMain.toBundle(Pages.Settings(ActionType.OPEN_SUBSCRIPTIONS_SCREEN))
                        )
                    )
                    finishAfterTransition()
                }

                else -> {
                    finish()
                }
            }
        }

        showMainFragment()

        registerResultListener()
        viewModel.statusSource.observe(this@SubscriptionActivity) {
            handleConnectionState(it)
        }
    }


    private fun showMainFragment() {
        // No back stack entry is added, so this fragment stays at the bottom of the stack that
        // back presses unwind.
        supportFragmentManager.commit {
            replace(
                R.id.container,
                SubscriptionsFragment.newInstance(),
                SubscriptionsFragment.TAG
            )
        }
    }

    private fun registerResultListener() {
        // The listener is tied to this activity's lifecycle and fires when any fragment sets a
        // result under this request key.
        supportFragmentManager.setFragmentResultListener(
            "com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPaymentResult.REQUEST",
            this
        ) { _, _ ->
            repeat(supportFragmentManager.backStackEntryCount) {
                supportFragmentManager.popBackStack()
            }
            showMainFragment()
        }
    }
}
