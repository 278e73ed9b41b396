package com.zenrorio.tools.helpers.constant

/**
 * Common parent of the overlay kinds.
 */
sealed class OverlayFragment
