package app.navigation

import com.zenrorio.feature.router.Pages

/**
 * A screen with tabs that its pages can switch, such as ActivityMain.
 */
interface TabSelector {
    fun selectTab(tabPosition: Pages)
}
