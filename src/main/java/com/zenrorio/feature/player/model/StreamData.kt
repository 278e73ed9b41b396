/*
 * Common sealed parent of everything the player accepts as parcelable stream data.
 */
package com.zenrorio.feature.player.model

import android.os.Parcelable

sealed class StreamData : Parcelable
