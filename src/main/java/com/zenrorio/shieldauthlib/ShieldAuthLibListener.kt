/*
 * Callback that is notified when a clear happens and receives the numeric id of the instance.
 */
package com.zenrorio.shieldauthlib

interface ShieldAuthLibListener {

     fun onClear(instanceId: Long)
}
