/*
 * Stateless Parcelable singleton; ActivityAccount finishes itself when this arrives under its
 * result key.
 */
package com.zenrorio.feature.profile.pages.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
object AccountDeletedResult: Parcelable
