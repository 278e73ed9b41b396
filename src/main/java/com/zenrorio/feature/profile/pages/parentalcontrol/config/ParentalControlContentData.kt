/*
 * Carries nullable identifiers for gated content, plus an isIpTvContent flag that defaults to null
 * rather than false.
 */
package com.zenrorio.feature.profile.pages.parentalcontrol.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class ParentalControlContentData(
    val titleId: String?,
    val contentId: String?,
    val showId: String?,
    val isIpTvContent: Boolean? = null
) : Parcelable
