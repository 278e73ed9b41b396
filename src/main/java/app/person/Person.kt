package app.person

/** A person of a film's staff or a person page: the content server's Person. */
typealias Person = com.zenrorio.persons.model.Person
