/*
 * A movie joins movie attributes with a mutable, nullable recommendations slot.
 */
package com.zenrorio.serials.contentcard.model.movie

interface Movie : MovieAttr, RecommendationItem
