/*
 * Glide request listener that runs one callback when a drawable load fails and another when it is
 * ready.
 */
package app.common.android

import android.graphics.drawable.Drawable
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

class ResourceLoadListener(
    private val doOnFailed: () -> Unit,
    private val doOnResourceReady: () -> Unit = {},
) : RequestListener<Drawable> {
    override fun onLoadFailed(
        e: GlideException?,
        model: Any?,
        target: Target<Drawable>,
        isFirstResource: Boolean
    ): Boolean {
        doOnFailed()
        // Returning true marks the failure as handled, so Glide does not call the target's own
        // onLoadFailed.
        return true
    }

    override fun onResourceReady(
        resource: Drawable,
        model: Any,
        target: Target<Drawable>?,
        dataSource: DataSource,
        isFirstResource: Boolean
    ): Boolean {
        doOnResourceReady()
        // Returning false lets Glide still deliver the drawable to the target as usual.
        return false
    }
}
