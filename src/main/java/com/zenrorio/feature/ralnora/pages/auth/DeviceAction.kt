/*
 * Extends GuidedAction with a guid and maskId; the private constructor forces creation through
 * Builder.build, which copies the builder's configured values onto the new action.
 */
package com.zenrorio.feature.ralnora.pages.auth

import android.content.Context

import androidx.leanback.widget.GuidedAction

class DeviceAction private constructor(
    val guid: String,
    val maskId: String
) : GuidedAction() {
    class Builder(context: Context) : BuilderBase<Builder>(context) {
        fun build(guid: String, maskId: String): GuidedAction {
            return DeviceAction(guid, maskId).apply {
                applyValues(this)
            }
        }
    }
}
