package com.zenrorio.persons.api

import com.zenrorio.common.serialization.Item
import com.zenrorio.persons.model.DTOPerson
import retrofit2.http.GET
import retrofit2.http.Path

/**
 * Person service
 */
interface PersonsApiV1 {

    /**
     * Returns information about a specific personality
     */
    @GET("persons/{person_id}")
    suspend fun loadPersonDetails(
        @Path("person_id") personId: String
    ): Item.ReceiveSingleItem<DTOPerson>

}
