/*
 * Generic contract for grid click handlers, each typed to its own parameter class.
 */
package com.zenrorio.feature.grid.clicks

import android.app.Activity

interface GridItemClicked<T: GridItemClicked.Param> {

    interface Param

    fun invoke(activity: Activity, param: T)
}
