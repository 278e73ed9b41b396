/*
 * Shared size and placeholder options for advantage icons, plus a helper that shows the stub icon
 * as a TextView's left drawable at its intrinsic size.
 */
package com.zenrorio.tools.helpers.glide

import android.widget.TextView

import androidx.core.content.ContextCompat

import com.zenrorio.phoenix.App
import com.zenrorio.R
import com.zenrorio.ui.custom.CustomOptions

val advantagesIconOptions = CustomOptions(
        R.dimen.subscription_advantages_icon_size,
        R.dimen.subscription_advantages_icon_size,
        R.drawable.stub_subscription_benefits
)

/**
 * Sets the stub advantages icon as the left compound drawable.
 */
fun TextView.setAdvantagesDrawableStub() {
    // Bounds must be set before setCompoundDrawables, which draws with existing bounds; if the
    // drawable is missing, null clears the left slot.
    val drawable = ContextCompat.getDrawable(App.context, R.drawable.stub_subscription_benefits)
        ?.apply { setBounds(0, 0, intrinsicWidth, intrinsicHeight) }
    setCompoundDrawables(drawable, null, null, null)
}
