package com.zenrorio.tools.helpers.model

/**
 * Only layoutId must be passed, though it may be null; isDialog defaults to false.
 */
data class GridError(
        val layoutId: Int? /*layout error item*/,
        val message: String? = null,
        val drawableRes: Int? = null,/*show just as dialog*/
        val isDialog: Boolean = false
)
