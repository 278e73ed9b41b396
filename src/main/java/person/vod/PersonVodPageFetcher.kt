package person.vod

import model.ContinueWatchItem
import com.zenrorio.vod.model.VodItems as ExtraInfo
import app.persons.PersonCardApi
import app.result.Result
import app.time.ContentRepository
import java.util.concurrent.CancellationException

class PersonVodPageFetcher(private val gateway: PersonCardApi) : ContentRepository {

    override suspend fun fetch(request: ContentRepository.Request?): Result<ContinueWatchItem> {
        return fetchPage(request as PersonVodPageParams?)
    }

    suspend fun fetchPage(params: PersonVodPageParams?): Result<ContinueWatchItem> {
        val res: Result<ExtraInfo>

        // Execute the gateway request
        val personId: String = params?.personId ?: ""
        val postId: String = params?.postId ?: ""
        val pagei = params?.pagination?.page ?: 0
        res = gateway.fetch(personId,postId,pagei)

        return when (res) {
            is Result.Success -> {
                try {
                    val extraInfo: ExtraInfo? = res.value
                    val result = ContinueWatchItem(
                        id = extraInfo?.id ?: null,
                        items = extraInfo?.items ?: listOf()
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
