package app.auth.result

import com.zenrorio.kotlinutil.model.AppException

/** A failed sign-in step: the DRM's own message, kept as it came, and the error the app shows for it. */
interface AppErrorHolder {
    val originalErrorMessage: String?
    val appException: AppException
}
