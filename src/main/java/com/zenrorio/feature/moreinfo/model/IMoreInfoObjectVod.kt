package com.zenrorio.feature.moreinfo.model

/**
 * Marker for VOD more-info objects; it adds no members to its parent.
 */
interface IMoreInfoObjectVod : IMoreInfoBaseObjectVod
