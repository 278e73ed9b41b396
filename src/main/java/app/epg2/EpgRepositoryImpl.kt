/*
 * Fetches EPG categories and single programs through the ProgramApi held by an ApiProvider and
 * converts the returned DTOs with the injected mappers. Both calls rethrow coroutine cancellation
 * but treat every other failure differently: categories degrade to null, while a program lookup
 * ends in an exception.
 */
package app.epg2

import android.util.Log
import app.epg.model.ScheduledItem
import app.api.ApiProvider
import com.zenrorio.tv.categories.Category
import com.zenrorio.common.TimezoneInteractor as Timezone
import app.tv.mapping.CategoryListMapper
import app.tv.mapping.ProgramEpgEventMapper
import org.koin.core.component.KoinComponent
import java.util.concurrent.CancellationException

class EpgRepositoryImpl(
    private val dtoCategoryToCategoryMapper: CategoryListMapper,
    private val dtoProgramToEpgEventMapper: ProgramEpgEventMapper,

    private val tvApiService: ApiProvider<ProgramApi>,
    private val timezone: Timezone,

    ) : EpgRepository, KoinComponent {

    companion object {
        private val TAG = EpgRepositoryImpl::class.java.simpleName
    }

    override suspend fun getCategories(): List<Category>? {
        val itemCategory = try {
            // tvApiService.get() is resolved inside each call, and the timezone postfix becomes
            // the filter[timezone] query value.
            tvApiService.get().getCategories(
                timezone = timezone.getTimezonePostfix(),
                platform = "smarttv",
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }
        // A failed request, caught above as null, returns null without running the mapper.
        return itemCategory?.let { dtoCategoryToCategoryMapper(it) }
    }

    /**
     * Unlike getCategories, this never returns null. A failed request or missing data both
     * end in IllegalArgumentException.
     */
    override suspend fun getProgramById(programId: String): ScheduledItem {
        Log.d(TAG, "getProgramById() called with: programId = $programId")

        val itemCategory = try {
            tvApiService.get().getProgramById(
                programId = programId,
                platform = "smarttv",
            )
        } catch (e: CancellationException) {
            throw e
        } catch (e: Throwable) {
            null
        }

        return itemCategory?.data?.let {
            dtoProgramToEpgEventMapper.transform(
                it

            )
        } ?: throw IllegalArgumentException("Received epgEvent is null")

    }
}
