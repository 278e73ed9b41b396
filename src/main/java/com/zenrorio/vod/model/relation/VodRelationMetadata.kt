/*
 * Combines seven relation interfaces from the content-card model into one internal type, so one
 * metadata object can stand in wherever any of those relations is expected.
 */
package com.zenrorio.vod.model.relation

import com.zenrorio.serials.contentcard.model.VodShowRelation
import com.zenrorio.serials.contentcard.model.episode.VodEpisodeRelation
import com.zenrorio.serials.contentcard.model.movie.VodMovieRelation
import com.zenrorio.serials.contentcard.model.person.VodStaffRelation
import com.zenrorio.serials.contentcard.model.season.VodSeasonRelation
import com.zenrorio.serials.contentcard.model.serial.noseason.VodSerialWithoutSeasonRelation
import com.zenrorio.serials.contentcard.model.serial.season.VodSerialWithSeasonRelation

/**
 * Declares no members of its own, so an implementer must provide every member of all seven
 * supertypes.
 */
internal interface VodRelationMetadata :
    VodShowRelation,
    VodSeasonRelation,
    VodEpisodeRelation,
    VodMovieRelation,
    VodSerialWithSeasonRelation,
    VodSerialWithoutSeasonRelation,
    VodStaffRelation
