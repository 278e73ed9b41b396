/*
 * Base for OkHttp interceptors that route the outcome of chain.proceed through mapResponse or
 * mapThrowable and then unwrap it, returning a response or throwing. Subclasses decide whether a
 * success becomes an error or a failure is replaced.
 */
package app.network.interceptor

import app.result.Result
import okhttp3.Interceptor
import okhttp3.Response
import java.util.concurrent.CancellationException

internal abstract class ResultInterceptor : Interceptor {

    sealed class Outcome {

        data class Success(val value: Any?) : Outcome()
        data class Error(val value: Throwable) : Outcome()

        fun getOrThrow(): Any? {
            return when (this) {
                is Success -> value
                is Error -> throw value
            }
        }
    }

    override fun intercept(chain: Interceptor.Chain): Response {

        val request = chain.request()

        val result: Result<Response> = try {
            Result.Success(chain.proceed(request))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Failure(e)
        }

        return when (result) {
            is Result.Success -> mapResponse(result.value)
            is Result.Failure -> mapThrowable(result.value)
        }
            .getOrThrow() as Response
    }

    abstract fun mapResponse(response: Response): Outcome
    abstract fun mapThrowable(throwable: Throwable): Outcome
}
