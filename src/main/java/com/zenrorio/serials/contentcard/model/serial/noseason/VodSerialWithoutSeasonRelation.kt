/*
 * Holds a seasonless serial's episode and recommendation references as lists of strings, of which
 * only the recommendations list is non-null.
 */
package com.zenrorio.serials.contentcard.model.serial.noseason

interface VodSerialWithoutSeasonRelation {

    //nullable
    val episodes: List<String>?
    val recommendations: List<String>
}
