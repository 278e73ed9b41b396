/*
 * Root type for every selectable player track, each one parcelable.
 */
package com.zenrorio.videoplayer.core

import android.os.Parcelable

sealed interface Track : Parcelable
