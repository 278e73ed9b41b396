/*
 * Marker type for program results within the search more-info objects.
 */
package com.zenrorio.feature.moreinfo.model

interface IMoreInfoProgramSearchObject : IMoreInfoSearchObject
