/*
 * Defines the fixed, parcelable set of actions that EighteenFragmentConfiguration lists for its
 * screen.
 */
package com.zenrorio.feature.profile.pages.parentalcontrol.config

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * Because the class is sealed and every case is an object, a when over it needs no else branch,
 * and no case has fields to parcel.
 */
sealed class EighteenFragmentAction : Parcelable {

    @Parcelize
    data object Auth : EighteenFragmentAction()

    @Parcelize
    data object Later : EighteenFragmentAction()

    @Parcelize
    data object Back : EighteenFragmentAction()

    @Parcelize
    data object DontAsk : EighteenFragmentAction()

    @Parcelize
    data object SetPin : EighteenFragmentAction()

    @Parcelize
    data object Finish : EighteenFragmentAction()
}
