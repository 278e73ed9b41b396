/*
 * Loads one page of personal recommendations and maps it to the paging response type. The request
 * runs first, and only a successful response reaches the mapper. A failure at either stage returns
 * Result.Error carrying the caught exception, while cancellation is rethrown.
 */
package showcase.recommendations

import com.zenrorio.common.serialization.Item
import com.zenrorio.showcase.recommendations.model.DTOPersonalRecommendations
import app.paging.ContentApi
import java.util.concurrent.CancellationException
import app.recommendations.mapping.ItemMapper
import app.api.ApiProvider
import paging.MelneNiaResponse
import paging.Pagination
import app.result.Result

class RecommendationsRepository(
    private val api: ApiProvider,
    private val mapPersonalRecommendations: ItemMapper,
) : ContentApi<MelneNiaResponse?> {
    override suspend fun loadRecommendations(
        pagination: Pagination?,
    ): Result<MelneNiaResponse?> {
        val response: Result<Item.ReceiveArrayItem<DTOPersonalRecommendations>> = try {
            val api = api.get<PersonalRecommendationsApi>()
            // Only the offset comes from pagination, and a null pagination requests offset 0.
            // Limit and platform keep the API defaults.
            Result.Success(api.getUserRecommendations(offset = pagination?.offset ?: 0))
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            Result.Error(e)
        }
        return when (response) {
            is Result.Success -> {
                // Mapper exceptions are caught separately, so a failed mapping also yields
                // Result.Error instead of propagating.
                val mapped: Result<MelneNiaResponse?> = try {
                    Result.Success(mapPersonalRecommendations.invoke(response.data))
                } catch (e: CancellationException) {
                    throw e
                } catch (e: Throwable) {
                    Result.Error(e)
                }
                when (mapped) {
                    is Result.Error -> Result.Error(mapped.error)
                    is Result.Success -> Result.Success(mapped.data)
                }
            }
            is Result.Error -> Result.Error(response.error)
        }
    }
}
