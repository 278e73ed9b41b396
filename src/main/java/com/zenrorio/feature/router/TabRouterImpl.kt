/*
 * Shows the page chosen in the tab bar: most pages become a fragment placed in the content frame,
 * while the filters page opens a separate filter activity instead. onPageSelected picks between
 * these two paths. replaceFragment builds a fresh fragment and skips the transaction when the
 * frame already holds one tagged with the same class simple name. The two TV calls go to whatever
 * fragment is in the frame at that moment, and act only if it implements TvFragmentView.
 */
package com.zenrorio.feature.router

import android.content.Context

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

import com.zenrorio.R
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.collections.CollectionsFragment
import com.zenrorio.feature.filters.FilterActivity
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.home.HomeFragmentImpl
import com.zenrorio.feature.kids.KidsFragment
import com.zenrorio.feature.profile.ProfileFragment
import com.zenrorio.feature.search.SearchFragmentImpl
import com.zenrorio.feature.tvguide.ui.TvFragment
import com.zenrorio.feature.tvguide.ui.interfaces.TvFragmentView
import com.zenrorio.feature.vod.VodFragmentImpl
import com.zenrorio.feature.vod.serials.ui.page.SerialsFragment
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent
import com.zenrorio.vod.model.VodType

class TabRouterImpl(
    private val fragmentManager: FragmentManager,
    private val context: Context?
) : TabRouter {

    private fun getCurrentFragment() = fragmentManager.findFragmentById(R.id.content_frame)

    /**
     * Returns a new instance on every call. Filters throws because onPageSelected sends it to
     * navigateToFilterActivity before this is reached.
     */
    private fun getFragment(page: Pages): Fragment {
        return when (page) {
            is Pages.RecommendationShowcase -> HomeFragmentImpl()
            is Pages.TV -> TvFragment()
            is Pages.VodShowcase -> VodFragmentImpl()
            is Pages.SerialsShowcase -> SerialsFragment()
            is Pages.Kids -> KidsFragment()
            is Pages.CollectionsShowcase -> CollectionsFragment()
            is Pages.Search -> SearchFragmentImpl()
            is Pages.Settings -> ProfileFragment()
            is Pages.Filters -> throw Throwable("Filter not used with fragmentManager")
        }
    }

    private fun navigateToFilterActivity() {
        // With a null context the filter screen is not opened and nothing is reported.
        context?.let {
            // The payload starts paging at offset 0 and limits results to movies and both kinds of
            // serial.
            val nextScreen = FilterActivity.createFilterIntent(
                it,
                GridTypedPayload.Vod.IpVodItems(
                    pagination = PaginationImpl(offset = 0),
                    className = "IpVod",
                    title = it.resources.getString(R.string.filtration_result),
                    feedId = null,
                    vodTypes = listOf(VodType.MOVIE, VodType.SERIAL_WITHOUT_SEASON, VodType.SERIAL_WITH_SEASON)
                )
            )
            it.startActivity(nextScreen)
        }
    }

    private fun replaceFragment(page: Pages) {
        // The fragment is created before the check, so it is thrown away when the same page is
        // already shown.
        val fragment = getFragment(page)
        val currentFragment = getCurrentFragment()

        // Tags are set to the class simple name in the transaction below, so selecting the current
        // tab again does nothing. For example, choosing Search while SearchFragmentImpl is
        // displayed makes no transaction.
        if (currentFragment?.tag == fragment::class.java.simpleName) {
            return
        }

        fragmentManager
            .beginTransaction()
            .replace(R.id.content_frame, fragment, fragment::class.java.simpleName)
            .commit()
    }

    override fun onPageSelected(page: Pages) {
        when (page) {
            is Pages.Filters -> navigateToFilterActivity()
            else -> replaceFragment(page)
        }
    }

    override fun syncToCategoryPosition(categoryId: String, currentChannel: Channel, archiveEvent: EpgEvent?) {
        // The as? cast yields null when another tab is displayed, so the call is dropped.
        val fragment = getCurrentFragment() as? TvFragmentView
        fragment?.syncToCategoryPosition(categoryId, currentChannel, archiveEvent)
    }

    override fun updateNotificationsStatus() {
        val fragment = getCurrentFragment() as? TvFragmentView
        fragment?.updateNotificationsStatus()
    }
}
