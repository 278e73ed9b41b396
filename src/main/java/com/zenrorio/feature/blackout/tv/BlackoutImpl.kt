/*
 * Immutable Blackout value with three required flags and an optional blackoutCuStart that defaults
 * to null.
 */
package com.zenrorio.feature.blackout.tv

import com.zenrorio.blackout.tv.model.Blackout

data class BlackoutImpl(
    override val blackoutSo: Boolean,
    override val blackoutLive: Boolean,
    override val blackoutCu: Boolean,
    override val blackoutCuStart: String? = null
) : Blackout
