/*
 * Holds the eleven string values of a counter request in an immutable object that can only be made
 * through its Builder. The build helper applies the given block to a fresh Builder and then
 * converts it, so every property must be assigned inside that block.
 */
package com.zenrorio.android.telvebex.api.model

class CounterUrlParams
/**
 * Private, so instances come only from Builder.build.
 */
private constructor(
    val catId: String,
    val vcId: String,
    val vcVersion: String,
    val frameTimeStamp: String,
    val visionTimeStamp: String,
    val eventType: String,
    val deviceType: String,
    val deviceId: String,
    val appId: String,
    val accountName: String,
    val tmSecName: String,
) {
    companion object {
        inline fun build(lambda: Builder.() -> Unit): CounterUrlParams = Builder().apply(lambda).build()
    }

    class Builder {
        var catId: String? = null
        var vcId: String? = null
        var vcVersion: String? = null
        var frameTimeStamp: String? = null
        var visionTimeStamp: String? = null
        var eventType: String? = null
        var deviceType: String? = null
        var deviceId: String? = null
        var appId: String? = null
        var accountName: String? = null
        var tmSecName: String? = null

        /**
         * Every property goes through !!, so one left null throws NullPointerException. For
         * example, build { catId = "1" } with the rest unset fails at vcId, the first unset
         * property in this order.
         */
        fun build(): CounterUrlParams = CounterUrlParams(
            catId = catId!!,
            vcId = vcId!!,
            vcVersion = vcVersion!!,
            frameTimeStamp = frameTimeStamp!!,
            visionTimeStamp = visionTimeStamp!!,
            eventType = eventType!!,
            deviceType = deviceType!!,
            deviceId = deviceId!!,
            appId = appId!!,
            accountName = accountName!!,
            tmSecName = tmSecName!!
        )
    }
}
