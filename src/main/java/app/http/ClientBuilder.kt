/*
 * Configures OkHttp clients by copy-and-modify steps: each with or add call asks the subclass
 * copy() for a new builder, changes one setting on it and returns it, and build() turns the
 * settings into a client. Interceptors are added in a fixed order, so earlier ones wrap later
 * ones.
 */
package app.http

import com.zenrorio.util.HttpLoggerImpl as HttpLogger
import okhttp3.Cache
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.logging.HttpLoggingInterceptor
import org.koin.core.component.KoinComponent
import org.koin.core.qualifier.named
import java.util.concurrent.TimeUnit

/**
 * Base class for OkHttp client builders.
 *
 * Provides a fluent interface for configuring OkHttp clients with cache,
 * timeouts, retry-after handling and additional interceptors.
 */
abstract class ClientBuilder : KoinComponent {

  private var cache: Cache? = null
  /**
   * One value in seconds applies to the connect, write and read timeouts; it stays 30 unless
   * withTimeout sets another.
   */
  private var timeoutSeconds: Long = 30
  private var loggingEnabled: Boolean = true
  private var retryAfterEnabled: Boolean = true
  private var wrapIoExceptions: Boolean = true
  private val interceptors: MutableList<Interceptor> = mutableListOf()

  /** Adds an application-level interceptor. */
  fun addInterceptor(interceptor: Interceptor): ClientBuilder {
    val new = copy()
    new.interceptors.add(interceptor)
    return new
  }

  /** Builds the final OkHttp client. */
  fun build(): OkHttpClient {
    return createOkHttpBuilder().build()
  }

  protected open fun createOkHttpBuilder(): OkHttpClient.Builder {
    val builder = OkHttpClient.Builder()
      .connectTimeout(timeoutSeconds, TimeUnit.SECONDS)
      .writeTimeout(timeoutSeconds, TimeUnit.SECONDS)
      .readTimeout(timeoutSeconds, TimeUnit.SECONDS)

    // The order sets the nesting: the exception wrapper is added first, so it sees failures from
    // the error, retry, logging and custom interceptors after it.
    if (wrapIoExceptions) builder.addInterceptor(IoExceptionWrapInterceptor())
    // Resolved from Koin on every build, so a missing binding named RequestErrorInterceptor makes
    // build() fail.
    builder.addInterceptor(getKoin().get<Interceptor>(named("RequestErrorInterceptor")))
    if (retryAfterEnabled) builder.addInterceptor(RetryAfterInterceptor())
    if (loggingEnabled) {
      builder.addInterceptor(
        HttpLoggingInterceptor(HttpLogger).setLevel(HttpLoggingInterceptor.Level.BODY)
      )
    }
    cache?.let { builder.cache(it) }
    // Custom interceptors go last and run innermost, in the order they were added.
    interceptors.forEach { builder.addInterceptor(it) }
    return builder
  }

  fun withCache(cache: Cache): ClientBuilder {
    val new = copy()
    new.cache = cache
    return new
  }

  fun withRetryAfter(enabled: Boolean): ClientBuilder {
    val new = copy()
    new.retryAfterEnabled = enabled
    return new
  }

  fun withTimeout(seconds: Long): ClientBuilder {
    val new = copy()
    new.timeoutSeconds = seconds
    return new
  }

  protected abstract fun copy(): ClientBuilder

  companion object
}
