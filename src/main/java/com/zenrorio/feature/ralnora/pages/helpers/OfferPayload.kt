/*
 * Parcelable value carrying an auth message together with an offer string.
 */
package com.zenrorio.feature.ralnora.pages.helpers

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OfferPayload(val authMessage: String, val offer: String) : Parcelable
