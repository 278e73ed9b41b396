/*
 * Shows the outcome of a direct payment in a progress-dialog layout and reports back to the parent
 * through a fragment result under REQUEST_KEY. The arguments set by newInstance are read in
 * onCreate and passed to PaymentViewModel.startPayment. onViewCreated then observes the view
 * model's state to fill the texts, progress bar and buttons. A Vod result that allows watching
 * sends itself as the result through the secondary button. The finish path, reached by back press
 * or the primary button, sends an empty Bundle instead.
 */
package pay.viewmodel

import com.zenrorio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.OnBackPressedCallback
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import app.common.android.BaseFragment
import com.zenrorio.feature.pay.model.PayItem
import com.zenrorio.feature.pay.model.PayResult
import app.ui.binding.ProgressDialogBinding
import com.zenrorio.tools.utils.setVisible as setInvisible
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent

internal class FragmentWaitDirectPaymentResult : BaseFragment(), KoinComponent {

    private val viewModel: PaymentViewModel by viewModel()
    /**
     * Back presses take the same route as the primary button, so closing always passes through the
     * view model's finishEvent.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            viewModel.onFinishClicked()
        }
    }

    override val controller get() = backPressedCallback

    private lateinit var binding: ProgressDialogBinding

    /**
     * Focus moves to the primary button so it does not stay on a view that is now gone.
     */
    private fun hideActionButton() {
        binding.secondaryButton.visibility = View.GONE
        binding.primaryButton.requestFocus()
    }

    private fun showVodAction(actions: PayResult.Vod) {
        if (actions.isWatchAllowed) {
            with(binding.secondaryButton) {
                visibility = View.VISIBLE
                requestFocus()
                setOnClickListener { finishWithResult(actions) }
            }
        } else {
            hideActionButton()
        }
    }

    /**
     * Only a Vod result can show the secondary button; Channel and every other result hide it.
     */
    private fun handleResult(actions: PayResult) {
        when (actions) {
            PayResult.Channel -> hideActionButton()
            is PayResult.Vod -> showVodAction(actions)
            else -> hideActionButton()
        }
    }

    /**
     * The parent reads this Bundle with fromBundle and gets back the same PayResult.
     */
    private fun finishWithResult(payResult: PayResult) {
        viewModel.openSuccessScreen()
        setFragmentResult(REQUEST_KEY, toBundle(payResult))
    }

    private fun setMessage(msg: String) {
        binding.titleText.text = msg
    }

    private fun setResultAndClose() {
        val message = "setResultAndClose: activity: ${requireActivity().javaClass.simpleName}, " +
            "fragmentManager: $parentFragmentManager, request: $REQUEST_KEY"
        // The Bundle is empty, so fromBundle on it finds no BUNDLE_KEY entry and returns null.
        setFragmentResult(REQUEST_KEY, bundleOf())
    }

    private fun updateStatusText(isSuccessful: Boolean) {
        binding.messageText.text = getString(
            if (isSuccessful) {
                R.string.direct_payment_success_message
            } else {
                R.string.direct_payment_error_message
            }
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The keys must match those written in newInstance. A missing pay_item makes the !! throw.
        arguments?.let {
            viewModel.startPayment(
                success = it.getBoolean("isSuccessful"),
                payload = it.getString("message"),
                payItem = BundleCompat.getParcelable(it, "pay_item", PayItem::class.java)!!,
            )
        }
        // Runs only on first creation. After recreation savedInstanceState is non-null and this
        // call is skipped, though startPayment above still runs again.
        if (savedInstanceState == null) viewModel.onResultClicked()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = ProgressDialogBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        viewModel.resultState.observe(viewLifecycleOwner) {
            // A null result is ignored, so the buttons keep their current state until a real
            // result arrives.
            it?.let(::handleResult)
        }
        viewModel.successState.observe(viewLifecycleOwner) {
            updateStatusText(it)
        }
        viewModel.payloadState.observe(viewLifecycleOwner) {
            setMessage(it)
        }
        viewModel.loadingState.observe(viewLifecycleOwner) {
            binding.progressBar.setInvisible(it)
        }
        viewModel.finishEvent.observe(viewLifecycleOwner) {
            setResultAndClose()
        }
        binding.primaryButton.setOnClickListener {
            viewModel.onFinishClicked()
        }
    }

    companion object {

        private const val REQUEST_KEY = "com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPaymentResult.REQUEST"

        private const val BUNDLE_KEY = "com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPaymentResult.BUNDLE"

        fun toBundle(payResult: PayResult) = bundleOf(BUNDLE_KEY to payResult)

        /**
         * Returns null when the bundle has no PayResult under BUNDLE_KEY, as with the empty bundle
         * from setResultAndClose.
         */
        fun fromBundle(bundle: Bundle) = BundleCompat.getParcelable(bundle, BUNDLE_KEY, PayResult::class.java)

        private val TAG = FragmentWaitDirectPaymentResult::class.java.simpleName

        fun getTag() = TAG

        fun newInstance(
            isSuccessful: Boolean,
            message: String,
            payItem: PayItem,
        ) = FragmentWaitDirectPaymentResult().apply {
            arguments = Bundle().apply {
                putBoolean("isSuccessful", isSuccessful)
                putString("message", message)
                putParcelable("pay_item", payItem)
            }
        }
    }
}
