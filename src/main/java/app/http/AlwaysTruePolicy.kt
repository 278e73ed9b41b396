package app.http

/**
 * [ConnectionGateway] that reports the internet and the MDS as always reachable.
 */
class AlwaysTruePolicy : ConnectionGateway {
  override suspend fun checkInternetConnection() = true
  override suspend fun checkMdsConnection() = true
}
