/*
 * Two forms of mock answer. Success always has code 200, isSuccess true and a non-null
 * jsonFileName. Failed takes any code with isSuccess false and an optional asset name. Method and
 * excludePathSegment default to null in both.
 */
package com.zenrorio.feature.rest.interceptors.mock.model

sealed class MockServerAnswerImpl(
    override val code: Int,
    override val isSuccess: Boolean
) : MockServerAnswer {

    abstract override val pathSegment: String
    abstract override val jsonFileName: String?
    abstract override val excludePathSegment: String?

    data class Success(
        override val pathSegment: String,
        override val jsonFileName: String,
        override val excludePathSegment: String? = null,
        override val method: String? = null
    ) : MockServerAnswerImpl(
        code = 200,
        isSuccess = true
    )

    /**
     * The code given here is passed on to the base constructor. No range is enforced, so even 200
     * yields an answer with isSuccess false.
     */
    data class Failed(
        override val code: Int,
        override val pathSegment: String,
        override val jsonFileName: String? = null,
        override val excludePathSegment: String? = null,
        override val method: String? = null
    ) : MockServerAnswerImpl(
        code = code,
        isSuccess = false
    )
}
