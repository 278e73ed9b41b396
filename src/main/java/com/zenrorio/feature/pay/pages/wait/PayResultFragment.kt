/*
 * Shows a payment outcome with a header chosen by the success flag, a message, a close button, and
 * a watch button for some results. newInstance stores the flag and message in arguments, which
 * onCreate reads back. The fragment observes filmActions on the ChooseCardViewModel shared with
 * the activity. It reports the user's choice with setFragmentResult under resultKey. Close or back
 * sends an empty bundle. Watch sends the PayResult, which listeners read with openResultBundle.
 */
package com.zenrorio.feature.pay.pages.wait

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.zenrorio.R
import com.zenrorio.feature.pay.model.PayResult
import com.zenrorio.feature.pay.pages.choosecard.ChooseCardViewModel
import com.zenrorio.tools.helpers.AbstractBackPressedFragment
import org.koin.androidx.viewmodel.ext.android.sharedViewModel
import org.koin.core.component.KoinComponent

internal class PayResultFragment : AbstractBackPressedFragment(), KoinComponent {

    /**
     * Activity-scoped through Koin, so this is the same ChooseCardViewModel instance the other pay
     * screens use.
     */
    private val viewModel: ChooseCardViewModel by sharedViewModel()

    /**
     * Looked up on every access, so it is usable only while the view exists; requireView throws
     * otherwise.
     */
    private val closeButton get() = requireView().findViewById<Button>(R.id.action_close)

    private fun noActionsMode(actionWatch: View) {
        actionWatch.visibility = View.GONE
        // Focus moves to close so a focusable control remains when the watch button is hidden.
        closeButton.requestFocus()
    }

    private fun onActionVodResultReceived(actions: PayResult.Vod, actionWatch: View) {
        // Watch appears only when the payment succeeded and the VOD result allows watching.
        if (isSuccessful && actions.isWatchAllowed) {
            actionWatch.visibility = View.VISIBLE
            actionWatch.requestFocus()
            actionWatch.setOnClickListener { onWatchClicked(actions) }
        } else {
            noActionsMode(actionWatch)
        }
    }

    private fun onActionsLoaded(actions: PayResult?) {
        val actionWatch = requireView().findViewById<View>(R.id.action_watch)

        when (actions) {
            // Channel results and a null value both hide the watch button.
            PayResult.Channel -> noActionsMode(actionWatch)
            is PayResult.Vod -> onActionVodResultReceived(actions, actionWatch)
            else -> noActionsMode(actionWatch)
        }
    }

    private fun onCloseClicked() {
        // The view model is notified only after a successful payment; the empty bundle tells the
        // listener no watch action was chosen.
        if (isSuccessful)
            viewModel.sendSuccessPayActionButtonPressed()
        setFragmentResult(resultKey, bundleOf())
    }

    private fun onWatchClicked(payResult: PayResult) {
        // Watch is only reachable on success, so the view model is notified unconditionally.
        viewModel.sendSuccessPayActionButtonPressed()
        setFragmentResult(resultKey, createResultBundle(payResult))
    }

    /**
     * Back acts exactly like the close button.
     */
    override val callBack: OnBackPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            onCloseClicked()
        }
    }

    /**
     * Stays false when no arguments were set, which selects the error header.
     */
    private var isSuccessful: Boolean = false
    var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            isSuccessful = it.getBoolean(IS_SUCCESSFUL)
            message = it.getString(MESSAGE)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_pay_result, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        closeButton.setOnClickListener { onCloseClicked() }

        // Observed with viewLifecycleOwner so updates stop when the view is destroyed.
        viewModel.filmActions.observe(viewLifecycleOwner, this::onActionsLoaded)

        val title = view.findViewById<TextView>(R.id.title)
        if (isSuccessful) {
            title.setText(getString(R.string.esb_success_header))
        } else {
            title.setText(getString(R.string.esb_error_header))
        }

        // A missing message argument leaves the text empty.
        view.findViewById<TextView>(R.id.messageResult).text = message
    }

    companion object {

        fun newInstance(isSuccessful: Boolean, message: String) = PayResultFragment().apply {
            arguments = Bundle().apply {
                putBoolean(IS_SUCCESSFUL, isSuccessful)
                putString(MESSAGE, message)
            }
        }

        const val IS_SUCCESSFUL: String = "isSuccessful"
        const val MESSAGE: String = "message"
        const val resultKey: String =
            "com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPaymentResult.RESULT"
        private const val resultBundleKey: String =
            "com.zenrorio.feature.pay.pages.wait.FragmentWaitDirectPaymentResult.BUNDLE"

        /**
         * openResultBundle reads the same key and returns null for the empty bundle sent on close.
         */
        fun createResultBundle(payResult: PayResult): Bundle = bundleOf(resultBundleKey to payResult)
        fun Bundle.openResultBundle(): PayResult? = getParcelable(resultBundleKey)
    }

}
