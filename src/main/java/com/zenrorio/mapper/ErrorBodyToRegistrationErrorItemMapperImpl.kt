package com.zenrorio.mapper

import com.zenrorio.reg.model.ErrorRegResponse
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody

/** Reads the registration server's error body (an absent body reads as empty). */
class ErrorBodyToRegistrationErrorItemMapperImpl : ErrorBodyToRegistrationErrorItemMapper {
    private val json = Json { ignoreUnknownKeys = true }

    override fun map(value: ResponseBody?): ErrorRegResponse =
        json.decodeFromString(ErrorRegResponse.serializer(), value?.string().orEmpty())
}
