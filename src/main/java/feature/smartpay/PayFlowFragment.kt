/*
 * Drives a pay flow behind a loader layout by turning SmartPayViewModel events into screen
 * changes. The pay item comes from the arguments bundle and goes to the view model in
 * onViewCreated. LiveData observers then toggle the progress bar, show a blocking error dialog,
 * push the e-mail input screen, push the result screen or pop the activity back stack. The e-mail
 * entered on the input screen returns as a fragment result under a fixed request key and is passed
 * to onEmailEntered.
 */
package feature.smartpay

import com.zenrorio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.FragmentResultListener
import androidx.fragment.app.commit
import app.common.android.BaseFragment
import app.dialog2.DialogBuilder
import app.dialog2.MessageDialog
import app.ui.binding.LoaderBinding
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.pages.choosecard.model.InputMailPayload
import com.zenrorio.feature.pay.pages.mail.InputMailFragment
import pay.viewmodel.FragmentWaitDirectPaymentResult
import com.zenrorio.feature.services.ServiceActivity
import com.zenrorio.feature.services.SubscriptionActivity
import app.extensions.CurrencyFormat
import com.zenrorio.settings.SettingsRepository
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class PayFlowFragment : BaseFragment(R.layout.loader), KoinComponent {

    private val viewModel : SmartPayViewModel by viewModel()
    private val paymentRepository: SettingsRepository by inject()
    private val dialogHelper: DialogBuilder = MessageDialog()
    private var binding: LoaderBinding? = null

    private fun createInputMailFragment(inputMailPayload: InputMailPayload): InputMailFragment =
        InputMailFragment.newInstance(
            title = getString(R.string.gspay_request_email_title) + "(${CurrencyFormat.formatPrice(inputMailPayload.totalPrice, paymentRepository.currencyString)})",
            inputMailPayload = inputMailPayload
        )

    private fun showPayResult(payResult: PayResult) {
        // Subscription and service activities supply their own container view for the result
        // screen; any other host gets it laid over the whole window through android.R.id.content.
        val containerId = when (requireActivity()) {
            is SubscriptionActivity,
            is ServiceActivity -> R.id.container
            else -> android.R.id.content
        }
        // Hiding rather than removing keeps this fragment and its view model alive under the
        // result screen, and the back stack entry lets Back undo the hide and the add together.
        parentFragmentManager.commit {
            hide(this@PayFlowFragment)
            addToBackStack(FragmentWaitDirectPaymentResult.getTag())
            add(
                containerId, FragmentWaitDirectPaymentResult.newInstance(payResult.isSuccess, payResult.msg ?: "", payResult.payItem)
            )
        }
    }

    private fun showErrorMessage(message: String) {
        // The dialog cannot be dismissed, so its positive button is the only way out, and that
        // button closes the host.
        dialogHelper.show(
            message,
            false,
            requireContext(),
            positiveAction = {
                closeHost()
            },
            isDismissable = false
        )
    }

    private fun openInputMail(inputMailPayload: InputMailPayload) {
        parentFragmentManager.commit {
            addToBackStack(InputMailFragment::class.java.simpleName)
            // Unlike the result screen, the input screen is always placed over the whole window,
            // whatever the host activity.
            add(android.R.id.content, createInputMailFragment(inputMailPayload))
        }
    }

    private fun closeHost() {
        // Pops the latest transaction of the activity's own fragment manager, which is not
        // parentFragmentManager when this fragment is nested.
        requireActivity().supportFragmentManager.popBackStack()
    }

    // Passes the e-mail entered on the mail input screen to the view model
    private fun mailResultListener(): FragmentResultListener = FragmentResultListener { requestKey, bundle ->
        when (requestKey) {
            "com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST" -> {
                // When resultFrom yields null the result is dropped and the view model is not
                // told.
                InputMailFragment.resultFrom(bundle)?.let { inputMailResult ->
                    viewModel.onEmailEntered(inputMailResult.email)
                }
            }
        }
    }

    companion object {
        private val TAG = PayFlowFragment::class.java.simpleName

        val tag: String get() = TAG

        fun newInstance(payItem: PayItem): PayFlowFragment {
            return PayFlowFragment().apply {
                arguments = Bundle().apply {
                    // This key must match the one read in onViewCreated, or setPayItem receives
                    // null.
                    putParcelable("com.zenrorio.feature.pay.model.PayItem", payItem)
                }
            }
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LoaderBinding.inflate(inflater, container, false)
        return binding?.root
    }

    override fun onDestroyView() {
        // The dialog is dismissed and stopEsb is called before the superclass tears down the view.
        dialogHelper.dismiss()
        viewModel.stopEsb()
        super.onDestroyView()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, not only the first, so the check repeats each time the fragment
        // returns to the foreground.
        viewModel.closeIfEmailPending()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val progressView : View? = binding?.progressBar

        // Observers bound to viewLifecycleOwner detach in onDestroyView and are registered again
        // when the view is recreated.
        viewModel.errorMessages.observe(viewLifecycleOwner) { message -> showErrorMessage(message) }
        viewModel.results.observe(viewLifecycleOwner) { payResult -> showPayResult(payResult) }
        viewModel.loading.observe(viewLifecycleOwner) { isLoading -> progressView?.setVisible(isLoading) }
        viewModel.closeEvents.observe(viewLifecycleOwner) { closeHost() }
        viewModel.emailInputEvents.observe(viewLifecycleOwner) { inputMailPayload -> openInputMail(inputMailPayload) }

        arguments?.apply {
            // With no arguments setPayItem is never called; with a missing or mistyped entry it
            // receives null.
            viewModel.setPayItem(BundleCompat.getParcelable(this, "com.zenrorio.feature.pay.model.PayItem", PayItem::class.java))
        }

        // Results sent while this fragment is below STARTED are held until it is; the key must
        // match the one checked in mailResultListener.
        parentFragmentManager.setFragmentResultListener("com.zenrorio.feature.pay.pages.mail.FragmentInputMail.REQUEST", this, mailResultListener())
    }
}
