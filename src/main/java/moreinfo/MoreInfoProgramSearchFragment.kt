/*
 * Program info screen that reads a parcelable info object stored under "infoObject" in its
 * arguments. It then opens the EPG event at that object's load URL.
 */
package moreinfo

import android.os.Bundle
import androidx.core.os.BundleCompat
import app.moreinfo2.ProgramInfoFragment
import com.zenrorio.feature.moreinfo.pages.tv.IMoreInfoProgramSearchObjectImpl

class MoreInfoProgramSearchFragment : ProgramInfoFragment() {

    override fun onLoadArguments(arguments: Bundle?) {
        arguments?.let { args ->
            BundleCompat.getParcelable(args, "infoObject", IMoreInfoProgramSearchObjectImpl::class.java)?.let { impl ->
                detailsViewModel.openEpgEvent(impl.loadUrl)
            }
        }
    }

    companion object {
        /**
         * The bundle should carry "infoObject". If it is missing, no event is opened.
         */
        fun newInstance(bundle: Bundle): MoreInfoProgramSearchFragment = MoreInfoProgramSearchFragment().apply { arguments = bundle }
    }
}
