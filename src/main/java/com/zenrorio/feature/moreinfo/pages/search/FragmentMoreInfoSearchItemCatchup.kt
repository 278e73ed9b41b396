/*
 * Catchup more-info screen for a search result: getInstance stores the bundle as the fragment's
 * arguments, and updateArguments maps a bundle to a search item, keeps its load URL and passes
 * that URL to the inherited view model's loadEpg.
 */
package com.zenrorio.feature.moreinfo.pages.search

import android.os.Bundle
import com.zenrorio.feature.moreinfo.pages.tv.FragmentMoreInfoCatchup
import com.zenrorio.feature.moreinfo.pages.tv.IMoreInfoProgramSearchObjectImpl
import com.zenrorio.tools.helpers.mapping.toMoreInfoObject
import org.koin.core.component.KoinComponent

class FragmentMoreInfoSearchItemCatchup : FragmentMoreInfoCatchup(), KoinComponent {

    /**
     * Stays null until updateArguments finds a search item in the bundle.
     */
    var loadUrl: String? = null

    companion object {
        fun getInstance(bundle: Bundle) =
            FragmentMoreInfoSearchItemCatchup().apply {
                arguments = bundle
            }
    }

    override fun updateArguments(arguments: Bundle?) {
        arguments?.also { bundle ->
            (bundle.toMoreInfoObject() as IMoreInfoProgramSearchObjectImpl?)?.also { item ->
                loadUrl = item.loadUrl
                viewModel.loadEpg(item.loadUrl)
            }
        }
    }
}
