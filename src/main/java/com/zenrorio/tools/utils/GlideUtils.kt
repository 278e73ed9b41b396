/*
 * Builds Glide Drawable requests for a source string, with each overload adding one layer. The
 * first loads the source, the second applies the given options, and the third also sets a disk
 * cache strategy. That strategy is set after the options, so it replaces any cache strategy they
 * contain.
 */
package com.zenrorio.tools.utils

import android.graphics.drawable.Drawable
import android.view.View
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

fun View.buildGlideRequest(srs:String?) : RequestBuilder<Drawable> {
    return glideRequests().load(srs)
}

fun View.buildGlideRequest(srs:String?, requestOptions: RequestOptions) : RequestBuilder<Drawable> {
    return glideRequests().load(srs).apply(requestOptions)
}

fun View.buildGlideRequest(srs:String?, requestOptions: RequestOptions, cacheStrategy: DiskCacheStrategy) : RequestBuilder<Drawable> {
    return glideRequests().load(srs).apply(requestOptions).withDiskCache(cacheStrategy)
}

/**
 * This is generic so it can chain onto any RequestBuilder type.
 */
fun <T> RequestBuilder<T>.withDiskCache(cacheStrategy: DiskCacheStrategy) : RequestBuilder<T>{
    return this.diskCacheStrategy(cacheStrategy)
}
