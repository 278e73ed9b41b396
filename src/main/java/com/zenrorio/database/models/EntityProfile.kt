package com.zenrorio.database.models

/**
 * profilePin and pinOn (the is_pin_on column) are optional and stay null unless supplied.
 */
data class EntityProfile @JvmOverloads constructor(
    val dreId: String,
    val profilePin: String? = null,
    val pinOn: Boolean? = null
)
