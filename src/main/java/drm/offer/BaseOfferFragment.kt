/*
 * Base class for leanback guided-step offer screens. It installs a guidance stylist that inflates
 * the offer layout and sets its title to the congratulations string. Each time the view is
 * created, it also asks the presenter from createPresenter to fetch login. Subclasses only supply
 * that presenter, typed as a LoginFetchable.
 */
package drm.offer

import com.zenrorio.R
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.leanback.widget.GuidanceStylist
import app.feature.ralnora.RalnoRaBaseFragment

abstract class BaseOfferFragment<P : LoginFetchable> : RalnoRaBaseFragment() {
    final override fun onCreateGuidanceStylist(): GuidanceStylist {
        return object : GuidanceStylist() {
            override fun onCreateView(
                inflater: LayoutInflater?,
                group: ViewGroup?,
                guidance: GuidanceStylist.Guidance?
            ): View {
                // createPresenter is called on every view creation, and the presenter it returns
                // is not stored here.
                createPresenter().fetchLogin()
                val view = super.onCreateView(inflater, group, guidance)
                bindTitle(view)
                return view
            }

            override fun onProvideLayoutId(): Int {
                return R.layout.fragment_offer_base
            }
        }
    }

    private fun bindTitle(view: View) {
        val title = view.findViewById<TextView>(R.id.title)
        title.text = getString(R.string.congratulations)
    }

    abstract fun createPresenter(): P
}
