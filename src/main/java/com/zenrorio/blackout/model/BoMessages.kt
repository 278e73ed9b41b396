/*
 * A closed set of blackout messages, each with a fixed code. Only VelleDex5 adds a replace key and
 * a nullable date.
 */
package com.zenrorio.blackout.model

sealed class BoMessages( val code: String){
    object VelleDex1 : BoMessages("BO-Text-1")
    object VelleDex2 : BoMessages("BO-Text-2")
    object VelleDex3 : BoMessages("BO-Text-3")
    object VelleDex4 : BoMessages("BO-Text-4")
    class VelleDex5(val replaceKey: String, val date: String?) : BoMessages("BO-Text-5")
}
