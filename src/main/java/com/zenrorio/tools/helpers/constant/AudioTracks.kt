/*
 * Data-free singleton overlay kind, one branch of the sealed overlay hierarchy.
 */
package com.zenrorio.tools.helpers.constant

object AudioTracks : OverlayFragment()
