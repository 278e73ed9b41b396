/*
 * Turns the delete-account HTTP response into a DeleteAccountResult. Status 204 means success with
 * no body; any other status, including other 2xx codes, is read as a JSON error body.
 */
package account.delete

import com.zenrorio.drm.DrmResponse
import kotlinx.serialization.json.Json
import okhttp3.ResponseBody
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import retrofit2.Response

class DrmResponseMapper : DeleteAccountResultConverter, KoinComponent {

    private val json by inject<Json>()

    override fun map(value: Response<Unit>): DeleteAccountResult {
        return when (value.code()) {
            204 -> DeleteAccountResult.Empty
            else -> parseError(value.errorBody())
        }
    }

    /**
     * A null body becomes an empty string, which the Json decoder rejects by throwing. A body that
     * does not match DrmResponse.Error also throws instead of returning a result.
     */
    private fun parseError(body: ResponseBody?): DeleteAccountResult {
        return mapError(
            json.decodeFromString(
                deserializer = DrmResponse.Error.serializer(),
                string = body?.string().orEmpty()
            )
        )
    }

    private fun mapError(e: DrmResponse.Error) = DeleteAccountResult.Error(
        code = e.code,
        title = e.title,
        detail = e.detail,
    )

}
