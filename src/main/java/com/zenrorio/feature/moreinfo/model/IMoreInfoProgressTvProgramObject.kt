/*
 * A program more-info object, marked as a TV program with progress.
 */
package com.zenrorio.feature.moreinfo.model

interface IMoreInfoProgressTvProgramObject : IMoreInfoProgramObject
