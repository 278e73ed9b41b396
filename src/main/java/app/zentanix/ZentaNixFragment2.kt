/*
 * Shows a dialog with a single message and a button that closes it. newInstance stores the message
 * in the fragment's arguments, and onViewCreated reads it back into the text view. onViewCreated
 * also hides the error_ok_output view and makes the button dismiss the dialog.
 */
package app.zentanix

import com.zenrorio.R
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView
import androidx.fragment.app.DialogFragment
import com.zenrorio.tools.utils.setVisible

class ZentaNixFragment2 : DialogFragment() {

    private fun onDismissClick(view: View) {
        dismiss()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? = layoutInflater.inflate(
        R.layout.dialog_fragment_ok_message,
        view as? ViewGroup,
        false
    )

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        view.findViewById<View>(R.id.error_ok_output).setVisible(false)
        // The ?. calls skip a view the layout lacks. If the fragment was not built through
        // newInstance, arguments is null and the text is set to null.
        view.findViewById<TextView>(R.id.error_icon_backcontemnt_output)?.text =
            arguments?.getString(BUNDLE_KEY)
        view.findViewById<Button>(R.id.error_fragment_dialog_button)?.setOnClickListener {
            onDismissClick(
                it
            )
        }
        super.onViewCreated(view, savedInstanceState)
    }

    companion object {

        private const val BUNDLE_KEY = "com.zenrorio.feature.services.zentanix.BUNDLE_KEY"

        /**
         * Build the dialog here so the message is in the arguments bundle. The fragment manager
         * keeps that bundle when it recreates the fragment, so the message survives.
         */
        fun newInstance(message: String): ZentaNixFragment2 {
            val fragment = ZentaNixFragment2()
            val bundle = Bundle().apply {
                putString(BUNDLE_KEY, message)
            }
            fragment.arguments = bundle
            return fragment
        }
    }

}
