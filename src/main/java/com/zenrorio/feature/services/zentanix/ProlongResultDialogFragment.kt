/*
 * Shows a one-button dialog whose body text is the message passed to newInstance, with the title
 * passed false through setExist and the button closing the dialog.
 */
package com.zenrorio.feature.services.zentanix

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.DialogFragment

import com.zenrorio.R
import com.zenrorio.tools.utils.setExist

class ProlongResultDialogFragment : DialogFragment() {

    companion object {
        const val TAG = "ProlongResultDialogFragment"
        const val BUNDLE_KEY = "com.zenrorio.feature.services.zentanix.BUNDLE_KEY"
        /**
         * The message goes into the fragment arguments under BUNDLE_KEY rather than a field, so
         * the framework restores it with the fragment after recreation.
         */
        fun newInstance(message: String): ProlongResultDialogFragment {
            return ProlongResultDialogFragment().apply {
                arguments = Bundle().apply {
                    putString(BUNDLE_KEY, message)
                }
            }
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View =
        layoutInflater.inflate(R.layout.basic_dialog_one_action, view as? ViewGroup, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        view.findViewById<TextView>(R.id.titleTv).setExist(false)
        view.findViewById<TextView?>(R.id.description)?.let {
            // This is null when the fragment was built without newInstance, and the description is
            // then left empty.
            it.text = arguments?.getString(BUNDLE_KEY)
        }
        view.findViewById<Button?>(R.id.positive)?.setOnClickListener {
            dismiss()
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
