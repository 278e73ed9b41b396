package app.http

/** Tells whether the internet, then the MDS, can be reached; asked after a request fails. */
interface ConnectionGateway {
    suspend fun checkInternetConnection(): Boolean

    suspend fun checkMdsConnection(): Boolean
}
