package data.storage

import app.result.Result
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.shows.ShowUseCase

/**
 * The cards' show loads under Storage's names, over the shows use case: save loads a show by its id,
 * remove a programme by its URL, load a show's ratings and updateValue its staff (the flag: a VOD
 * film's). Each answers the use case's result as a Result.
 */
class StorageImpl(private val showUseCase: ShowUseCase) : Storage {
    override suspend fun save(value: String): Any? = showUseCase.getShow(value).toResult()

    override suspend fun remove(key: String): Any? = showUseCase.getProgramByUrl(key).toResult()

    override suspend fun load(key: String): Any? = showUseCase.getAllRatings(key).toResult()

    override suspend fun updateValue(key: String, value: Boolean): Any? =
        showUseCase.getStaff(key, value).toResult()

    private fun CoroutineResult<*>.toResult(): Result<Any?> = when (this) {
        is CoroutineResult.Success -> Result.Success(value)
        is CoroutineResult.Failure -> Result.Failure(value)
    }
}
