/*
 * Collects View and ImageView helpers: two visibility properties that differ in how a hidden view
 * is treated, inflation into a ViewGroup, image loads that finish the Glide request builders by
 * targeting the image view itself, and showing or hiding the soft keyboard through
 * InputMethodManager.
 */
package app.ui.ext

import android.content.Context
import android.graphics.drawable.Drawable
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.ImageView
import androidx.annotation.LayoutRes
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.ViewTarget

// Hidden state keeps the view's layout space (INVISIBLE instead of GONE).
var View.isVisibleNow: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        visibility = if (value) View.VISIBLE else View.INVISIBLE
    }

/**
 * Because attachToRoot defaults to false, the returned view is the inflated layout itself rather
 * than the parent, and it is not yet added to the parent.
 */
fun ViewGroup.inflate(@LayoutRes layoutRes: Int, attachToRoot: Boolean = false): View {
    return LayoutInflater.from(context).inflate(layoutRes, this, attachToRoot)
}

var View.isVisible: Boolean
    get() = visibility == View.VISIBLE
    set(value) {
        // Unlike isVisibleNow, hiding here uses GONE, so the view also gives up its layout space;
        // both getters report false for INVISIBLE and GONE alike.
        visibility = if (value) View.VISIBLE else View.GONE
    }

/**
 * The same resource is shown while loading and on failure; with no fallback set, Glide also shows
 * it for a null url.
 */
fun ImageView.loadWithError(url: String?, error: Int): ViewTarget<ImageView, Drawable> =
    loadUrl(url, RequestOptions().placeholder(error).error(error)).into(this)

fun ImageView.loadWithCacheStrategy(
    url: String?,
    requestOptions: RequestOptions,
    cacheStrategy: DiskCacheStrategy
): ViewTarget<ImageView, Drawable> =
    loadUrlCached(url, requestOptions, cacheStrategy).into(this)

fun ImageView.loadWithListener(
    url: String?,
    requestOptions: RequestOptions,
    listener: RequestListener<Drawable>?
): ViewTarget<ImageView, Drawable> =
    loadUrlWithListener(url, requestOptions, listener).into(this)

fun View.showKeyboard() {
    // The nullable cast lets a null service through, and the safe call then skips showing the
    // keyboard.
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.showSoftInput(this, InputMethodManager.SHOW_IMPLICIT)
}

fun View.hideKeyboard() {
    val imm = context?.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager?
    imm?.hideSoftInputFromWindow(windowToken, 0)
}

/** The setter of isVisibleNow called as a function: view.setInvisible(false) keeps the layout space. */
fun View.setInvisible(show: Boolean) {
    isVisibleNow = show
}
