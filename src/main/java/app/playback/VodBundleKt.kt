/*
 * Bundle helpers: putVodArguments stores a type and an info object under fixed keys and returns
 * the bundle for chaining. getSyncEventFrom reads a SyncEvent back, giving null for a null bundle
 * or an absent entry.
 */
package app.playback

import android.os.Bundle
import androidx.core.os.BundleCompat
import com.zenrorio.feature.moreinfo.model.IMoreInfoObject
import com.zenrorio.feature.vod.model.SyncEvent
import com.zenrorio.tools.helpers.constant.VodType

fun Bundle.putVodArguments(
    type: VodType,
    infoObject: IMoreInfoObject
) = apply {
    putSerializable(
        "type",
        type
    )
    putParcelable(
        "infoObject",
        infoObject
    )
}

fun Bundle?.getSyncEventFrom(): SyncEvent? =
    this?.let { BundleCompat.getParcelable(it, "syncevent", SyncEvent::class.java) }
