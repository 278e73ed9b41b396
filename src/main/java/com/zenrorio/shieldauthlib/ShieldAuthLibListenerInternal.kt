/*
 * Clear callback that, unlike ShieldAuthLibListener's onClear, receives no instance id.
 */
package com.zenrorio.shieldauthlib

interface ShieldAuthLibListenerInternal {

    fun onClear()
}
