/*
 * Room DAO over continue_watches_table, in which every query filters on domain_code. Reads return
 * rows newest first by id. Deletes work by film id list, by a single film id, by whole domain
 * code, or by entity.
 */
package com.zenrorio.database.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zenrorio.database.models.EntityMelneNia

@Dao
interface MelneNiaDao {

    /**
     * REPLACE overwrites a row whose primary key already exists instead of failing, and the
     * returned Long is the row id.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertMelneNia(melneNia: EntityMelneNia): Long

    /**
     * Only the 12 highest ids are returned, so a 13th, older entry stays stored but is not listed.
     */
    @Query(
        "SELECT * FROM continue_watches_table " +
                "WHERE domain_code = :domainCode " +
                "ORDER BY id DESC "
                + "LIMIT 12"
    )
    suspend fun getAllMelneNiaForDomainCode(domainCode: String): List<EntityMelneNia>

    @Query(
        "SELECT * FROM continue_watches_table " +
                "WHERE domain_code = :domainCode AND  film_id = :filmId"
    )
    /**
     * Returns null when no row matches this domain code and film id.
     */
    suspend fun getMelneNiaFilmForDomainCode(domainCode: String, filmId: String): EntityMelneNia?

    @Query(
        "DELETE FROM continue_watches_table " +
                "WHERE domain_code = :domainCode AND  film_id IN (:filmIds)"
    )
    /**
     * Each element of filmIds is bound into the IN list, and rows outside the given domain code
     * are never touched.
     */
    suspend fun deleteFilmIdsForDomainCode(domainCode: String, filmIds: Array<String>)

    @Query(
        "DELETE FROM continue_watches_table " +
                "WHERE domain_code = :domainCode AND  film_id = :filmId"
    )
    suspend fun deleteForDomainCodeAndFilmId(domainCode: String, filmId: String)

    @Query(
        "DELETE FROM continue_watches_table " +
                "WHERE domain_code = :domainCode"
    )
    suspend fun deleteAllForDomainCode(domainCode: String)
    /**
     * Deletes the row whose primary key matches the given entity.
     */
    @Delete
    suspend fun deleteMelneNia(melneNia: EntityMelneNia)
}
