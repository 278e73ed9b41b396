/*
 * Builds Glide drawable requests for a view's URL, each starting from the view's request manager
 * and applying the given options, so callers still pick the target with into. One variant adds a
 * listener, and another sets a disk cache strategy through withCacheStrategy.
 */
package app.ui.ext

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions

fun View.loadUrl(url: String?, requestOptions: RequestOptions): RequestBuilder<Drawable> =
    requestManager().load(url).apply(requestOptions)

fun View.loadUrlWithListener(
    url: String?,
    requestOptions: RequestOptions,
    listener: RequestListener<Drawable>?
): RequestBuilder<Drawable> = requestManager()
    .load(url)
    .listener(listener)
    .apply(requestOptions)


/**
 * The cache strategy is applied after requestOptions, so it overrides any disk cache strategy
 * those options already set.
 */
fun View.loadUrlCached(url: String?, requestOptions: RequestOptions, cacheStrategy: DiskCacheStrategy): RequestBuilder<Drawable> =
    requestManager()
        .load(url)
        .apply(requestOptions)
        .withCacheStrategy(cacheStrategy)

fun RequestBuilder<Drawable>.withCacheStrategy(cacheStrategy: DiskCacheStrategy): RequestBuilder<Drawable> {
    return diskCacheStrategy(cacheStrategy)
}
