/*
 * Retrofit endpoint that loads one person by id inside a single-item response envelope.
 */
package app.persons

import com.zenrorio.common.serialization.Item
import com.zenrorio.persons.model.DTOPerson
import retrofit2.http.GET
import retrofit2.http.Path

interface PersonsApi {

    @GET("api/v1/persons/{person_id}")
    suspend fun getPerson(
        @Path("person_id") personId: String,
    ): Item.ReceiveSingleItem<DTOPerson>
}
