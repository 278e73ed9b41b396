/*
 * Parcelable wrapper around a nullable ActionType so it can travel in a Bundle.
 */
package com.zenrorio.feature.profile

import android.os.Parcelable
import kotlinx.parcelize.Parcelize
import state.ActionType

@Parcelize
data class ProfilePayload(
        val action: ActionType?,
): Parcelable
