/*
 * Turns connection states into an error dialog on top of BaseActivity. updateSignalState shows a
 * no-internet or no-MDS dialog for the two failure states and, for any other state, closes both
 * the ErrorDialog and this activity's dialog and then runs the restore callback. Dialogs are found
 * by the fragment tag "BasicDialogFragment" and told apart by requestKey.
 */
package com.zenrorio.feature.router

import android.os.Bundle
import androidx.viewbinding.ViewBinding
import com.zenrorio.R
import com.zenrorio.feature.dialog.BasicDialogFragment
import com.zenrorio.feature.dialog.ErrorDialog
import com.zenrorio.feature.dialog.ErrorDialogImpl
import com.zenrorio.tools.extensions.logd
import com.zenrorio.tools.helpers.constant.MdsConnectionState
import com.zenrorio.ui.BaseActivity
import org.koin.core.component.KoinComponent

abstract class SignalStateActivity<Binding : ViewBinding>(layoutId: Int, ) : BaseActivity<Binding>(layoutId), KoinComponent {

    abstract override val binding: Binding

    protected val errorDialogImpl: ErrorDialog = ErrorDialogImpl()

    /**
     * Example: isAllConnectionLost true picks msg_err_nointernet, while false, the default, picks
     * err_gsop_nomds. The single OK button reports resultKey.
     */
    protected fun connectionLost(isAllConnectionLost: Boolean = false) {
        logd("connectionLost ${lifecycle.currentState}", TAG)
        // Shows nothing while this activity's dialog is registered under its tag.
        if ((supportFragmentManager.findFragmentByTag("BasicDialogFragment") as? BasicDialogFragment)
                ?.takeIf { it.payload.requestKey == requestKey } == null) {
            BasicDialogFragment.newInstance(
                title = getString(R.string.msg_general_error),
                description = getString(if (isAllConnectionLost) R.string.msg_err_nointernet else R.string.err_gsop_nomds),
                requestKey = requestKey,
                buttonsConfig = listOf(BasicDialogFragment.Companion.ButtonsConfig(getString(R.string.action_ok), resultKey, true))
            ).showWithPriority(supportFragmentManager)
        }
    }

    protected fun updateSignalState(
        mdsConnectionState: MdsConnectionState,
        onConnectionRestore: (() -> Unit)? = null
    ) {
        // A finishing activity shows and dismisses nothing.
        if (!isFinishing) {
            when (mdsConnectionState) {
                MdsConnectionState.NO_INTERNET -> connectionLost(true)
                MdsConnectionState.NO_MDS -> connectionLost()
                else -> {
                    errorDialogImpl.closeErrorDialog()
                    (supportFragmentManager.findFragmentByTag("BasicDialogFragment") as? BasicDialogFragment)
                        ?.takeIf { it.payload.requestKey == requestKey }?.dismissAllowingStateLoss()
                    onConnectionRestore?.invoke()
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        supportFragmentManager
    }

    companion object {
        private const val TAG = "SignalStateActivity"
        /**
         * Being a companion constant, the same key is shared by every subclass.
         */
        private const val requestKey = "com.zenrorio.feature.router.SignalStateActivity.REQUEST"
        private const val resultKey = "com.zenrorio.feature.router.SignalStateActivity.POSITIVE"
    }
}
