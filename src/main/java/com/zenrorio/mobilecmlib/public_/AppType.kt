/*
 * Lists application types. Each constant's serial name equals its internal query string, so the
 * serialized text and query are the same.
 */
package com.zenrorio.mobilecmlib.public_

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name of the type spells the package as public rather than public_.
 */
@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.AppType")
enum class AppType(
    internal val query: String
) {
    @SerialName("aptp_ott")
    OTT("aptp_ott"),
    @SerialName("aptp_smh")
    SMART_HOME("aptp_smh"),
    @SerialName("aptp_scr")
    SECOND_SCREEN("aptp_scr"),
    @SerialName("aptp_app")
    APP_PLATFORM("aptp_app"),
    @SerialName("aptp_dvb")
    DVB_DEVICE("aptp_dvb")
}
