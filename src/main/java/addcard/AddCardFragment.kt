/*
 * Shows a card-adding screen whose texts come from AddCardViewModel, and returns the user's choice
 * to the parent fragment manager as a fragment result. The email given to newInstance travels in
 * the arguments and is handed back unchanged in the result when Continue is pressed. The view
 * model's error, texts and loading streams drive the view. Loading hides both buttons and shows a
 * progress bar, texts fill the two binding labels and the offer text, and an error collapses the
 * labels and puts its message in the offer text. Cancel only goes back and sets no result.
 */
package addcard

import app.analytics2.AddCardDialogScreenShownEvent
import app.analytics2.NewCardButtonPressedEvent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.bundleOf
import androidx.core.view.isGone
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import com.zenrorio.databinding.AddCardFragmentBinding
import com.zenrorio.feature.pay.pages.addcard.model.AddCardTexts
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import statistics.StatisticSender
import com.zenrorio.tools.utils.setVisible

class AddCardFragment : Fragment(), KoinComponent {

    /**
     * Koin creates this view model scoped to the fragment, so it survives configuration changes
     * while the fragment stays.
     */
    private val viewModel: AddCardViewModel by viewModel()
    private val tracker: StatisticSender by inject()
    private lateinit var binding: AddCardFragmentBinding

    companion object {
        private const val ARGUMENT_EMAIL = "com.zenrorio.feature.pay.pages.addcard.AddCardFragment.ARGUMENT_EMAIL"
        const val REQUEST_KEY = "com.zenrorio.feature.pay.pages.addcard.AddCardFragment.REQUEST_KEY"
        const val RESULT_KEY_EMAIL = "com.zenrorio.feature.pay.pages.addcard.AddCardFragment.RESULT_KEY_EMAIL"
        const val RESULT_CONTINUE = "com.zenrorio.feature.pay.pages.addcard.AddCardFragment.RESULT_CONTINUE"

        /**
         * A null email is stored as a null argument and comes back as null under RESULT_KEY_EMAIL.
         */
        fun newInstance(email: String?) =
            AddCardFragment().apply {
                arguments = bundleOf(ARGUMENT_EMAIL to email)
            }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = AddCardFragmentBinding.inflate(inflater, container, false)
        return binding.root
    }

    /**
     * This runs on every start, so returning to the screen sends the shown event again and fetches
     * the messages again.
     */
    override fun onStart() {
        super.onStart()
        tracker.send(AddCardDialogScreenShownEvent())
        viewModel.loadMessages()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The observers are tied to viewLifecycleOwner, so they are removed when the view is
        // destroyed even if the fragment instance is kept.
        viewModel.error.observe(viewLifecycleOwner, ::showError)
        viewModel.texts.observe(viewLifecycleOwner, ::showTexts)
        viewModel.loading.observe(viewLifecycleOwner, ::setLoading)

        binding.btnContinue.setOnClickListener { submitCard() }
        binding.btnCancel.setOnClickListener { requireActivity().onBackPressedDispatcher.onBackPressed() }
    }

    /**
     * While loading is true, both buttons stop taking clicks and become invisible but keep their
     * space, and the progress bar shows. When loading ends, Continue takes focus.
     */
    private fun setLoading(loading: Boolean) {
        with(binding.btnContinue) {
            isClickable = !loading
            setInvisible(this, !loading)
            if (!loading) {
                requestFocus()
            }
        }
        with(binding.btnCancel) {
            isClickable = !loading
            setInvisible(this, !loading)
        }
        binding.loadPageProgressBar.isVisible = loading
    }

    /**
     * The parent must listen under REQUEST_KEY. The bundle also uses REQUEST_KEY as the key whose
     * value is RESULT_CONTINUE, so the listener recognises Continue by that value, and the email
     * rides along with it. The result is set before the back stack is popped.
     */
    private fun submitCard() {
        tracker.send(NewCardButtonPressedEvent())
        parentFragmentManager.setFragmentResult(
            REQUEST_KEY,
            bundleOf(
                REQUEST_KEY to RESULT_CONTINUE,
                RESULT_KEY_EMAIL to arguments?.getString(ARGUMENT_EMAIL)
            )
        )
        parentFragmentManager.popBackStack()
    }

    private fun showTexts(texts: AddCardTexts) {
        with(binding.createBindingText) {
            // The label is made visible again because showError may have set it to GONE earlier.
            setInvisible(this, true)

            text = texts.createBindingText
        }

        with(binding.finishCreateText) {
            setInvisible(this, true)

            text = texts.finishCreateText
        }

        binding.offerText.text = texts.offerText
    }

    private fun showError(text: String) {
        // The labels are removed from the layout entirely, and the offer text view is reused for
        // the error message.
        binding.createBindingText.isGone = true
        binding.finishCreateText.isGone = true
        binding.offerText.text = text
    }
}

/** Shows the view, or hides it keeping its layout space (INVISIBLE). */
private fun setInvisible(view: View, show: Boolean) = view.setVisible(show)
