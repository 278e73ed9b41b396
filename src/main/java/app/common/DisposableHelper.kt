package app.common

import android.util.Log
import io.reactivex.disposables.Disposable

/**
 * Releases RxJava subscriptions: a disposable that is not yet disposed is disposed, the tagged form
 * logs the release under its tag first.
 */
object DisposableHelper {

    fun release(disposable: Disposable) {
        if (!disposable.isDisposed) disposable.dispose()
    }

    fun releaseWithTag(disposable: Disposable, tag: String) {
        Log.d(tag, "release $disposable")
        release(disposable)
    }
}
