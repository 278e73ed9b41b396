package com.zenrorio.database.models

/**
 * profilePin is optional and stays null unless supplied.
 */
data class EntityProfile(
    val dreId: String,
    val profilePin: String? = null
)
