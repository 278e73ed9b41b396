/*
 * Router that maps each page to a fragment shown in the single fragment container, except filters,
 * which open as a separate activity. openPage sends Filters to openFilters and every other page
 * through showPage. showPage builds the fragment and replaces the container's content unless a
 * fragment with the same class-name tag is already there. navigate, goBack and showParentalControl
 * only forward to the current fragment when it implements the TV grid callbacks, and do nothing
 * otherwise.
 */
package com.zenrorio.feature.router

import com.zenrorio.R
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.channels.ui.TvGuideFragment
import app.epg.model.Channel2
import app.epg.model.ScheduledItem
import app.profile.card.ProfileFragment
import com.zenrorio.feature.search.SearchFragmentImpl as SearchResultsFragment
import com.zenrorio.showcase.recommendations.IpVod
import com.zenrorio.common.serialization.meta.PaginationImpl
import com.zenrorio.feature.collections.CollectionsFragment
import com.zenrorio.feature.filters.FilterActivity
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.home.HomeFragmentImpl
import com.zenrorio.feature.kids.KidsFragment
import com.zenrorio.feature.profile.ProfilePayload
import com.zenrorio.feature.profile.pages.parentalcontrol.model.ParentalControlResult
import com.zenrorio.vod.model.VodType
import app.channels.tvgrid.RefreshListener as TvGridCallbacks
import serials.showcase.SerialsShowcaseFragment
import ui.showcase.VodShowcaseFragment

class FragmentRouterImpl(private val fragmentManager: FragmentManager, private val context: Context?) : FeatureRouter {

    private val currentFragment: Fragment?
        get() = fragmentManager.findFragmentById(R.id.fragmentContainerView)

    /**
     * Builds a new instance on every call. Filters throws because it opens as an activity, so
     * openPage must route it away before reaching here.
     */
    private fun createFragment(page: Pages): Fragment {
        return when (page) {
            is Pages.Filters -> throw Throwable("Filter not used with fragmentManager")
            is Pages.Settings -> ProfileFragment.newInstance(ProfilePayload(page.initialFocus))
            is Pages.Search -> SearchResultsFragment()
            is Pages.CollectionsShowcase -> CollectionsFragment()
            is Pages.Kids -> KidsFragment()
            is Pages.SerialsShowcase -> SerialsShowcaseFragment()
            is Pages.VodShowcase -> VodShowcaseFragment()
            is Pages.TV -> TvGuideFragment()
            is Pages.RecommendationShowcase -> HomeFragmentImpl()
        }
    }

    private fun openFilters() {

        // With a null context no intent is built and nothing starts. The payload starts at offset
        // 0, is labeled with the all-category string, and covers movies and both serial types.
        context?.run {
            FilterActivity.createFilterIntent(this,
                GridTypedPayload.Vod.IpVodItems(
                    PaginationImpl(offset = 0),
                    IpVod::class.java.simpleName,
                    resources.getString(R.string.category_all),
                    null,
                    listOf(VodType.MOVIE, VodType.SERIAL_WITHOUT_SEASON, VodType.SERIAL_WITH_SEASON)))
        }?.let {
            context?.startActivity(it)
        }
    }

    private fun showPage(page: Pages) {
        val fragment = createFragment(page)
        // The requested page is already shown
        if (currentFragment?.tag.equals(fragment::class.java.simpleName)) {
            return
        }
        // The tag is the fragment's class simple name, which is what the check above compares. For
        // example, showing Search twice leaves the first SearchFragmentImpl in place, though a new
        // instance is still created.
        fragmentManager.beginTransaction().replace(R.id.fragmentContainerView, fragment, fragment::class.java.simpleName)
            .commit()
    }

    override fun navigate(categoryId: String, currentChannel: Channel2, scheduledItem: ScheduledItem?) {
        currentFragment?.run {
            (this as? TvGridCallbacks)?.onCategorySelected(categoryId, currentChannel, scheduledItem)
        }
    }

    override fun goBack() {
        currentFragment?.run {
            (this as? TvGridCallbacks)?.refresh()
        }
    }

    override fun openPage(page: Pages) {
        when (page) {
            is Pages.Filters -> openFilters()
            else ->
                showPage(page)
        }
    }

    override fun showParentalControl(result: ParentalControlResult) {
        currentFragment?.run {
            (this as? TvGridCallbacks)?.onParentalControlResult(result)
        }
    }
}
