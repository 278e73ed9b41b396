/*
 * Shows a confirmation screen for adding a card, fills its texts from the injected view model, and
 * returns the user's choice to the parent fragment manager. The email goes in through the
 * arguments that newInstance sets. On continue, the fragment posts a result bundle under
 * REQUEST_KEY that carries that email, then pops itself off the back stack. Three observed view
 * model streams drive the screen: the full texts, the offer text alone, and a loading flag that
 * swaps the buttons for a progress bar.
 */
package com.zenrorio.feature.pay.pages.addcard

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.zenrorio.databinding.AddCardFragmentBinding
import com.zenrorio.feature.pay.pages.addcard.model.AddCardTexts
import com.zenrorio.tools.utils.setVisible
import com.zenrorio.util.Logger
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

class AddCardFragment: Fragment(), KoinComponent {

    private val logger: Logger by inject()
    private val viewModel: AddCardViewModel by inject()


    /**
     * Assigned in onCreateView, so any use before the view exists throws.
     */
    private lateinit var binding: AddCardFragmentBinding

    private fun onContinueClicked() {
        logger.d(TAG, "onContinueClicked() called")
        with(parentFragmentManager) {
            // The result carries the email given at creation, or null if none was passed; popping
            // afterwards removes this page once the parent's listener has the result.
            setFragmentResult(
                REQUEST_KEY, bundleOf(
                    RESULT_KEY to RESULT_CONTINUE,
                    RESULT_KEY_EMAIL to arguments?.getString(ARGUMENT_EMAIL)
                )
            )
            popBackStack()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = AddCardFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    override fun onResume() {
        super.onResume()
        // Called on every resume rather than once, so coming back to this page reloads the texts.
        viewModel.loadContentText()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // Observers use viewLifecycleOwner so they stop when the view is destroyed and never touch
        // an outdated binding.
        viewModel.onOfferTextOnlyListener.observe(viewLifecycleOwner) {
            showOfferTextOnly(it)
        }

        viewModel.contentTextListener.observe(viewLifecycleOwner) {
            onTextsReceived(it)
        }

        viewModel.loadPageProgressObserver.observe(viewLifecycleOwner) {
            showProgress(it)
        }

        binding.btnContinue.setOnClickListener {
            onContinueClicked()
        }

        binding.btnCancel.setOnClickListener {
            logger.d(TAG, "On cancel clicked")
            // Cancel posts no result and relies on the activity's back handling instead.
            requireActivity().onBackPressed()
        }
    }

    private fun onTextsReceived(texts: AddCardTexts) {
        binding.createBindingText.apply {
            setVisible(true)
            text = texts.createBindingText
        }
        binding.finishCreateText.apply {
            setVisible(true)
            text = texts.finishCreateText
        }
        binding.offerText.apply {
            text = texts.offerText
        }
    }

    /**
     * Hides the two texts that onTextsReceived makes visible, leaving only the offer text.
     */
    private fun showOfferTextOnly(it: String){
        binding.createBindingText.isVisible = false
        binding.finishCreateText.isVisible = false
        binding.offerText.text = it
    }

    /**
     * For example, show=true disables and hides both buttons and shows the progress bar;
     * show=false reverses this and moves focus to continue.
     */
    private fun showProgress(show: Boolean){
        binding.btnContinue.apply {
            isClickable = !show
            setVisible(!show)
            if(!show) {
                requestFocus()
            }
        }
        binding.btnCancel.apply {
            isClickable = !show
            setVisible(!show)
        }
        binding.loadPageProgressBar.isVisible = show
    }

    companion object {
        const val TAG = "AddCardFragment"

        const val REQUEST_KEY = "com.zenrorio.feature.pay.pages.addcard.AddCardFragment.REQUEST_KEY"
        const val RESULT_KEY = "com.zenrorio.feature.pay.pages.addcard.AddCardFragment.REQUEST_KEY"
        const val RESULT_KEY_EMAIL = "com.zenrorio.feature.pay.pages.addcard.AddCardFragment.RESULT_KEY_EMAIL"
        const val RESULT_CONTINUE =
            "com.zenrorio.feature.pay.pages.addcard.AddCardFragment.RESULT_CONTINUE"

        const val ARGUMENT_EMAIL = "com.zenrorio.feature.pay.pages.addcard.AddCardFragment.ARGUMENT_EMAIL"

        /**
         * A null email is stored as a null entry and comes back as null in the result.
         */
        fun newInstance(email: String?) = AddCardFragment().apply {
            arguments = bundleOf(ARGUMENT_EMAIL to email)
        }
    }
}
