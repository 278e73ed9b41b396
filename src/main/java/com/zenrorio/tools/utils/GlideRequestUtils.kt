/*
 * Returns a Glide request manager bound to the lifecycle that hosts this view.
 */
package com.zenrorio.tools.utils

import android.view.View
import com.bumptech.glide.Glide

fun View.glideRequests() = Glide.with(this)
