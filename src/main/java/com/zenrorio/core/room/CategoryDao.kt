/*
 * Room DAO for the category table; reads return Maybe, which completes empty when no row matches.
 */
package com.zenrorio.core.room

import android.arch.persistence.room.Dao
import android.arch.persistence.room.Delete
import android.arch.persistence.room.Insert
import android.arch.persistence.room.OnConflictStrategy
import android.arch.persistence.room.Query

import io.reactivex.Maybe

@Dao
interface CategoryDao {
    @Query("SELECT * FROM category")
    fun getAll(): Maybe<List<Category>>

    @Query("SELECT * FROM category WHERE title = :title")
    fun getCategoryByTitle(title: String): Maybe<Category>

    /**
     * With no ORDER BY, this returns whichever row SQLite yields first.
     */
    @Query("SELECT * FROM category LIMIT 1")
    fun getFirst(): Maybe<Category>

    /**
     * IGNORE skips any category whose id is already stored and leaves the existing row unchanged.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    fun insertAll(vararg category: Category)

    /**
     * Returns the number of rows Room deleted.
     */
    @Delete
    fun delete(vararg category: Category): Int
}
