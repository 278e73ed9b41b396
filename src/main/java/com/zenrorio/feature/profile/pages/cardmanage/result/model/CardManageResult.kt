/*
 * A title and subtitle pair kept as one Parcelable value, so it can be passed in a Bundle or
 * Intent.
 */
package com.zenrorio.feature.profile.pages.cardmanage.result.model

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class CardManageResult(
    val title: String,
    val subtitle: String,
) : Parcelable
