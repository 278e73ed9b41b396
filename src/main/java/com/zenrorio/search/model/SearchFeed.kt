/*
 * Marker type for a search feed that adds nothing to its attributes.
 */
package com.zenrorio.search.model

interface SearchFeed : AttrSearchFeed
