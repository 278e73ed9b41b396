package ru.evlatix.services.auth.aidl

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

/**
 * The account linking service's answer to getPartnerToken: an errorCode of -1 with the token and its
 * expiration time, or the service's error code and message.
 */
@Parcelize
data class PartnerTokenResultDto(
    val errorCode: Int,
    val errorMessage: String?,
    val tokenExpirationTime: Long,
    val partnerToken: String,
) : Parcelable
