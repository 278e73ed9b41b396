/*
 * Gets the Glide request manager tied to the view's lifecycle host.
 */
package app.ui.ext

import android.view.View
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager

fun View.requestManager(): RequestManager = Glide.with(this)
