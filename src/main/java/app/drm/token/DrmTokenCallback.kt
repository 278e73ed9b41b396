package app.drm.token

/**
 * What the session, the payment socket and the favourites tell the set-top box through
 * [DrmTokenManager]: the auth token changed or is gone, a subscription was paid, favourites changed.
 */
interface DrmTokenCallback {
    fun onDrmTokenUpdate(token: String)

    fun onDrmTokenDelete()

    fun onSubscriptionChanged()

    fun onFavoritesChanged()
}
