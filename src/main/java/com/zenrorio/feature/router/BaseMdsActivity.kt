/*
 * Base activity that turns connection states into a single lost-connection dialog.
 * handleConnectionState shows that dialog for the two lost states. For any other state it
 * dismisses both the state machine's dialog and the connection dialog, then runs the optional
 * callback. The connection dialog is looked up in the fragment manager by its tag and request key,
 * so showing and dismissing share no field, and repeated lost states never create a second dialog.
 */
package com.zenrorio.feature.router

import com.zenrorio.R
import android.os.Bundle
import androidx.annotation.LayoutRes
import com.zenrorio.feature.dialog.BasicDialogFragment
import com.zenrorio.feature.dialog.BasicDialogFragment.Companion.ButtonsConfig
import app.dialog2.DialogBuilder
import app.dialog2.MessageDialog
import com.zenrorio.tools.helpers.constant.MdsConnectionState as ConnectionState
import org.koin.core.component.KoinComponent
import app.ui.widgets.BaseActivity

abstract class BaseMdsActivity(
    @LayoutRes layoutResId: Int,
    addMdsListener: Boolean = true,
    addEventMessageBusListener: Boolean = true
) : BaseActivity(layoutResId, addMdsListener, addEventMessageBusListener), KoinComponent {

    /**
     * Message dialog that every state other than the two lost ones dismisses; nothing in this
     * class shows it.
     */
    protected val stateMachine: DialogBuilder = MessageDialog()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        supportFragmentManager
    }

    /**
     * Does nothing once the activity is finishing, so no dialog transaction starts on a closing
     * activity. NO_INTERNET differs from NO_MDS only in the subtitle shown.
     */
    protected fun handleConnectionState(mdsConnectionState: ConnectionState, onConnected: (() -> Unit)? = null) {
        if (!isFinishing) {
            when (mdsConnectionState) {
                ConnectionState.NO_MDS -> {
                    showConnectionLostDialog()
                }

                ConnectionState.NO_INTERNET -> {
                    showConnectionLostDialog(true)
                }

                else -> {
                    // Any connected state closes both dialogs. The connection dialog is dismissed
                    // only if its request key is KEY_REQUEST, so another BasicDialogFragment under
                    // the same tag stays. dismissAllowingStateLoss lets this run after state has
                    // been saved.
                    stateMachine.dismiss()
                    (supportFragmentManager.findFragmentByTag("BasicDialogFragment") as? BasicDialogFragment)
                        ?.takeIf { it.payload.requestKey == KEY_REQUEST }?.dismissAllowingStateLoss()
                    onConnected?.invoke()
                }

            }
        }
    }

    protected fun showConnectionLostDialog(noInternet: Boolean = false) {
        StringBuilder().append("connectionLost")
            .append(", class: ").append(this::class.java.simpleName)
        // Nothing is shown while this dialog (the BasicDialogFragment of KEY_REQUEST) exists in the
        // fragment manager, so repeated lost-connection states are checked against it before
        // another dialog is created.
        if ((supportFragmentManager.findFragmentByTag("BasicDialogFragment") as? BasicDialogFragment)
                ?.takeIf { it.payload.requestKey == KEY_REQUEST } == null) {
            BasicDialogFragment.newInstance(
                getString(R.string.mds_dialog_no_network_title),
                getString(if (noInternet) R.string.mds_dialog_no_internet_subtitle else R.string.mds_dialog_no_network_subtitle),
                KEY_REQUEST,
                buttonsConfig = listOf(
                    ButtonsConfig(
                        getString(R.string.mds_dialog_no_network_button),
                        KEY_POSITIVE,
                        true
                    )
                )
            ).showWithPriority(supportFragmentManager)
        }
    }

    companion object {
        private const val SIGNAL_STATE_STRING_CLASS = "SignalStateActivity"
        private const val KEY_REQUEST: String = "com.zenrorio.feature.router.SignalStateActivity.REQUEST"
        private const val KEY_POSITIVE: String = "com.zenrorio.feature.router.SignalStateActivity.POSITIVE"
    }
}
