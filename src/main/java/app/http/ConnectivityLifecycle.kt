package app.http

/** Told the result of each connection check (by CheckConnectionInterceptor): internet and MDS reachability. */
interface ConnectivityLifecycle {
    fun onConnectionStateChanged(isInternetAvailable: Boolean, isMdsAvailable: Boolean)
}
