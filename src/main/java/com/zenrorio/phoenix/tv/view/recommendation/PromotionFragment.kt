/*
 * Shows a promotion passed in through getInstance's arguments bundle. The view reads the promotion
 * back from that bundle, loads its image, and puts the title on a button that takes focus and
 * closes the fragment by popping the back stack.
 */
package com.zenrorio.phoenix.tv.view.recommendation

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import androidx.core.os.BundleCompat
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import com.bumptech.glide.Glide
import com.zenrorio.core.mds.models.RestPromotion
import com.zenrorio.tricoloronline.R

/**
 * A promotion that the main screen opens over its tabs (LeanbackMainActivity.openPromotion): its
 * image, and a button with its title that closes it.
 */
class PromotionFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.promotion_fragment, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val arguments = requireArguments()
        // BundleCompat reads the parcelable by its class on every API level. When the key is
        // missing, promotion is null and null is handed to Glide as the image to load.
        val promotion = BundleCompat.getParcelable(arguments, PROMOTION, RestPromotion::class.java)
        Glide.with(this).load(promotion?.imageUrl).into(view.findViewById<ImageView>(R.id.promotion_image))
        view.findViewById<Button>(R.id.promotion_button).apply {
            text = arguments.getString(TITLE)
            // Taking focus lets the remote's select key press the button without moving to it
            // first.
            requestFocus()
            setOnClickListener {
                // Pops back to the entry named after this class's simple name, inclusive, so that
                // entry and all above it go. This needs the showing transaction to be added to the
                // back stack under that name; otherwise nothing is popped.
                parentFragmentManager.popBackStack(PromotionFragment::class.java.simpleName, FragmentManager.POP_BACK_STACK_INCLUSIVE)
            }
        }
    }

    companion object {
        private const val PROMOTION = "promotion"
        private const val TITLE = "title"

        /**
         * A null title reaches getString as null, and the button is then given no text.
         */
        fun getInstance(promotion: RestPromotion, title: String?): PromotionFragment =
            PromotionFragment().apply { arguments = bundleOf(PROMOTION to promotion, TITLE to title) }
    }
}
