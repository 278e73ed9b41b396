/*
 * Concrete mapper that uses the interface's default duration formatting as is.
 */
package com.zenrorio.contentcard.mapping

class MapperIsoDurationToStringImpl : MapperIsoDurationToString
