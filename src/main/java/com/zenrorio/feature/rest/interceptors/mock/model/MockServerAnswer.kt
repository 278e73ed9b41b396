/*
 * Properties of one mock answer: HTTP code, success flag, path segments, method and asset name.
 */
package com.zenrorio.feature.rest.interceptors.mock.model

interface MockServerAnswer {
	val method: String?
	val pathSegment: String
	val jsonFileName: String?
	val excludePathSegment: String?
	val code: Int
	val isSuccess: Boolean
}
