/*
 * EPG more-info screen for a search result, created by getInstance with the given bundle as its
 * arguments. updateArguments maps a bundle to a search item and asks the inherited view model to
 * load EPG from that item's load URL.
 */
package com.zenrorio.feature.moreinfo.pages.search.model

import android.os.Bundle
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoProgram
import com.zenrorio.feature.moreinfo.pages.tv.IMoreInfoProgramSearchObjectImpl
import com.zenrorio.tools.helpers.mapping.toMoreInfoObject

class FragmentMoreInfoSearchItemEpg : FragmentMoreInfoProgram() {


    companion object {

        fun getInstance(bundle: Bundle) =
            FragmentMoreInfoSearchItemEpg().apply {
                arguments = bundle
            }

    }

    /**
     * A null bundle or a null mapped item leaves the view model untouched.
     */
    override fun updateArguments(arguments: Bundle?) {
        arguments?.also { bundle ->
            (bundle.toMoreInfoObject() as IMoreInfoProgramSearchObjectImpl?)?.also { item ->
                viewModel.loadEpg(item.loadUrl)
            }
        }
    }

}
