/*
 * Shows a dialog with an optional title, an optional description and one button per configured
 * entry, and reports which button was tapped through the fragment result API. newInstance parcels
 * everything into the arguments, onCreate reads it back and applies cancelability, and
 * onViewCreated binds the text and adds the buttons. A tap sends the button's result key under the
 * payload's request key and then dismisses. Callers read that key with getResultKey. A single
 * fixed tag lets showWithPriority find an already shown dialog and decide whether to replace it.
 */
package com.zenrorio.feature.dialog

import android.content.Context
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.LinearLayout
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatTextView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.setFragmentResult
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.BasicDialogFragmentTwoActionWithTitleBinding
import com.zenrorio.feature.dialog.BasicDialogPayload.Priority
import kotlinx.parcelize.Parcelize

class BasicDialogFragment : DialogFragment(R.layout.basic_dialog_fragment_two_action_with_title) {

    /**
     * Set in onCreate, so reading it earlier throws UninitializedPropertyAccessException.
     */
    lateinit var payload: BasicDialogPayload

    /**
     * Another instance's showWithPriority reads this value to decide whether it may replace this
     * dialog.
     */
    private var priority = Priority.LOW

    private val binding by viewBinding(BasicDialogFragmentTwoActionWithTitleBinding::bind)

    /**
     * All buttons share this object: each wraps its text in width and fills the container's
     * height.
     */
    private val buttonLayoutParams = LinearLayout.LayoutParams(
        LinearLayout.LayoutParams.WRAP_CONTENT,
        LinearLayout.LayoutParams.MATCH_PARENT
    )

    private fun createButton(context: Context, buttonsConfig : ButtonsConfig): View {
        return AppCompatButton(context).apply {
            text = buttonsConfig.btnName

            setOnClickListener {
                dismissWithResult(buttonsConfig.btnResultKey)
            }

            if( buttonsConfig.focusedByDefault ) {
                requestFocus()
            }

            layoutParams = buttonLayoutParams
        }
    }

    private fun dismissWithResult( resultKey: String) {
        // The result goes out before dismiss, and its bundle holds only the tapped button's result
        // key.
        setFragmentResult(
            payload.requestKey,
            bundleOf(BUNDLE_KEY to resultKey)
        )
        dismiss()
    }

    private fun bindText(textView: AppCompatTextView, text: String?) {
        // Null hides the view with GONE, so it takes no space; an empty string still shows it.
        text?.let {
            textView.text = it
            textView.visibility = View.VISIBLE
        } ?: run {
            textView.visibility = View.GONE
        }
    }

    // An already shown dialog is replaced only if the new priority is not lower than its own.
    fun showWithPriority(manager: FragmentManager, priority: Priority = Priority.LOW) {
        val fragment = manager.findFragmentByTag("BasicDialogFragment") as? BasicDialogFragment

        fragment?.let {
            // Enums compare by declaration order, and an equal priority also replaces. For
            // example, if MIDDLE is shown, a new LOW shows nothing, while a new HIGH removes the
            // old dialog and shows this one.
            if (priority >= it.priority) {
                manager.beginTransaction().run {
                    remove(it)
                    commit()
                }
                super.show(manager, "BasicDialogFragment")
            }
        } ?: kotlin.run {
            super.show(manager, "BasicDialogFragment")
        }

        // Stored after showing so that later calls compare against it.
        priority.also { this.priority = it }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The `!!` throws if the arguments or the payload are missing, so instances must come from
        // newInstance.
        payload = arguments?.let { readPayload(it) }!!
        // When false, back presses and outside touches do not close the dialog.
        isCancelable = payload.isCancellable
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        binding.title.also { bindText(it, payload.title) }
        binding.description.also { bindText(it, payload.description) }

        // With an empty list, the container keeps its layout visibility.
        if( payload.buttonsConfig.isNotEmpty() ) binding.buttonsContainer.visibility = View.VISIBLE
        payload.buttonsConfig.forEach { binding.buttonsContainer.addView( createButton(requireContext(), it) ) }

    }

    companion object {
        /**
         * The same key is written by dismissWithResult and read by getResultKey.
         */
        private const val BUNDLE_KEY: String = "com.zenrorio.feature.dialog.BasicDialogFragment.BUNDLE"

        private fun readPayload(bundle: Bundle) = BundleCompat.getParcelable(
            bundle,
            "PAYLOAD",
            BasicDialogPayload::class.java
        )

        /**
         * Keeping the payload in the arguments lets it survive fragment recreation.
         */
        fun newInstance(
            title: String?,
            description: String?,
            requestKey: String,
            cancellable: Boolean = true,
            buttonsConfig: List<ButtonsConfig>
        ): BasicDialogFragment {
            return BasicDialogFragment().apply {
                arguments = bundleOf(
                    "PAYLOAD" to BasicDialogPayload(
                        title = title,
                        description = description,
                        requestKey = requestKey,
                        buttonsConfig,
                        cancellable
                    )
                )
            }
        }

        /**
         * Returns null for a null bundle or a bundle without the key.
         */
        fun getResultKey(bundle: Bundle?): String? {
            return bundle?.getString(BUNDLE_KEY)
        }

        @Parcelize
        data class ButtonsConfig(
            val btnName: String,
            val btnResultKey: String,
            val focusedByDefault: Boolean = false
        ) : Parcelable
    }
}
