/*
 * Shows an error screen whose title comes from a message parcelled into the fragment arguments
 * under the "PAYLOAD" key. newInstance writes that bundle and getErrorMessage reads it back, so
 * both must agree on the key and payload class. Confirming finishes the whole hosting activity,
 * not just this fragment.
 */
package com.zenrorio.feature.pay.pages.lk

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import app.common.android.BaseFragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.zenrorio.R
import com.zenrorio.databinding.FragmentLkpayErrorBinding
import kotlinx.parcelize.Parcelize

class ErrorFragment : BaseFragment(R.layout.fragment_lkpay_error) {

    val binding: FragmentLkpayErrorBinding by viewBinding(FragmentLkpayErrorBinding::bind)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // If the arguments are null or lack the payload, the layout's own title text stays.
        getErrorMessage(arguments)?.let {
            binding.titleText.text = it
        }

        binding.confirmButton.setOnClickListener { requireActivity().finish() }
        // The button takes input focus as soon as the view is created.
        binding.confirmButton.requestFocus()
    }

    companion object {
        val tag = ErrorFragment::class.java.simpleName

        fun getErrorMessage(args: Bundle?): String? {
            return args?.let {
                // A missing key or a value of another class yields null here rather than throwing.
                BundleCompat.getParcelable(it, "PAYLOAD", ErrorFragmentPayload::class.java)?.errorMessage
            }
        }

        fun newInstance(errorMessage: String) = ErrorFragment().apply {
            arguments = bundleOf("PAYLOAD" to ErrorFragmentPayload(errorMessage = errorMessage))
        }

        @Parcelize
        data class ErrorFragmentPayload(val errorMessage: String) : Parcelable
    }
}
