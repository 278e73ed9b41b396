package com.zenrorio.feature.services.advantages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.DialogFragment

import com.zenrorio.feature.services.model.Advantage

/**
 *
 * a fragment that displays a list of advantages.
 * The advantages are given to the fragment when it is created using a bundle.
 * The fragment is dismissed when the dialog view signals close
 *
 */

class AdvantagesDialogFragment : DialogFragment() {

    private lateinit var dialogView: AdvantagesDialogView

    companion object {

        const val TAG = "AdvantagesDialogFragment"

        const val BUNDLE_KEY =
            "com.zenrorio.feature.services.advantages.BUNDLE_KEY"

        /**
         * The list travels in the arguments bundle, so it is restored when the system recreates
         * the fragment.
         */
        fun newInstance(advantagesList: ArrayList<Advantage>): AdvantagesDialogFragment =
            AdvantagesDialogFragment().apply {
                arguments = Bundle().apply {
                    putParcelableArrayList(BUNDLE_KEY, advantagesList)
                }
            }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        dialogView = AdvantagesDialogView(
            inflater = inflater,
            advantagesList = arguments?.getParcelableArrayList(BUNDLE_KEY)
        )
        return dialogView.rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A null list makes the view signal close while it is being built; the dismiss happens
        // here once the observer is attached to the view lifecycle.
        dialogView.close.observe(viewLifecycleOwner) {
            dismiss()
        }
        super.onViewCreated(view, savedInstanceState)
    }
}
