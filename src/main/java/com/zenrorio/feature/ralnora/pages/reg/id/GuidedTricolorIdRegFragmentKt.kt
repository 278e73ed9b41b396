/*
 * Holds the action id shared by the fragment and its stylist.
 */
@file:JvmName("GuidedTricolorIdRegFragmentKt")

package com.zenrorio.feature.ralnora.pages.reg.id

internal const val ACTION_INPUT = 1L
