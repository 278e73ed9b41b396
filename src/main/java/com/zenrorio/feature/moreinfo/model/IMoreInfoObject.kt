/*
 * Base type for more-info objects, which requires them to be Parcelable.
 */
package com.zenrorio.feature.moreinfo.model

import android.os.Parcelable

interface IMoreInfoObject : Parcelable
