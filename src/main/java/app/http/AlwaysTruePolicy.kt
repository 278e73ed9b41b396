package app.http

/**
 * [ConnectionGateway] that allows all requests and responses.
 */
class AlwaysTruePolicy : ConnectionGateway {
  override suspend fun allowRequest() = true
  override suspend fun allowResponse() = true
}
