/*
 * Phone-registration step on a leanback guided-step screen, driven by GuidedPhoneRegViewModel.
 * newInstance stores a Payload in the fragment bundle, and P0 reads a payload back into the view
 * model. The confirm row uses a decoro mask, which sends the unformatted digits to setPhone. The
 * view model's LiveData then drives the screen: phoneValid enables or disables action -4, codeText
 * opens the SMS step, error shows or hides the error view, and events and progress show error
 * states. Clicking any action asks the view model to request a code.
 */
package app.auth.phonereg

import com.zenrorio.R
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import app.auth.payload.GuidedRegArgs
import app.auth.screens.PhoneMaskProvider
import app.feature.ralnora.RalnoRaBaseFragment
import app.util2.whenOrNull
import androidx.activity.OnBackPressedCallback
import com.zenrorio.feature.ralnora.pages.reg.BaseGuidedRegViewModel
import com.zenrorio.feature.ralnora.pages.reg.sms.GuidedSmsFragment
import java.util.Locale
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher
import ru.tinkoff.decoro.watchers.FormatWatcher

class GuidedRegFragment : RalnoRaBaseFragment() {
    companion object {
        /**
         * The bundle key is the simple class name of Payload, which for a nested class Payload is
         * just "Payload".
         */
        private val TAG = BaseGuidedRegViewModel.Payload::class.java.simpleName
        /**
         * Wraps the login in a Payload, puts it in a bundle under TAG and passes that bundle to
         * a2.
         */
        fun newInstance(login: String): GuidedStepSupportFragment =
                GuidedRegFragment().apply {
                    a2(bundleOf(TAG to BaseGuidedRegViewModel.Payload(login)))
                }
    }

    private val viewModel: GuidedPhoneRegViewModel by viewModel()

    /**
     * The callback starts enabled. On back it calls onNextClicked first and then R1().g0().e1().
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onNextClicked()
            R1().g0().e1()
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The confirm action is built with 1L and the cancel action with -4. The stylist and the k
        // handler compare action.b() against these same values.
        val confirm = GuidedAction.Builder(H())
            .f(1L)
            .c(true)
            .j()
        actions.add(confirm)
        val cancel = GuidedAction.Builder(H())
            .i(i0().getString(R.string.exit_cancel).toUpperCase(Locale.ROOT))
            .f(-4)
            .d(false)
            .e(false)
            .j()
        actions.add(cancel)
    }

    override fun P0(savedInstanceState: Bundle?) {
        super.P0(savedInstanceState)
        // If L() is null or readPayload yields null, the view model keeps whatever payload it
        // already had.
        L()?.let { bundle ->
            GuidedRegArgs.readPayload(bundle)?.let {
                viewModel.setPayload(it)
            }
        }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist? {
        return object : GuidedActionsStylist() {
            /**
             * View types: i() returns 1 for the action whose b() is 1L and 0 otherwise. I() maps 1
             * to the mask layout, and A() installs the mask only for 1.
             */
            private val defaultType = 0
            private val maskType = 1
            /**
             * Holds the most recently bound phone holder, so the error observer always writes to
             * the row currently on screen.
             */
            private var phoneHolder: GuidedActionsStylist.g_2? = null
            /**
             * Remembers the t0() value that phoneText was last observed with, so the observer is
             * added once per distinct owner instead of on every bind.
             */
            private var phoneOwner: Any? = null
            /**
             * The Koin lookup is deferred until the first masked holder is created.
             */
            private val maskProvider by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                get<PhoneMaskProvider>()
            }
            // Passes the unformatted phone number to the view model whenever the mask changes the text
            private val maskListener = object : FormattedTextChangeListener {
                override fun onTextFormatted(watcher: FormatWatcher?, value: String?) {
                    // With no watcher or mask, an empty string is sent to setPhone.
                    val phone = watcher?.mask?.toUnformattedString() ?: ""
                    viewModel.setPhone(phone)
                }

                override fun beforeFormatting(oldValue: String?, newValue: String?): Boolean {
                    return false
                }
            }

            override fun H(): Int {
                return R.layout.text_row_item
            }

            /**
             * Runs after the base binding, and only for action 1L. It sets the hint, records the
             * holder, registers the error observer if needed, and restores viewModel.phone into
             * the field.
             */
            override fun x(vh: GuidedActionsStylist.g_2, action: GuidedAction) {
                super.x(vh, action)
                if (action.b() == 1L) {
                    val phoneLayout = vh.itemView.findTextInputLayout()
                    phoneLayout?.setHint(i0().getString(R.string.title_phone_registration))
                    phoneHolder = vh
                    // Reference comparison: binding again under the same t0() instance skips
                    // registration and avoids duplicate observers.
                    if (phoneOwner !== t0()) {
                        phoneOwner = t0()
                        viewModel.phoneText.i(t0(), FunctionObserver { msg ->
                            phoneHolder?.itemView?.findTextInputLayout()?.error = msg
                        })
                    }

                    vh.itemView.findTextInputEditText()?.apply {
                        setText(viewModel.phone)
                    }
                }
            }

            /**
             * Any type other than maskType falls back to the layout returned by H(),
             * text_row_item.
             */
            override fun I(type: Int): Int {
                return when (type) {
                    maskType -> R.layout.mask_text_row_item
                    else -> H()
                }
            }

            override fun i(action: GuidedAction): Int {
                return if (action.b() == 1L) {
                    maskType
                } else {
                    defaultType
                }
            }

            /**
             * The watcher is installed once per created holder, not on each bind. Every masked row
             * uses the provider's fallback mask.
             */
            override fun A(parent: ViewGroup?, viewType: Int): GuidedActionsStylist.g_2 {
                return super.A(parent, viewType).apply {
                    if (viewType == maskType) {
                        itemView.findTextInputEditText()?.let {
                            maskProvider
                                .getFallbackMask()
                                .also { mask ->
                                    DescriptorFormatWatcher(mask).apply {
                                        setCallback(maskListener)
                                        installOn(it)
                                    }
                                }
                        }
                    }
                }
            }
        }
    }

    /**
     * The title reuses the same string as the phone hint. The breadcrumb and icon arguments are
     * null.
     */
    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            i0().getString(R.string.title_phone_registration),
            i0().getString(R.string.phone_registration_description),
            null,
            null
        )
    }

    /**
     * Every action click goes to requestCodeIfIdle, whichever action was clicked.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        viewModel.requestCodeIfIdle()
    }

    /**
     * For a null action the safe call yields null, which never equals -4L, so only the -4 action
     * triggers checkPhoneNumber.
     */
    override fun k(action: GuidedAction?) {
        super.k(action)
        if (action?.b() == -4L){
            viewModel.checkPhoneNumber()
        }
    }

    override fun k1() {
        super.k1()
        R1().q().i(backCallback)
    }

    override fun f1() {
        super.f1()
        backCallback.h()
    }

    /**
     * Finds the position with w2 and the action with v2 for the same id, applies the flag through
     * both O and Q, then passes the position to M2.
     */
    private fun updateActionEnabled(actionId: Long, isEnabled: Boolean) {
        val pos = w2(actionId)
        val cancelAction = v2(actionId)
        cancelAction.O(isEnabled)
        cancelAction.Q(isEnabled)
        M2(pos)
    }

    override fun o1(view: View, savedInstanceState: Bundle?) {
        super.o1(view, savedInstanceState)
        // All subscriptions are tied to t0(). phoneValid toggles the -4 action.
        viewModel.phoneValid.i(t0()) { isValid ->
            updateActionEnabled(-4L, isValid)
        }
        viewModel.codeText.i(t0()) { smsPayload ->
            openSmsScreen(smsPayload)
        }
        viewModel.error.i(t0()) { isError ->
            errorView()?.visibility = whenOrNull(isError, View.VISIBLE) ?: View.INVISIBLE
        }
        viewModel.events.i(t0()) {
            showErrorState(it)
        }
        viewModel.progress.i(t0()) { message ->
            showErrorDialog(message)
        }
    }

    private fun openSmsScreen(smsPayload: BaseGuidedRegViewModel.SmsPayload) {
        // Passes c0() and a GuidedSmsFragment carrying the phone, dreId, message and expiry from
        // the payload, with isGuidedReg set to true.
        GuidedStepSupportFragment.o2(
            c0(),
            GuidedSmsFragment.newInstance(
                phone = smsPayload.phone,
                dreId = smsPayload.dreId,
                smsMessage = smsPayload.smsMessage,
                isGuidedReg = true,
                expTime = smsPayload.expTime
            )
        )
    }
}
