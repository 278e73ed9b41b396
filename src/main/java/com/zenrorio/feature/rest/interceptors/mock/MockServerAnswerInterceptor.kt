/*
 * Passes every request unchanged to the next interceptor in the chain. Alongside the request flow
 * it holds a list of mock answers and a context whose assets can hold JSON text. Two helpers can
 * turn that text into a complete OkHttp response: getJsonString reads an answer's asset, and
 * buildResponse wraps a string into a JSON response.
 */
package com.zenrorio.feature.rest.interceptors.mock

import android.content.Context
import com.zenrorio.feature.rest.interceptors.mock.model.MockServerAnswer
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import java.util.concurrent.CancellationException
import okhttp3.Interceptor
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.Response
import okhttp3.ResponseBody.Companion.toResponseBody

class MockServerAnswerInterceptor(
	val context: Context,
	val list: List<MockServerAnswer>
) : Interceptor {

	override fun intercept(chain: Interceptor.Chain): Response {
		return chain.proceed(chain.request())
	}

	/**
	 * Response.Builder requires a request, a protocol and a message before build, so all three are
	 * always set. The message is the response text itself, or empty when it is null. A body is
	 * attached only when text exists, so a null response gives a body-less response that still
	 * carries a JSON content-type header.
	 */
	private fun buildResponse(response : String?, request: Request, code: Int) : Response {
		val builder = Response.Builder()
			.code(code)
			.message(response ?: "")

		if (response != null)
			builder.body(response.toByteArray().toResponseBody("application/json".toMediaType()))

		val mockResponse = builder
			.request(request)
			.protocol(Protocol.HTTP_1_1)
			.addHeader("content-type", "application/json")
			.build()

		return mockResponse
	}

	/**
	 * A null jsonFileName gives a Success holding null. A missing or unreadable asset also ends as
	 * null. Readable assets are decoded as UTF-8.
	 */
	private fun MockServerAnswer.getJsonString(): String? {
		// Cancellation is rethrown, any other failure yields null
		val result: CoroutineResult<String?> = try {
			CoroutineResult.Success(
				jsonFileName?.let {
					context.assets.open(it)
						.readBytes()
						.toString(Charsets.UTF_8)
				}
			)
		} catch (e: CancellationException) {
			throw e
		} catch (e: Throwable) {
			CoroutineResult.Failure(e)
		}

		return result.getOrNull()
	}
}
