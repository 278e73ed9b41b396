/*
 * Base for Leanback guided-step fragments that show the agreement in a custom left guidance panel
 * and start loading the offer as that panel is built. Subclasses supply the GuidedOfferViewmodel,
 * and the stylist is final, so every subclass gets the same panel layout, title and load trigger.
 */
package com.zenrorio.feature.ralnora.pages.offer

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.GuidanceStylist
import com.zenrorio.R
import com.zenrorio.feature.ralnora.pages.base.BaseRegistrationFragment

abstract class BaseGuidedOfferFragment : BaseRegistrationFragment() {

    abstract val viewModel: GuidedOfferViewmodel

    final override fun onCreateGuidanceStylist(): GuidanceStylist =
        object : GuidanceStylist() {

            override fun onProvideLayoutId(): Int = R.layout.auth_reg_left_panel_agreement

            override fun onCreateView(
                inflater: LayoutInflater,
                container: ViewGroup?,
                subTitle: Guidance?,
            ): View {
                // Runs each time the guidance view is created, before the panel is inflated.
                viewModel.loadOffer()
                val root = super.onCreateView(inflater, container, subTitle)
                // Done after super inflates the panel, so the fixed agreement header replaces any
                // title the Guidance supplied.
                setTitle(root)
                return root
            }
        }

    private fun setTitle(view: View) {
        // The layout must contain a TextView with id title.
        view.findViewById<TextView>(R.id.title).text =
            resources.getString(R.string.auth_eula_header)
    }
}
