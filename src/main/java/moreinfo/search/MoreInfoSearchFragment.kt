/*
 * Shows more-info details for a program found through search. newInstance attaches the bundle, and
 * onLoadArguments reads the "infoObject" parcelable and passes its loadUrl to the view model to
 * load the EPG event.
 */
package moreinfo.search

import android.os.Bundle
import androidx.core.os.BundleCompat
import app.moreinfo2.MoreInfoFragment
import com.zenrorio.feature.moreinfo.pages.tv.IMoreInfoProgramSearchObjectImpl

class MoreInfoSearchFragment : MoreInfoFragment(), org.koin.core.component.KoinComponent {

    override fun onLoadArguments(arguments: Bundle?) {
        // Null arguments or an absent parcelable skip loading entirely.
        arguments?.let {
            BundleCompat.getParcelable(it, "infoObject", IMoreInfoProgramSearchObjectImpl::class.java)
        }?.let {
            programTitle = it.loadUrl
            viewModel.loadEpgEvent(it.loadUrl)
        }
    }

    private var programTitle: String? = null

    companion object {

        fun newInstance(bundle: Bundle): MoreInfoSearchFragment =
            MoreInfoSearchFragment().apply {
                arguments = bundle
            }
    }
}
