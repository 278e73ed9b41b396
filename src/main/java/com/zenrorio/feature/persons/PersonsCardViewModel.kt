/*
 * Loads one person's card and exposes it to the UI through LiveData. getPersonDetailed fetches the
 * person: a failure becomes a localized error message on error, and a person with a non-blank name
 * is posted to person and then triggers loading that person's VOD feeds, taken from the in-app
 * configuration. onItemClicked routes UI clicks. A VOD item sends a banner statistic and emits a
 * movie or serial payload through vodClicked, and a vertical arrow sends a "more" statistic and
 * emits a grid payload through openVodsInGrid. Both statistics read the id from person.value, so a
 * click before the person has been delivered sends a null personId.
 */
package com.zenrorio.feature.persons

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.zenrorio.R
import com.zenrorio.feature.grid.GridTypedPayload
import com.zenrorio.feature.moreinfo.model.MoreInfoPayload
import com.zenrorio.feature.statistic.core.StatisticSender
import com.zenrorio.feature.statistic.pages.vod.StatisticGroupVod
import com.zenrorio.kotlinutil.CoroutineResult
import com.zenrorio.kotlinutil.getOrNull
import com.zenrorio.kotlinutil.model.AppException
import com.zenrorio.persons.GetPersonUseCase
import com.zenrorio.persons.GetPersonVodItemsUseCase
import com.zenrorio.persons.model.Person
import com.zenrorio.proto.ButtonPlace
import com.zenrorio.settings.SettingsRepository
import com.zenrorio.util.architecture.SingleLiveEvent
import com.zenrorio.tools.helpers.ResourcesProvider
import com.zenrorio.tools.helpers.model.PersonCardArrowNextTyped
import com.zenrorio.vod.model.PersonVodItem
import com.zenrorio.vod.model.VodItems
import com.zenrorio.vod.model.VodType

import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.launch

class PersonsCardViewModel(
    private val getPersonUseCase: GetPersonUseCase,
    private val getPersonVodItemsUseCase: GetPersonVodItemsUseCase,
    private val settingsRepository: SettingsRepository,
    private val resourcesProvider: ResourcesProvider,
    private val statisticSender: StatisticSender
) :
    ViewModel() {

    private val personMutable = MutableLiveData<Person>()
    val person: LiveData<Person>
        get() = personMutable

    private val errorMutable = MutableLiveData<String>()
    val error: LiveData<String>
        get() = errorMutable

    private val vodClickedMutable = SingleLiveEvent<MoreInfoPayload>()
    val vodClicked: LiveData<MoreInfoPayload>
        get() = vodClickedMutable

    private val openVodsInGridMutable = SingleLiveEvent<GridTypedPayload.PersonCard>()
    val openVodsInGrid: LiveData<GridTypedPayload.PersonCard>
        get() = openVodsInGridMutable

    /**
     * Collapses a failed result and an empty list into null, so callers treat "no items" and
     * "error" alike; for example, a success with an empty list becomes null through ifEmpty.
     */
    private suspend fun getPersonVodItems(
        personId: String,
        postId: String,
    ): List<PersonVodItem>? =
        getPersonVodItemsUseCase(
            GetPersonVodItemsUseCase.Param(
                personId = personId,
                postId = postId
            )
        ).getOrNull()?.ifEmpty { null }

    /**
     * If inAppConfiguration or its personPostFeeds is null, the coroutine ends without posting,
     * and vodItems keeps its previous value. Sorting by position fixes the section order. awaitAll
     * keeps input order, so feeds with positions 2, 0, 1 always appear as 0, 1, 2, whichever
     * request finishes first.
     */
    private fun fetchVodItemsList(person: Person) {
        viewModelScope.launch {
            val personFeeds =
                settingsRepository.inAppConfiguration?.personPostFeeds?.sortedBy { it.position }
                    ?: return@launch

            // Feeds are loaded in parallel; empty or failed ones are dropped
            val vodList = personFeeds.map { feed ->
                async { getPersonsVodItemsForPostId(person.id.orEmpty(), feed.postId, feed.feedName) }
            }.awaitAll().filterNotNull()

            // When every feed is empty or failed, nothing is posted, so observers get no update
            // rather than an empty list.
            if (vodList.isNotEmpty()) vodItemsMutable.postValue(vodList)
        }
    }

    /**
     * Declared below fetchVodItemsList, but it is initialized during construction, before any
     * method can run.
     */
    private val vodItemsMutable = MutableLiveData<List<VodItemsForPostId>>()
    val vodItems: LiveData<List<VodItemsForPostId>> get() = vodItemsMutable

    /**
     * Each call launches an independent request, and earlier ones are not cancelled, so the result
     * posted last wins and every success starts another feed load.
     */
    fun getPersonDetailed(personId: String) {
        viewModelScope.launch {
            when (val result = getPersonUseCase(GetPersonUseCase.Param(personId))) {
                is CoroutineResult.Failure -> onErrorReceived(result.value)
                is CoroutineResult.Success -> onPersonLoaded(result.value)
            }
        }
    }

    /**
     * Pairs a non-empty item list with its feed name and postId, and returns null whenever
     * getPersonVodItems does.
     */
    internal suspend fun getPersonsVodItemsForPostId(
        personId: String,
        postId: String,
        feedName: String,
    ): VodItemsForPostId? = getPersonVodItems(personId, postId)?.let { vodItems ->
        VodItemsForPostId(vodItems, feedName, postId)
    }


    /**
     * Only the two listed exception types get specific handling; every other throwable,
     * network-related or not, shows the no-internet message.
     */
    private fun onErrorReceived(throwable: Throwable) {
        when {
            throwable is AppException.InternetServerException.NoMdsConnectionException -> showNoMdsError()
            throwable is AppException.InAppError.HttpException -> showNoDataOrUnexpectedError(throwable.message)
            else -> showNoInternetError()
        }
    }

    /**
     * A null person, or a name that is null or blank (for example "  "), is treated as an
     * unexpected error, and no feeds are loaded.
     */
    private fun onPersonLoaded(it: Person?) {
        val person = it?.takeIf { !it.name.isNullOrBlank() }
        if (person != null) {
            personMutable.postValue(person)
            fetchVodItemsList(person)
        } else showUnexpectedError()
    }

    private fun showNoDataOrUnexpectedError(message: String?) {
        // A non-blank server message is shown verbatim; a null or blank one falls back to the
        // generic text.
        if (!message.isNullOrBlank()) showError(message) else showUnexpectedError()
    }

    private fun showUnexpectedError() {
        showError(resourcesProvider.getString(R.string.unexpected_error))
    }

    /**
     * postValue allows posting from any thread; several posts before the main thread runs deliver
     * only the last one.
     */
    private fun showError(message: String) {
        errorMutable.postValue(message)
    }

    private fun showNoInternetError() {
        showError(resourcesProvider.getString(R.string.msg_err_nogsop))
    }

    private fun showNoMdsError() {
        showError(resourcesProvider.getString(R.string.err_mds_unavailable))
    }

    private fun onVodItemClicked(item: PersonVodItem) {
        val uiPersonCardVodBanner = StatisticGroupVod.VodGroupWithAttributes.UiBannerVod(
            source = ButtonPlace.PERSON_CARD,
            titleId = item.metadataId,
            personId = person.value?.id,
            personRole = item.postId
        )
        statisticSender.sendStatistic(uiPersonCardVodBanner)
        // Only MOVIE and the two serial types produce a payload; for any other type the statistic
        // is still sent but no navigation is emitted.
        val payload: MoreInfoPayload? = when (item.vodType) {
            VodType.SERIAL_WITH_SEASON, VodType.SERIAL_WITHOUT_SEASON ->
                MoreInfoPayload.Serial(
                    item.metadataId,
                    item.name,
                    item.posterUrl
                )

            VodType.MOVIE -> MoreInfoPayload.Movie(
                item.metadataId,
                item.name,
                item.posterUrl
            )

            else -> null
        }
        payload?.let { vodClickedMutable.postValue(payload) }
    }

    private fun onShowEntirePostVodsCLicked(payload: GridTypedPayload.PersonCard, postId: String?) {
        val btnMoreClickedStatistic = StatisticGroupVod.VodGroupWithAttributes.BtnMoreClicked(
            source = ButtonPlace.PERSON_CARD,
            personId = person.value?.id,
            personRole = postId
        )
        statisticSender.sendStatistic(btnMoreClickedStatistic)
        openVodsInGridMutable.postValue(payload)
    }

    /**
     * Items of any other type are ignored.
     */
    fun onItemClicked(item: Any) {
        if (item is PersonVodItem) onVodItemClicked(item)
        else if (item is PersonCardArrowNextTyped.PersonCardVerticalArrow) onShowEntirePostVodsCLicked(
            item.payload,
            item.payload.postId
        )
    }

    private fun MutableLiveData<VodItems>.postIfNotEmpty(items: VodItems?): VodItems? =
        items?.takeIf { !it.vodItems.isNullOrEmpty() }
            ?.also { postValue(it) }
}
