/*
 * Loads a person's details by delegating straight to PersonsGateway, passing the id through and
 * returning the gateway's CoroutineResult unchanged.
 */
package com.zenrorio.persons

import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.persons.api.PersonsGateway
import com.zenrorio.persons.model.Person

class GetPersonUseCaseImpl(
    private val gateway: PersonsGateway
) : GetPersonUseCase {
    override suspend fun invoke(param: GetPersonUseCase.Param): CoroutineResult<Person> {
        return gateway.loadPersonDetails(param.personId)
    }
}
