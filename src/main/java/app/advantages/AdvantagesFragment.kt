/*
 * Shows a dialog listing service advantages. It reads the list that newInstance stored in its
 * arguments, builds an AdvantagesView from it, and closes the dialog whenever that view emits a
 * close event.
 */
package app.advantages

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.os.BundleCompat
import androidx.fragment.app.DialogFragment
import com.zenrorio.feature.services.model.Advantage

class AdvantagesFragment : DialogFragment() {

    private lateinit var dialogView: AdvantagesView

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val advantages = arguments?.let {
            BundleCompat.getParcelableArrayList(it, BUNDLE_KEY, Advantage::class.java)
        }
        dialogView = AdvantagesView(inflater, advantages)
        return dialogView.getRoot()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Observing with viewLifecycleOwner removes the observer when the view is destroyed, so a
        // recreated view is never observed twice.
        dialogView.closeEvents.observe(viewLifecycleOwner) { dismiss() }
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        fun newInstance(advantagesList: ArrayList<Advantage>) =
            AdvantagesFragment().apply {
                // The list goes into the arguments Bundle rather than a field, so it is still
                // there when the system recreates the fragment.
                arguments = Bundle().apply {
                    putParcelableArrayList(BUNDLE_KEY, advantagesList)
                }
            }

        const val BUNDLE_KEY = "com.zenrorio.feature.services.advantages.BUNDLE_KEY"
    }
}
