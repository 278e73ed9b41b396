/*
 * Declares the use case that loads a Person for a given person id.
 */
package com.zenrorio.persons

import com.zenrorio.common.UseCase
import com.zenrorio.persons.model.Person

interface GetPersonUseCase: UseCase<GetPersonUseCase.Param, Person> {
    data class Param(val personId: String) : UseCase.Param
}
