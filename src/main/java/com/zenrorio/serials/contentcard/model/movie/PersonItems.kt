/*
 * Carries a nullable list of persons that, being a var, can be assigned after construction.
 */
package com.zenrorio.serials.contentcard.model.movie

import com.zenrorio.persons.model.Person

interface PersonItems {
    var persons: List<Person>?
}
