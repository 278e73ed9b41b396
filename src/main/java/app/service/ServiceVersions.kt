/*
 * Reads a bound service's version through BinderHelper and logs the outcome at debug, error or
 * warn level.
 */
package app.service

import binder.connection.BinderHelper
import ru.evlatix.common.logger.Logger as Logger2

private object ServiceNotExistsMessage : () -> String {
  override fun invoke(): String = "Service not exists!"
}

private object VersionNotFoundMessage : () -> String {
  override fun invoke(): String = "Version not found!"
}

/**
 * Returns null only when the service is absent. A failed version lookup is logged and reported as
 * Int.MAX_VALUE instead.
 */
fun BinderHelper.getServiceVersion(logger: Logger2?): Int? {
  return if (isServicePresent()) {
    getVersion()
      .onSuccess { version -> logger?.debug { "Service version: $version" } }
      .onFailure { throwable -> logger?.error(throwable, VersionNotFoundMessage) }
      .getOrDefault(Int.MAX_VALUE)
  } else {
    logger?.warn(ServiceNotExistsMessage)
    null
  }
}
