/*
 * Shows a promotion screen built from a banner's image URL and description. newInstance packs
 * these into a parcelable Payload under "PAYLOAD", and onCreate reads it back. onCreateView wraps
 * the inflated layout in a PromotionViewHolder, and onViewCreated loads the poster with Glide,
 * fills the text and focuses the button. Back press and the button both pop back stack entries,
 * through different fragment managers.
 */
package com.zenrorio.feature.promotion

import android.os.Bundle
import android.os.Parcelable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import app.common.android.BaseFragment
import app.common.android.ResourceLoadListener
import androidx.activity.OnBackPressedCallback
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.Glide
import com.bumptech.glide.Priority
import com.zenrorio.showcase.recommendations.RecommendationImpl
import kotlinx.parcelize.Parcelize

class PromotionFragment : BaseFragment() {
    /**
     * Stays null when the arguments lack "PAYLOAD"; onViewCreated then binds nothing.
     */
    private var payload: Payload? = null

    lateinit var viewHolder: PromotionViewHolder

    /**
     * Shared by every load in this fragment; the placeholder drawable shows until Glide delivers
     * the poster.
     */
    private val requestOptions = RequestOptions()
        .placeholder(2131231421)
        .priority(Priority.HIGH)

    /**
     * Enabled from creation and exposed through controller; it pops only the top entry of the
     * activity's support fragment manager.
     */
    private val backPressedCallback = object : OnBackPressedCallback(true) {
        override fun handleOnBackPressed() {
            requireActivity().supportFragmentManager.popBackStack()
        }
    }


    override val controller: OnBackPressedCallback?
        get() = backPressedCallback

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val argPayload = arguments?.let { BundleCompat.getParcelable(it, "PAYLOAD", Payload::class.java) }
        payload = argPayload
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater.inflate(2131624104, container, false)
        // viewHolder is assigned only here; onViewCreated reads it, so it must run after this method.
        viewHolder = PromotionViewHolder(view)
        return viewHolder.root

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        val payload = payload ?: return
        // The description is assigned only from the callback handed to ResourceLoadListener, never
        // directly, so the text stays unset until that callback runs.
        Glide.with(requireContext()).load(payload.posterUrl).apply(requestOptions).listener(ResourceLoadListener({
            viewHolder.text.text = payload.description
        })).into(viewHolder.image)


        // Focus starts on the button as soon as the view is created.
        viewHolder.button.requestFocus()
        viewHolder.button.setOnClickListener {
            // Flag 1 is FragmentManager.POP_BACK_STACK_INCLUSIVE. It pops entries down to and
            // including the one named after this class's simple name, so that name must match the
            // name used when the transaction was added.
            this.parentFragmentManager.popBackStack(PromotionFragment::class.java.simpleName, 1)
        }
    }

    companion object {
        fun newInstance(restPromotion: RecommendationImpl.Banner.Promotion): PromotionFragment =
            PromotionFragment().apply {
                setArguments(
                    bundleOf(
                        "PAYLOAD" to Payload(
                            posterUrl = restPromotion.imageUrl.orEmpty(),
                            description = restPromotion.description
                        )
                    )
                )

            }

        /**
         * Parcelable so it can travel in the arguments bundle and be read back in onCreate.
         */
        @Parcelize
        private data class Payload(val posterUrl: String, val description: String?) : Parcelable
    }

    class PromotionViewHolder(view: View) {
        val root: View = view
        val image: ImageView = view.findViewById(2131428273)
        val button: Button = view.findViewById(2131427597)
        val text: TextView = view.findViewById(2131427654)
    }
}
