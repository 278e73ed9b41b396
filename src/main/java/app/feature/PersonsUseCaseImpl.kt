/*
 * Declares a Feature implementation that holds a PersonCardApi gateway and adds nothing else.
 */
package app.feature

import app.persons.PersonCardApi

class PersonsUseCaseImpl(private val personsGateway: PersonCardApi) : Feature
