/*
 * Logs analytics through one FirebaseAnalytics object, created from App.context the first time
 * instance is read. updateFirebaseProperties writes the user properties. messageBuilder hands out
 * a builder that collects string params and logs them as one Bundle under the chosen event.
 */
package com.zenrorio.phoenix.helpers

import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics
import com.zenrorio.phoenix.App

class FirebaseHelperImpl private constructor(private val mFirebaseAnalytics: FirebaseAnalytics): FirebaseHelper {


    private object HOLDER {
        val instance = FirebaseHelperImpl(FirebaseAnalytics.getInstance(App.context))
    }

    override fun updateFirebaseProperties() {
        mFirebaseAnalytics.setUserProperty(FirebaseHelper.UserProperty.AUTH_TYPE.property, App.settingsRepository.currentLoginType.name.toLowerCase())
        mFirebaseAnalytics.setUserProperty(FirebaseHelper.UserProperty.DEVICE.property, if (App.instance.modeTv) "DEVICE_TYPE_TV" else "DEVICE_TYPE_MOBILE")
    }

    /**
     * Each read creates a new, empty MessageBuilder, so chain setEvent, addParam and sendEvent on
     * a single reference.
     */
    override val messageBuilder: MessageBuilder
        get() = MessageBuilder(mFirebaseAnalytics)

    open class MessageBuilder(val mFirebaseAnalytics: FirebaseAnalytics) {

        private var event: String? = null
        private val params = ArrayList<Pair<String, String>>()

        private fun getBundle() = Bundle()

        fun addParam(param: String, value: String): MessageBuilder {
            params.add(Pair(param, value))
            return this
        }

        fun setEvent(event: String): MessageBuilder {
            this.event = event
            return this
        }

        private fun createMessage(): Bundle {
            val bundle = getBundle()
            // Params are added in order and putString replaces a repeated key, so
            // addParam("k","1") followed by addParam("k","2") logs k=2.
            params.forEach { bundle.putString(it.first, it.second) }
            return bundle

        }

        fun sendEvent(event: String) {
            mFirebaseAnalytics.logEvent(event, createMessage())
        }

        // Throws EventNotSetException unless setEvent ran first on this builder; the
        // sendEvent(event) overload ignores the stored event.
        fun sendEvent() {

            this.event?.let {
                mFirebaseAnalytics.logEvent(it, createMessage())
        } ?: throw EventNotSetException("To send event please specify Event")
        }

        class EventNotSetException(message: String?) : IllegalArgumentException(message)
    }

    companion object {
        val instance: FirebaseHelper by lazy { HOLDER.instance }
    }
}
