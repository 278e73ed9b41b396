package com.zenrorio.proto

import tv.garritra.providence.events_proto.EventServerOuterClass

/**
 * Compares only timestamp and name; every other field of the event is ignored.
 */
internal fun EventServerOuterClass.Event.equals(other: Any?): Boolean {
    if (other !is EventServerOuterClass.Event) return false
    return this.timestamp == other.timestamp && this.name == other.name
}
