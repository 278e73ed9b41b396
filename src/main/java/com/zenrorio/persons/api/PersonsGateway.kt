/*
 * Declares the contract for loading a person's details and the VOD items of one of their posts,
 * each wrapped in a CoroutineResult.
 */
package com.zenrorio.persons.api

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.persons.model.Person
import com.zenrorio.vod.model.VodItems

interface PersonsGateway {

    suspend fun loadPersonDetails(personId: String): CoroutineResult<Person>

    suspend fun loadVodsForPersonPost(
        personId: String,
        postId: String,
        offset: Int = 0
    ): CoroutineResult<VodItems>

}
