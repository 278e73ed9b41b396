/*
 * Loads a person by id, publishes it, and then fetches the VOD items of each configured post feed
 * as titled groups for display. Failures from the person load become localized error strings on
 * errorMessage. Clicks on VOD items or person-card arrows send an analytics event and publish a
 * one-shot navigation payload. Click handlers read the person LiveData for the id, so events sent
 * before loadPerson succeeds carry a null person id.
 */
package app.person2

import com.zenrorio.R
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import app.analytics4.BaseAnalyticsEvent
import app.common.android.ResourceHelper
import app.person.Person
import app.result.Result
import app.result.getOrNull
import app.rows.PersonCardPayload
import app.tv.types.ScreenSection
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.settings.model.PersonPostFeed
import com.zenrorio.vod.model.VodType
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch
import com.zenrorio.persons.GetPersonUseCase
import person.vod.PersonVodItemsContract
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.util.architecture.SingleLiveEvent
import statistics.StatisticSender
import app.tv.vod.VodItem

class PersonViewModel(
    private val getPersonUseCase: GetPersonUseCase,
    private val getPersonVodItemsUseCase: PersonVodItemsContract,
    private val settingsRepository: SettingsRepository,
    private val resourcesProvider: ResourceHelper,
    private val statisticSender: StatisticSender
) : ViewModel() {

    /**
     * Backing fields are exposed below only as read-only LiveData; the two SingleLiveEvent fields
     * carry navigation payloads rather than screen state.
     */
    private val personMutable = MutableLiveData<Person>()
    private val postsMutable = MutableLiveData<List<VodItemsForPostId>>()
    private val errorMutable = MutableLiveData<String>()
    private val moreInfoMutable = SingleLiveEvent<MoreInfoPayload>()
    private val personCardMutable: MutableLiveData<GridTypedPayload.PersonCard> = SingleLiveEvent()

    val person : LiveData<Person>
        get() = personMutable
    val errorMessage : LiveData<String>
        get() = errorMutable
    val moreInfo : LiveData<MoreInfoPayload>
        get() = moreInfoMutable
    val personCard : LiveData<GridTypedPayload.PersonCard>
        get() = personCardMutable
    val posts : LiveData<List<VodItemsForPostId>>
        get() = postsMutable

    /**
     * Runs in viewModelScope, so clearing the view model cancels the load; Success goes through
     * setPerson, which also starts the post feed loading.
     */
    fun loadPerson(personId: String) {
        viewModelScope.launch {
            val result = getPersonUseCase(GetPersonUseCase.Param(personId))
            when (result) {
                is CoroutineResult.Failure -> showError(result.value)
                is CoroutineResult.Success -> setPerson(result.value)
            }
        }
    }

    /**
     * Items of any other type are ignored.
     */
    fun onItemClick(item: Any) {
        when (item) {
            is VodItem -> showVodInfo(item)
            is PersonCardPayload.PersonCardVerticalArrow -> {
                // The arrow's title is reported as the person role in the analytics event.
                showPersonCard(item.payload, item.payload.title)
            }
        }
    }

    // Loads the VOD items of every configured post feed in parallel, in feed order
    private fun loadPostVods(person: Person) {
        viewModelScope.launch {
            // A null settings object or null feed list ends the coroutine without touching posts;
            // feeds sort ascending by position, so positions 3 and 1 yield the position-1 feed
            // first.
            val postFeeds = settingsRepository.getSettings()?.personPostFeeds?.sortedWith { t1: PersonPostFeed, t2: PersonPostFeed ->
                compareValues(t1.position, t2.position)
            }?.map {
                async { fetchVodItemsForPost(person.id.orEmpty(), it.postId, it.feedName) }
            } ?: return@launch


            // awaitAll keeps the sorted order, and filterNotNull drops feeds that failed or had no
            // items; if every feed drops out, posts keeps its previous value.
            val registerPostItems = postFeeds.awaitAll().filterNotNull()

            if (registerPostItems.isNotEmpty()) {
                postsMutable.postValue(registerPostItems)
            }
        }
    }

    private suspend fun fetchVodItems(
        personId: String,
        postId: String,
    ): List<VodItem>? {
        // The unchecked cast assumes the use case returns a Result of VodItem lists; getOrNull and
        // ifEmpty map both a failure and an empty list to null.
        @Suppress("UNCHECKED_CAST")
        return (getPersonVodItemsUseCase.execute(
            PersonVodItemsContract.Param(
                personId,
                postId
            )
        ) as Result<List<VodItem>>)
            .getOrNull()
            ?.ifEmpty { null }
    }

    private suspend fun fetchVodItemsForPost(
        personId: String,
        postId: String,
        title: String
    ): VodItemsForPostId? {
        // A null from fetchVodItems passes through, so a group is built only for feeds that have
        // items.
        return fetchVodItems(personId, postId)?.let {
            VodItemsForPostId(
                vodItems = it,
                title = title,
                postId = postId
            )
        }
    }

    private fun showError(throwable: Throwable) {
        // Only these two exception types get specific messages; any other throwable shows the
        // generic internal error.
        when (throwable) {
            is AppException.InternetServerException.NoMdsConnectionException -> {
                showNoConnectionError()
            }
            is AppException.InAppError.HttpException -> {
                showHttpError(throwable.message)
            }
            else -> {
                showGenericError()
            }
        }
    }

    private fun setPerson(personDomain: Person?) {
        // A null person or one with a null or blank name is treated as a failure and shows the
        // default person error, and no post feeds are loaded.
        personDomain
            ?.takeIf { !it.name.isNullOrBlank() }
            ?.let {
                personMutable.postValue(it)
                loadPostVods(it)
            } ?: showDefaultError()
    }

    private fun showPersonCard(personCard: GridTypedPayload.PersonCard, personRole: String) {
        // person.value lags behind postValue until the main thread applies it, so the id may be
        // null right after loading.
        val bannerEvent = BaseAnalyticsEvent.PropertiesEvent.MoreButtonClicked(
            ScreenSection.PERSON_CARD,
            person.value?.id,
            personRole
        )
        statisticSender.send(bannerEvent)

        personCardMutable.postValue(personCard)
    }

    private fun showVodInfo(data: VodItem) {
        // The card's coverUrl carries its id, as MoreInfoNavigator reads it; a card names no role.
        // Sent before the type check, so a click on a type other than serial or movie is still
        // reported though nothing opens. The person id is null if the person has not loaded.
        val bannerEvent = BaseAnalyticsEvent.PropertiesEvent.BannerVodPressed(
            ScreenSection.PERSON_CARD,
            data.coverUrl,
            person.value?.id
        )
        statisticSender.send(bannerEvent)

        // Serials with and without seasons both open the same Serial payload.
        val payload = when (data.type) {
            VodType.SERIAL_WITH_SEASON, VodType.SERIAL_WITHOUT_SEASON -> MoreInfoPayload.Serial(
                data.coverUrl,
                data.name,
                data.posterUrl
            )
            VodType.MOVIE -> MoreInfoPayload.Movie(data.coverUrl, data.name, data.posterUrl)
            else -> {
                // Returning here skips posting any payload.
                return
            }
        }
        moreInfoMutable.postValue(payload)
    }


    private fun postErrorMessage(error: String) {
        errorMutable.postValue(error)
    }

    private fun showHttpError(message: String?) {
        // A null or blank server message falls back to the default person error text.
        message?.takeIf { it.isNotBlank() }
            ?.let { postErrorMessage(it) }
            ?: showDefaultError()
    }

    private fun showGenericError() {
        postErrorMessage(resourcesProvider.getStringValue(R.string.error_internal))
    }

    private fun showNoConnectionError() {
        postErrorMessage(resourcesProvider.getStringValue(R.string.error_network_connection))
    }

    private fun showDefaultError() {
        postErrorMessage(resourcesProvider.getStringValue(R.string.person_error_default))
    }

}
