/*
 * Pairs one Param name with its string value for a request query.
 */
package com.zenrorio.mobilecmlib.network

internal data class QueryParam(val name: Param, val value: String)
