/*
 * Callback for an empty-domain change that receives the affected instance handle.
 */
package com.zenrorio.walle

interface DomainListener {
    fun onEmptyDomainChanged(instance: Long)
}
