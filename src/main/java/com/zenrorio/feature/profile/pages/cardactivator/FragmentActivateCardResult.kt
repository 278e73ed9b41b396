/*
 * Shows a text message and closes its host activity with a success result. newInstance puts the
 * message into the fragment arguments, onCreate reads it back into message, and onViewCreated
 * writes it into the layout and wires the close button. Because the arguments bundle is restored
 * with the fragment, the message also survives recreation.
 */
package com.zenrorio.feature.profile.pages.cardactivator

import android.app.Activity
import android.os.Bundle
import android.view.View
import android.widget.Button

import by.kirich1409.viewbindingdelegate.viewBinding

import com.zenrorio.R
import com.zenrorio.databinding.FragmentActivateCardSuccessBinding
import com.zenrorio.ui.BaseFragment

import org.koin.core.component.KoinComponent

/**
 * Argument key shared by newInstance and onCreate, so both sides must keep using this same
 * constant.
 */
private const val MESSAGE = "message"

class FragmentActivateCardResult : BaseFragment<FragmentActivateCardSuccessBinding>(
    R.layout.fragment_activate_card_success
), KoinComponent {

    override val binding by viewBinding(FragmentActivateCardSuccessBinding::bind)

    /**
     * Stays null if the fragment was created without newInstance arguments.
     */
    var message: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        message = arguments?.getString(MESSAGE)
    }

    /**
     * Looked up on every access; requireView throws if read outside the view's lifetime.
     */
    private val closeButton: Button
        get() = requireView().findViewById(R.id.action_close)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        closeButton.setOnClickListener {
            // The result is set before finish so the calling activity receives RESULT_OK.
            requireActivity().setResult(Activity.RESULT_OK)
            requireActivity().finish()
        }
        binding.messageResult.setText(message)
    }

    companion object {
        fun newInstance(message: String) = FragmentActivateCardResult().apply {
            arguments = Bundle().apply {
                putString(MESSAGE, message)
            }
        }
    }
}
