/*
 * Holds a seasoned serial's season and recommendation references as two non-null lists of strings.
 */
package com.zenrorio.serials.contentcard.model.serial.season

interface VodSerialWithSeasonRelation {
    val seasons: List<String>
    val recommendations: List<String>
}
