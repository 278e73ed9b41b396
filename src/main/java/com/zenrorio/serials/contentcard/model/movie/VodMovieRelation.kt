/*
 * Lists a movie's recommendations as a non-null list of strings instead of VodItems.
 */
package com.zenrorio.serials.contentcard.model.movie

interface VodMovieRelation {
    val recommendations: List<String>
}
