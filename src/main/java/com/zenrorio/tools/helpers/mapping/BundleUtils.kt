/*
 * Extension helpers that store and read sync events, registration items and more-info objects in a
 * Bundle under fixed string keys. Writers return the same Bundle for chaining; readers return null
 * when the key is absent.
 */
package com.zenrorio.tools.helpers.mapping

import android.os.Bundle
import android.os.Parcelable

import com.zenrorio.feature.moreinfo.model.IMoreInfoObject
import com.zenrorio.feature.vod.model.SyncEvent
import com.zenrorio.tools.helpers.constant.VodType
import com.zenrorio.tools.helpers.model.RegItem

inline fun Bundle?.toSyncEvent(): SyncEvent? = this?.getParcelable("syncevent")

fun Bundle.getRegItem() = this.getParcelable<RegItem>("reg_item")

fun Bundle.toRegItemBundle(regItem: RegItem) = this.apply { putParcelable("reg_item", regItem) }

/**
 * Writes two keys, the type as Serializable and the object as Parcelable; the overload below
 * writes only the object.
 */
fun Bundle.toMoreInfoBundle(type: VodType, infoObject: IMoreInfoObject): Bundle = this.apply {
    putSerializable("type", type)
    putParcelable("infoObject", infoObject)
}

fun Bundle.toMoreInfoBundle(infoObject: IMoreInfoObject): Bundle =
    this.apply { putParcelable("infoObject", infoObject) }

fun <T : Parcelable> Bundle.toMoreInfoObject(): T? =
    (this.getParcelable("infoObject"))

/**
 * Removes only the info object key; a type stored beside it stays.
 */
fun Bundle.removeMoreInfo(): Bundle = this.apply { remove("infoObject") }
