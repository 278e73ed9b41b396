package com.zenrorio.registration.model

import kotlinx.serialization.Serializable

/** An answer whose body holds nothing the app reads. */
@Serializable
class EmptyResponse
