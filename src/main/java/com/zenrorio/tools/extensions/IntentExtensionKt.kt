/*
 * Reads typed Parcelables out of intents and bundles, gets a Context or launches an activity from
 * a lifecycle owner, and fills an intent with the live TV player payload. Both Parcelable readers
 * use the typed API on Android 13 and later and a safe cast below it, so a value of another type
 * yields null. toLiveIntent builds one player payload and merges it into the receiving intent.
 */
package com.zenrorio.tools.extensions

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Parcelable
import androidx.activity.result.ActivityResultLauncher
import androidx.fragment.app.Fragment
import androidx.lifecycle.LifecycleOwner
import app.epg.model.Channel2
import com.zenrorio.feature.player.ActivityPlayer
import com.zenrorio.feature.player.model.ActivityPlayerPayload
import com.zenrorio.feature.player.model.PlayerEpgEvent
import com.zenrorio.feature.tvguide.model.CategoryItem
import com.zenrorio.tv.categories.type.CategoryType
import com.zenrorio.tv.model.Channel
import com.zenrorio.tv.model.EpgEvent

/**
 * On API 33 and above the reified class goes to the framework; below, the untyped result is cast
 * with as?, so a wrong type or a missing key gives null.
 */
inline fun <reified T : Parcelable> Intent.parcelable(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        getParcelableExtra(key, T::class.java)
    else
        getParcelableExtra(key) as? T
}

inline fun <reified T : Parcelable> Bundle.parcelable(key: String): T? {
    return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU)
        getParcelable(key, T::class.java)
    else
        getParcelable(key) as? T
}

/**
 * An Activity is its own Context, a Fragment gives its host context (null while detached), and any
 * other owner gives null.
 */
fun LifecycleOwner.context(): Context? {
    return when (this) {
        is Activity -> this
        is Fragment -> this.context
        else -> null
    }
}

/**
 * Both branches launch the same way; an owner that is neither an Activity nor a Fragment launches
 * nothing.
 */
fun LifecycleOwner.startActivityForResult(intent: Intent, resultLauncher: ActivityResultLauncher<Intent>) = when (this) {
    is Activity -> resultLauncher.launch(intent)
    is Fragment -> resultLauncher.launch(intent)
    else -> Unit
}

fun Intent.toLiveIntent(channel: Channel, epgEvent: EpgEvent? = null, categoryId: String, categoryType: CategoryType): Intent {
    // A channel that is not a Channel2 is stored as null, and streamData is always left null here.
    val payload = ActivityPlayerPayload.ActivityPlayerPayloadTV(
        epgEvent = epgEvent?.let { PlayerEpgEvent(epgEvent = epgEvent) },
        channel = channel as? Channel2,
        categoryItem = CategoryItem(id = categoryId, type = categoryType),
        streamData = null
    )
    // toBundle stores the payload under one key, and putExtras merges it into this intent. The
    // receiver itself is changed and returned, so calls can be chained.
    ActivityPlayer.toBundle(payload).apply {
        putExtras(this)
    }
    return this
}
