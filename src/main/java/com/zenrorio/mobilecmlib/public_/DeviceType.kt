/*
 * Lists device platforms as serializable constants. Each constant keeps, in its internal query
 * field, the same string that is used as its serial name. Encoding a value and reading its query
 * therefore give identical text, such as stb-gw for STB_GW.
 */
package com.zenrorio.mobilecmlib.public_

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The serial name of the type spells the package as public rather than public_.
 */
@Serializable
@SerialName("com.zenrorio.mobilecmlib.public.DeviceType")
enum class DeviceType(
    internal val query: String
) {
    @SerialName("stb")
    STB("stb"),
    @SerialName("stb-gw")
    STB_GW("stb-gw"),
    @SerialName("stb-client")
    STB_CLIENT("stb-client"),
    @SerialName("stb-ip")
    STB_IP("stb-ip"),
    @SerialName("android")
    ANDROID("android"),
    @SerialName("ios")
    IOS("ios"),
    @SerialName("android-tv")
    ANDROID_TV("android-tv"),
    @SerialName("tizen")
    TIZEN("tizen"),
    @SerialName("webos")
    WEBOS("webos"),
    @SerialName("mozilla")
    MOZILLA("mozilla"),
    @SerialName("safari")
    SAFARI("safari"),
    @SerialName("tvos")
    TVOS("tvos"),
    @SerialName("alice")
    ALICE("alice"),
    @SerialName("marusia")
    MARUSIA("marusia"),
    @SerialName("salute")
    SALUTE("salute"),
    @SerialName("smh-general")
    SMH_GENERAL("smh-general"),
    @SerialName("netcast")
    NETCAST("netcast"),
    @SerialName("stb-hw")
    STB_HW("stb-hw")
}
