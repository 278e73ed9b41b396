/*
 * Loads one page of a person's VOD items and wraps it as paginated response data. load casts the
 * request and delegates to fetchPage, which reads the ids and the offset, calls the gateway and
 * builds a PaginationDataImpl.
 */
package person.vod

import app.content.MelneNiaResponse
import com.zenrorio.vod.model.Pagination
import com.zenrorio.vod.model.PaginationDataImpl
import com.zenrorio.vod.model.VodItems as ExtraInfo
import app.persons.PersonCardApi
import app.result.Result
import app.time.ContentRepository
import java.util.concurrent.CancellationException

class PersonVodPageFetcher(private val gateway: PersonCardApi) : ContentRepository {

    override suspend fun load(request: ContentRepository.Request?): Result<MelneNiaResponse> {
        return fetchPage(request as PersonVodPageParams?)
    }

    suspend fun fetchPage(params: PersonVodPageParams?): Result<MelneNiaResponse> {
        val res: Result<ExtraInfo?>

        // Execute the gateway request
        val personId: String = params?.personId ?: ""
        // A null params object yields empty ids and offset 0.
        val postId: String = params?.postId ?: ""
        // The offset is used only when pagination is a Pagination. Any other type, or null, gives
        // 0.
        val pagei = (params?.pagination as? Pagination)?.offset ?: 0
        res = gateway.getVodItem(personId,postId,pagei)

        return when (res) {
            is Result.Success -> {
                try {
                    val extraInfo: ExtraInfo? = res.value
                    // A null body yields null pagination and an empty list.
                    val result = PaginationDataImpl<Any>(
                        pagination = extraInfo?.pagination,
                        data = extraInfo?.vodItems ?: listOf()
                    )

                    Result.Success(result)
                } catch (e: CancellationException) {
                    throw e
                } catch (t: Throwable) {
                    Result.Failure(t)
                }
            }

            is Result.Failure -> {
                Result.Failure(res.exception)
            }
        }
    }
}
