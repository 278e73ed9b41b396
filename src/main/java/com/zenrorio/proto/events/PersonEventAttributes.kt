/*
 * Keys for person events; PERSON_ID equals VodEventAttributes.PERSON_ID.
 */
package com.zenrorio.proto.events

object PersonEventAttributes {
    const val PERSON_ID = "personID"
    const val SOURCE = "source"
}
