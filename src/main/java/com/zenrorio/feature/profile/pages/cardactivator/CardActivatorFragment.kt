/*
 * Shows a result message passed in through the fragment arguments and, when the button is tapped,
 * finishes the host activity with RESULT_OK. Create it with newInstance so that onCreate can read
 * the "message" argument before onViewCreated copies it into the message view.
 */
package com.zenrorio.feature.profile.pages.cardactivator

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button
import app.common.android.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.FragmentActivateCardSuccessBinding
import org.koin.core.component.KoinComponent

internal class CardActivatorFragment : BaseFragment(R.layout.fragment_activate_card_success), KoinComponent {

    /**
     * Stays null when the fragment was created without arguments; the message view then receives
     * null as its text.
     */
    private var message: String? = null
    val binding by viewBinding(FragmentActivateCardSuccessBinding::bind)
    /**
     * Looked up again on every read through requireView, so it is only valid while the view
     * exists, as in onViewCreated.
     */
    private val findActivateButton: Button
        get() = requireView().findViewById(R.id.button)

    /**
     * Closes the whole host activity, not just this fragment, and reports success to the
     * activity's caller.
     */
    private val finishWithResult: View.OnClickListener = View.OnClickListener {
        requireActivity().apply {
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message = arguments?.getString("message")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        findActivateButton.setOnClickListener(finishWithResult)
        binding.messageResult.text = message
    }

    companion object {
        /**
         * Stores the message under the same "message" key that onCreate reads back.
         */
        fun newInstance(message: String): CardActivatorFragment {
            val fragment = CardActivatorFragment()
            val args = Bundle().apply {
                putString("message", message)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
