/*
 * Implements the analytics helper as a process-wide singleton backed by one FirebaseAnalytics
 * instance. Callers get a MessageBuilder, add string parameters and an event name, then send it;
 * sending copies the parameters into a Bundle and logs it. updateFirebaseProperties separately
 * sets user properties from the settings and the device mode.
 */
package com.zenrorio.feature.firebase

import android.os.Bundle
import com.zenrorio.phoenix.App
import com.zenrorio.settings.SettingsRepository
import org.koin.java.KoinJavaComponent
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale

class FirebaseHelperImpl : FirebaseHelper {
    /**
     * Resolved from Koin on first access, so Koin must be started before updateFirebaseProperties
     * runs.
     */
    private val settingsRepository: SettingsRepository by KoinJavaComponent.inject(SettingsRepository::class.java)

    /**
     * Set only by the one-argument constructor. An instance built with the no-argument one throws
     * UninitializedPropertyAccessException on any use of this field.
     */
    private lateinit var mFirebaseAnalytics: FirebaseAnalytics

    private constructor(mFirebaseAnalytics: FirebaseAnalytics) {
        this.mFirebaseAnalytics = mFirebaseAnalytics
    }

    private constructor()

    companion object {
        // Both lazy and the nested object delay creation until the first read, and that read needs
        // App.context to be ready.
        val instance: FirebaseHelper by lazy {
            HOLDER.instance
        }
    }

    private object HOLDER {
        val instance = FirebaseHelperImpl(FirebaseAnalytics.getInstance(App.context))
    }

    open class MessageBuilder(val mFirebaseAnalytics: FirebaseAnalytics) {

        private var event: String? = null
        /**
         * Kept in insertion order. When a key repeats, putString overwrites it, so the last value
         * wins.
         */
        private val params = ArrayList<Pair<String, String>>()

        fun addParam(param: String, value: String): MessageBuilder {
            params.add(Pair(param, value))
            return this
        }

        fun setEvent(event: String): MessageBuilder {
            this.event = event
            return this
        }

        /**
         * Throws EventNotSetException when setEvent was never called.
         */
        fun sendEvent() {
            event?.let {
                mFirebaseAnalytics.logEvent(it, createMessage())
            } ?: throw EventNotSetException("To send event please specify Event")
        }

        /**
         * Ignores any name stored with setEvent but still sends the collected params.
         */
        fun sendEvent(event: String) {
            mFirebaseAnalytics.logEvent(event, createMessage())
        }

        /**
         * Builds a new Bundle on every send. Params are never cleared, so a second send repeats
         * them.
         */
        private fun createMessage(): Bundle {
            val params = getBundle()
            params.apply {
                this@MessageBuilder.params.forEach {
                    putString(it.first, it.second)
                }
            }

            return params
        }

        private fun getBundle(): Bundle {
            return Bundle()
        }

        class EventNotSetException(s: String) : IllegalArgumentException(s)
    }

    override fun updateFirebaseProperties() {
        // The login type's enum name is lowercased with the device's default locale.
        mFirebaseAnalytics.setUserProperty(
            FirebaseHelper.UserProperty.AUTH_TYPE.property,
            settingsRepository.currentLoginType.name.toLowerCase(Locale.getDefault())
        )

        // Property DEVICE: DEVICE_TYPE_TV, DEVICE_TYPE_MOBILE
        mFirebaseAnalytics.setUserProperty(
            FirebaseHelper.UserProperty.DEVICE.property,
            if (App.instance.modeTv)
                "DEVICE_TYPE_TV"
            else
                "DEVICE_TYPE_MOBILE"
        )
    }

    override fun getMessageBuilder(): MessageBuilder =
        MessageBuilder(mFirebaseAnalytics = mFirebaseAnalytics)

}
