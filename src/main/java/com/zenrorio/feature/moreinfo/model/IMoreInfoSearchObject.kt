/*
 * Marker type for more-info objects that come from search.
 */
package com.zenrorio.feature.moreinfo.model

interface IMoreInfoSearchObject : IMoreInfoObject
