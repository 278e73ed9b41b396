/*
 * Stateless Parcelable singleton; ActivityAccount pops its whole back stack on receiving it.
 */
package com.zenrorio.feature.profile.pages.account

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
object AccountDeleteCancelledResult : Parcelable
