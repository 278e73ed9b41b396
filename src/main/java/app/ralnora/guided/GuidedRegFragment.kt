/*
 * Leanback guided step that collects a phone number for registration and requests a code for it.
 * onCreateActions builds a phone-input action and a request-code action, and the custom actions
 * stylist decides which layout each one uses. On the masked layout the stylist installs a decoro
 * format watcher that feeds the unformatted number into the view model. The view model comes
 * lazily from the fragment's scope and receives the argument payload in P0. Its streams are
 * observed in o1 to open the SMS dialog and update the progress and error UI, and a back callback
 * is attached in k1 and removed in f1.
 */
package app.ralnora.guided

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.leanback.app.GuidedStepSupportFragment
import androidx.leanback.widget.GuidanceStylist
import androidx.leanback.widget.GuidedAction
import androidx.leanback.widget.GuidedActionsStylist
import app.R
import app.auth.screens.PhoneMaskProvider
import app.feature.ralnora.RalnoRaBaseFragment
import app.koin.ComponentCallbacksScopes
import app.util2.whenOrNull
import androidx.activity.OnBackPressedCallback as BackPressCallback
import com.zenrorio.feature.ralnora.pages.reg.BaseGuidedRegViewModel
import com.zenrorio.feature.ralnora.pages.reg.sms.SmsCodeFragment
import java.util.Locale
import viewmodel.ViewModelHelper
import ru.tinkoff.decoro.FormattedTextChangeListener
import ru.tinkoff.decoro.watchers.DescriptorFormatWatcher
import ru.tinkoff.decoro.watchers.FormatWatcher

internal class GuidedRegFragment : RalnoRaBaseFragment() {
    // View model resolved from the Koin scope of this fragment, owned by the fragment itself
    private val viewModel: GuidedRegDreIdViewModel by run {
        val ownerProducer: () -> Fragment = { this }
        // NONE applies no synchronization; the view model is resolved on first access and cached
        // after that.
        lazy(LazyThreadSafetyMode.NONE) {
            val store = ownerProducer().i()
            val extras = defaultViewModelCreationExtras
            val scope = ComponentCallbacksScopes.scopeOf(this)
            // No qualifier or parameters are passed, so the lookup depends only on the class, the
            // store, the extras and the fragment's scope.
            ViewModelHelper.resolveViewModel(
                GuidedRegDreIdViewModel::class,
                store,
                extras = extras,
                qualifier = null,
                scope = scope,
                parameters = null
            )
        }
    }

    /**
     * Created enabled, so it handles back as soon as it is attached in k1.
     */
    private val backCallback = object : BackPressCallback(true) {
        override fun onBackPressed() {
            viewModel.onHelpClick()
            R1().g0().e1()
        }
    }

    override fun onCreateActions(actions: MutableList<GuidedAction>, savedInstanceState: Bundle?) {
        // The 1L given here is the value the stylist compares b() against to pick the masked phone
        // layout and bind the phone field.
        actions.add(
            GuidedAction.Builder(H())
                .f(1L)
                .c(true)
                .j()
        )
        // The -4L given here is what k() checks before it calls validateDreId. The label is
        // uppercased with Locale.ROOT so the result does not change with the device locale.
        actions.add(
            GuidedAction.Builder(H())
                .i(i0().getString(R.string.auth_guided_reg_request_code_label).uppercase(Locale.ROOT))
                .f(-4L)
                .j()
        )
    }

    override fun P0(savedInstanceState: Bundle?) {
        super.P0(savedInstanceState)
        (L()?.let(Factory::getPayload))?.let {
            viewModel.setPayload(it)
        }
    }

    override fun onCreateActionsStylist(): GuidedActionsStylist {
        return object : GuidedActionsStylist() {
            /**
             * View type 0 is used for every action other than the phone action and maps to the
             * default layout from H().
             */
            private var defaultViewType = 0
            private val maskViewType = 1
            /**
             * The latest bound phone holder; the error observer reads it so messages go to the row
             * currently on screen.
             */
            private var phoneHolder: GuidedActionsStylist.g_2? = null
            private var phoneOwner: Any? = null
            /**
             * The PhoneMaskProvider is resolved once from the fragment's scope, when the first
             * masked holder is created.
             */
            private val maskWatcher by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
                ComponentCallbacksScopes.scopeOf(this@GuidedRegFragment).get(PhoneMaskProvider::class, null, null)
            }
            private val maskListener = object : FormattedTextChangeListener {

                override fun beforeFormatting(maskedValue: String?, extractedValue: String?): Boolean {
                    return false
                }
                // The formatted text is stripped back to its unformatted value before it is
                // stored; a null watcher stores an empty string.
                override fun onTextFormatted(newCursorPosition: FormatWatcher?, textValue: String?) {
                    viewModel.setPhone(newCursorPosition?.mask?.toUnformattedString() ?: "")
                }
            }

            override fun A(parent: ViewGroup?, viewType: Int): GuidedActionsStylist.g_2 {
                val holder = super.A(parent, viewType)
                if (viewType == maskViewType) {
                    // A new watcher is installed on each masked holder, but every one of them
                    // reports through the same maskListener.
                    val maskedWatcherLocal: FormatWatcher = DescriptorFormatWatcher(maskWatcher.getPrimaryMask())
                    maskedWatcherLocal.setCallback(maskListener)
                    maskedWatcherLocal.installOn(holder.itemView.findViewById(app.R.id.phoneInput) as TextView)
                }
                return holder
            }

            override fun H(): Int {
                return R.layout.gsuikit_guided_item_action_text_input
            }

            override fun I(viewType: Int): Int {
                return if (viewType == maskViewType) R.layout.gsuikit_guided_item_action_text_input_mask else H()
            }

            override fun i(action: GuidedAction): Int {
                return if (action.b() == 1L) maskViewType else defaultViewType
            }

            override fun x(vh: GuidedActionsStylist.g_2, action: GuidedAction) {
                super.x(vh, action)
                if (action.b() == 1L) {
                    findTextInputLayout(vh.itemView)?.hint = this@GuidedRegFragment.i0().getString(R.string.auth_mobile_number)
                    phoneHolder = vh
                    // Rebinding calls x() again, so the identity check subscribes only once per
                    // view lifecycle owner. It subscribes again only after the view is recreated.
                    if (phoneOwner !== viewLifecycleOwner) {
                        phoneOwner = viewLifecycleOwner
                        viewModel.getPhoneText().i(viewLifecycleOwner) { message ->
                            phoneHolder?.let { findTextInputLayout(it.itemView) }?.error = message
                        }
                    }
                    // The field is refilled from the view model on each bind, so the entered
                    // number is kept when the row is rebound.
                    findTextInputEditText(vh.itemView)?.text = viewModel.getPhone()
                }
            }
        }
    }

    override fun onCreateGuidance(savedInstanceState: Bundle?): GuidanceStylist.Guidance {
        return GuidanceStylist.Guidance(
            i0().getString(R.string.auth_mobile_number),
            i0().getString(R.string.auth_registration_tv_login_title),
            null,
            null
        )
    }

    /**
     * Every action click ends up here, so both actions ask for a code; requestCodeIfIdle decides
     * whether a request actually starts.
     */
    override fun onGuidedActionClicked(action: GuidedAction) {
        viewModel.requestCodeIfIdle()
    }

    private fun showSmsDialog(smsPayload: BaseGuidedRegViewModel.SmsPayload) {
        // The fourth argument is true only when dreId is null or empty and phone is not empty.
        GuidedStepSupportFragment.o2(c0(), SmsCodeFragment.newInstance(smsPayload.phone, smsPayload.dreId,
            smsPayload.smsMessage, smsPayload.dreId.isNullOrEmpty() && smsPayload.phone.isNotEmpty(), smsPayload.expTime))
    }

    companion object Factory {
        /**
         * The same key is used to write the payload in createWithLogin and to read it in
         * getPayload.
         */
        private val payloadKey = BaseGuidedRegViewModel.Payload::class.java.simpleName

        fun createWithLogin(login: String): GuidedStepSupportFragment {
            return GuidedRegFragment().apply {
                a2(bundleOf(payloadKey to BaseGuidedRegViewModel.Payload(login)))
            }
        }

        fun getPayload(bundle: Bundle): BaseGuidedRegViewModel.Payload? {
            return androidx.core.os.BundleCompat.getParcelable(
                bundle,
                payloadKey,
                BaseGuidedRegViewModel.Payload::class.java
            )
        }
    }

    override fun k1() {
        super.k1()
        // Paired with the removal in f1, so the callback is attached only between k1 and f1.
        R1().q().addCallback(backCallback)
    }

    override fun k(action: GuidedAction?) {
        super.k(action)
        action?.let {
            if (it.b() == -4L) {
                viewModel.validateDreId()
            }
        }
    }

    override fun f1() {
        super.f1()
        backCallback.remove()
    }

    override fun o1(view: View, savedInstanceState: Bundle?) {
        super.o1(view, savedInstanceState)
        // The observers are tied to viewLifecycleOwner, so they stop when the view is destroyed
        // and are added again in the next o1.
        viewModel
            .codeText
            .i(viewLifecycleOwner) { showSmsDialog(it) }
        viewModel
            .error
            .i(viewLifecycleOwner) { isVisible ->
                progressBar?.visibility = whenOrNull(isVisible, View.VISIBLE) ?: View.INVISIBLE
            }
        viewModel
            .events
            .i(viewLifecycleOwner) { showErrorState(it) }
        viewModel
            .progress
            .i(viewLifecycleOwner) { showErrorDialog(it) }
    }
}
