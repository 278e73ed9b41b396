/*
 * Common Parcelable supertype that lets banner models be handled together.
 */
package com.zenrorio.feature.home.model

import android.os.Parcelable

interface BannerObject : Parcelable
