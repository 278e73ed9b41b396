/*
 * Shows the pay progress layout while a ViewModel checks a purchase, then reports the result to
 * the screen that opened it. newInstance packs a Payload into the arguments. onCreate unpacks it
 * and starts the ViewModel, or pops the fragment at once if no Payload is found. Once the view
 * exists, each action the ViewModel emits is posted as a fragment result under a fixed request
 * key, and a back press is posted as a CLOSE action. After posting, the fragment pops itself off
 * its parent's back stack.
 */
package com.zenrorio.feature.services.checkservicepurchase

import com.zenrorio.R
import android.content.Context
import android.os.Bundle
import android.os.Parcel
import android.os.Parcelable
import android.view.View
import androidx.activity.OnBackPressedCallback
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import com.zenrorio.feature.pay.model.ContentType
import app.leanback2.ParcelableArgHolder
import org.koin.androidx.viewmodel.ext.android.viewModel
import purchasecheck.PurchaseCheckAction

class CheckServicePurchaseStatusFragment : Fragment(R.layout.pay_progress_fragment) {

    private val viewModel by viewModel<CheckServicePurchaseStatusViewModel>()

    /**
     * Created enabled, so back presses reach this callback and end the screen with a CLOSE result
     * rather than leaving without one.
     */
    private val backCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            closeWithResult(CheckServicePurchaseAction(PurchaseCheckAction.CLOSE))
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // The fragment is passed as lifecycle owner, so the dispatcher drops this callback when
        // the fragment is destroyed.
        activity?.onBackPressedDispatcher?.addCallback(this, backCallback)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val payload = arguments?.unpack()
        if (payload != null) viewModel.loadData(payload)
        else closeFragment()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Observing with the view lifecycle limits delivery to while the view is started, and
        // stops it once the view is destroyed. Each emitted action ends the screen.
        viewModel.action.observe(viewLifecycleOwner) { closeWithResult(it) }
    }

    companion object : ParcelableArgHolder<Payload>(Payload::class.java) {

        fun newInstance(payload: Payload): CheckServicePurchaseStatusFragment {
            return CheckServicePurchaseStatusFragment().apply {
                arguments = CheckServicePurchaseStatusFragment.pack(payload)
            }
        }
    }

    class Payload(
        val id: String,
        val contentType: ContentType,
        val needAuth: Boolean = false
    ) : Parcelable {

        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Payload) return false

            if (id != other.id) return false
            if (contentType != other.contentType) return false
            if (needAuth != other.needAuth) return false

            return true
        }

        override fun hashCode(): Int {
            var result = id.hashCode()
            result = 31 * result + contentType.hashCode()
            result = 31 * result + needAuth.hashCode()
            return result
        }

        override fun toString(): String {
            return "Payload(id=$id, contentType=$contentType, needAuth=$needAuth)"
        }

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeString(id)
            dest.writeString(contentType.name)
            // The Boolean is stored as 1 or 0, and createFromParcel reads any non-zero int as
            // true.
            dest.writeInt(if (needAuth) 1 else 0)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Payload> = object : Parcelable.Creator<Payload> {
                override fun createFromParcel(source: Parcel): Payload {
                    return Payload(
                        source.readString()!!,
                        ContentType.valueOf(source.readString()!!),
                        source.readInt() != 0
                    )
                }

                override fun newArray(size: Int): Array<Payload?> = arrayOfNulls(size)
            }
        }
    }

    // Hands the action back to the requesting screen, then leaves.
    private fun closeWithResult(action: CheckServicePurchaseAction) {
        // The result is set before popping, so the listener registered for this request key
        // receives it. Both key strings must match the ones that listener uses.
        setFragmentResult(
            "com.zenrorio.feature.pay.subscription.ReloadActionsFragment_REQUEST_KEY",
            bundleOf("com.zenrorio.feature.pay.subscription.ReloadActionsFragment_RESULT_KEY" to action)
        )
        closeFragment()
    }

    private fun closeFragment() {
        parentFragmentManager.popBackStack()
    }
}
