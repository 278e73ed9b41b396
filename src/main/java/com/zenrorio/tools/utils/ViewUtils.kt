package com.zenrorio.tools.utils

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget

/**
 * Inflate ViewGroup, simple way to do it
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    // With attachToRoot true, LayoutInflater returns this ViewGroup, not the inflated view.
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}


/**
 * Loads image from all available resources.
 */
fun ImageView.loadImage(url: String?): ViewTarget<ImageView, Drawable> {
    // into() cancels any earlier load into this view, so rebinding a recycled view won't show a
    // stale image.
    return this.buildGlideRequest(url).into(this)
}

/**
 * Loads image from all available resources.
 * [stubDrawableResId] is shown as placeholder and on error.
 */
fun ImageView.loadImage(url: String?, stubDrawableResId: Int, ): ViewTarget<ImageView, Drawable> {
    // The same stub serves as placeholder and error image, so a failed or null url keeps the stub.
    return this.buildGlideRequest(url, RequestOptions()
        .placeholder(stubDrawableResId)
        .error(stubDrawableResId)).into(this)
}

/**
* Loads image from all available resources.
*/
fun ImageView.loadImage(url: String?, requestOptions: RequestOptions,): ViewTarget<ImageView, Drawable> {
    return this.buildGlideRequest(url, requestOptions).into(this)
}

/**
 * Loads image from all available resources.
 */
fun ImageView.loadImage(url: String?, requestOptions: RequestOptions, cacheStrategy: DiskCacheStrategy): ViewTarget<ImageView, Drawable> {
    // cacheStrategy overrides any disk cache setting inside requestOptions.
    return this.buildGlideRequest(url, requestOptions, cacheStrategy).into(this)
}


/**
 * Hide keyboard
 */
fun View.hideKeyboard() {
    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.hideSoftInputFromWindow(windowToken, 0)
}

/**
 * Show keyboard
 */
fun View.showKeyboard() {
    (context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?)?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

/**
 * Get/Set visible state
 * true = Visible
 * false = Invisible
 */
inline var View.isVisible: Boolean
    set(value) {
        // false keeps the view's layout space. The getter returns false for both INVISIBLE and
        // GONE.
        visibility = if (value) View.VISIBLE else View.INVISIBLE
    }
    get() = visibility == View.VISIBLE

/**
* Get/Set existing state
* true = Visible
* false = Gone
*/
inline var View.isExist: Boolean
    set(value) {
        // false frees the view's layout space. Unlike isVisible, the getter also returns false for
        // INVISIBLE.
        visibility = if (value) View.VISIBLE else View.GONE
    }
    get() = visibility == View.VISIBLE

/** The setter of isVisible called as a function: view.setVisible(false) keeps the layout space. */
@JvmName("setVisibleState")
fun View.setVisible(visible: Boolean) {
    isVisible = visible
}

/** The setter of isExist called as a function: view.setExist(false) frees the layout space. */
@JvmName("setExistState")
fun View.setExist(exist: Boolean) {
    isExist = exist
}
