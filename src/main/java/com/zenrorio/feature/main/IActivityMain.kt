/*
 * Contract for a host that switches its current tab and sets categories depth.
 */
package com.zenrorio.feature.main

import com.zenrorio.feature.router.Pages

interface IActivityMain {

    fun setCurrentTab(tabPosition: Pages)
    fun setCategoriesDepth(depth: Int)
}
