package com.zenrorio.shieldauthlib.network

import kf.t_2

/**
 * Sealed, so all implementations sit in this module and package, each fixing its own method.
 */
internal sealed interface ShieldPath {
    val path: String
    val method: t_2
}
