package app.auth.session

import retrofit2.Response
import retrofit2.http.GET
import retrofit2.http.Header

/**
 * The personal-account server's check before an account is deleted: 204 when it may go, else a
 * DrmResponse.Error body (read by account.delete.DrmResponseMapper).
 */
interface AccountApi {
    @GET("account/delete")
    suspend fun getAccountInfo(@Header("Authorization") drmToken: String): Response<Unit>
}
