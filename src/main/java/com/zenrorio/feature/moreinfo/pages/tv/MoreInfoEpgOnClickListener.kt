/*
 * Declares a click listener that also receives the EPG event and an optional category id.
 */
package com.zenrorio.feature.moreinfo.pages.tv

import android.view.View

import com.zenrorio.tv.model.EpgEvent

interface MoreInfoEpgOnClickListener : View.OnClickListener {
    fun onClick(view: View, epgEvent: EpgEvent, categoryId: String?)
}
