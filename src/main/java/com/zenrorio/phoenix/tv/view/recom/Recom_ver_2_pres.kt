/*
 * Drives a Leanback TV recommendations screen through a Moxy view state. It builds the main
 * adapter, whose presenter selector picks a banner-row presenter or a programs-row presenter by
 * row class. When the channels provider first emits, it loads the banner row, the recommendation
 * row and the popular row one after another, and then hides the progress bar. After that it
 * listens for channel, EPG and content-status changes and asks the view to refresh its rows.
 * Clicks on banners and channel items are routed to the player, a content card or a promotion
 * screen, and banners can also be reloaded on a shared interval.
 */
package com.zenrorio.phoenix.tv.view.recom

import android.annotation.SuppressLint
import androidx.leanback.widget.ArrayObjectAdapter
import androidx.leanback.widget.BaseOnItemViewClickedListener
import androidx.leanback.widget.ClassPresenterSelector
import androidx.leanback.widget.FocusHighlight
import androidx.leanback.widget.ListRow
import androidx.leanback.widget.Presenter
import androidx.leanback.widget.RowPresenter

import com.arellomobile.mvp.InjectViewState
import com.zenrorio.core.mds.models.RestFeeds
import com.zenrorio.core.mds.models.RestPromotion
import com.zenrorio.core.mds.models.RestRecomendation
import com.zenrorio.core.room.CategoryWithChannels
import com.zenrorio.phoenix.App
import com.zenrorio.phoenix.Channel
import com.zenrorio.phoenix.EpgEvent
import com.zenrorio.phoenix.helpers.FirebaseHelper
import com.zenrorio.phoenix.helpers.FirebaseHelperImpl
import com.zenrorio.phoenix.helpers.ResourceHelper
import com.zenrorio.phoenix.providers.channel.IChannelsProvider
import com.zenrorio.phoenix.tv.presenter.BasePresenter
import com.zenrorio.phoenix.tv.presenter.recommendation.BannerListRowPresenter
import com.zenrorio.phoenix.tv.presenter.recommendation.BannerListRowPresenterImpl
import com.zenrorio.phoenix.tv.presenter.recommendation.ProgramRowHeaderPresenter
import com.zenrorio.phoenix.tv.presenter.recommendation.ProgramsRowPresenterImpl
import com.zenrorio.phoenix.tv.utils.IntervalUpdateUtils
import com.zenrorio.phoenix.tv.view.recommendation.BannerListRow
import com.zenrorio.phoenix.tv.view.recommendation.BannerObjectImpl
import com.zenrorio.phoenix.tv.view.recommendation.interfaces.BannerObject
import com.zenrorio.phoenix.util.DisposableManager
import com.zenrorio.phoenix.util.logd
import com.zenrorio.phoenix.util.unsubscribeOnDestroyExt
import com.zenrorio.tricoloronline.R

import io.reactivex.Completable
import io.reactivex.Observable
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Function3
import io.reactivex.schedulers.Schedulers

@InjectViewState
class Recom_ver_2_pres : BasePresenter<RecommendationFragment_ver2>(), BaseOnItemViewClickedListener<ListRow> {

    /**
     * Chooses the view command from the banner's action: a channel starts the player, a broadcast
     * program opens its content card, and a promotion opens with the banner description. UNDEFINED
     * and RECOMMENDATIONS do nothing beyond the analytics event and log.
     */
    private val onBannerClickListener = object : BannerListRowPresenter.OnBannerItemClickedListener {
        override fun onBannerClicked(impl: BannerObjectImpl) {
            FirebaseHelperImpl.instance.messageBuilder
                    .sendEvent(FirebaseHelper.EventRecomendation.RECOMM_FEATURED_BANNER_PRESSED.event)
            ("onBannerClickListener clicked: " + impl.action).logd(TAG)
            when (impl.action) {
                BannerObjectImpl.Action.UNDEFINED -> {
                }
                BannerObjectImpl.Action.RECOMMENDATIONS -> {
                }
                // The resolved fields are typed Any, so the type check skips banners whose
                // resolved value is not a real Channel.
                BannerObjectImpl.Action.CHANNEL -> {
                    val channel = impl.channel
                    if (channel is Channel) {
                        viewState.runPlayerForChannel(channel)
                    }
                }
                BannerObjectImpl.Action.BROADCASTPROGRAM -> {
                    val epgEvent = impl.epgEvent
                    if (epgEvent is EpgEvent) {
                        viewState.showContentCard(epgEvent)
                    }
                }
                BannerObjectImpl.Action.PROMOTION -> {
                    val restPromotion = impl.restPromotion
                    if (restPromotion is RestPromotion) {
                        viewState.openPromotion(restPromotion, impl.description)
                    }
                }
            }
        }
    }

    /**
     * Used only as the lookup text passed to getCategoryKey to find the recommendation category.
     */
    private val genreRecommendation = "\u0420\u0435\u043a\u043e\u043c\u0435\u043d"

    fun getRecommendCategoryKey(): String {
        return App.instance.channelsProvider.getCategoryKey(genreRecommendation)
    }

    private fun getBannerObjects(): Observable<RestFeeds> {
        return App.instance.recomendationProvider
                .loadRecomendations()
    }

    /**
     * Carries the three resolved values of one recommendation through zip, together with its
     * poster, description and action, until it becomes a BannerObjectImpl.
     */
    class ZipRecommendstionObject(val channel: Any, val epgEvent: Any, val promotion: Any) {
        /**
         * Always assigned inside the zip function before the object is emitted, so later mapping
         * never reads it uninitialised.
         */
        lateinit var action: BannerObjectImpl.Action
        var description: String? = null
        var posterUrl: String? = null
    }

    private fun restRecommendationToZip(): (RestRecomendation) -> Observable<ZipRecommendstionObject> {
        return {
            // Emits only after all three resolved sources emit, pairing their values in order, so
            // a source that never emits holds back that banner.
            Observable.zip(
                    it.getResolvedChannel(),
                    it.getResolvedEpgEvent(),
                    it.getResolvedPromotion(),
                    Function3 { channel, epgEvent, promotion ->

                        ZipRecommendstionObject(channel, epgEvent, promotion).apply {
                            this.posterUrl = it.posterUrl
                            this.description = it.description
                            // Unknown feed types fall back to UNDEFINED
                            this.action =
                                    try {
                                        // The feed type is matched by upper-cased name, e.g.
                                        // "channel" becomes "CHANNEL" and gives Action.CHANNEL,
                                        // while "foo" makes valueOf throw and falls back to
                                        // UNDEFINED.
                                        BannerObjectImpl.Action.valueOf(it.feedType.toUpperCase())
                                    } catch (e: IllegalArgumentException) {
                                        BannerObjectImpl.Action.UNDEFINED
                                    }
                        }
                    }
            )
        }
    }

    private fun loadRecommendationBanners(): Completable {
        // Sorts the feed by position, flattens it into single recommendations, resolves each one
        // and collects the banners into one list for setBanners on the main thread. On error it
        // logs, shows the three local fallback banners and then completes normally, so steps
        // chained after it still run.
        return getBannerObjects()
                .subscribeOn(Schedulers.newThread())
                .doOnSubscribe { "start getting banners".logd(TAG) }
                .doOnNext { "finish getting banners".logd(TAG) }
                .map { it.getRestRecommendations().sortedBy { it.position } }
                .flatMapIterable { it }
                // Skip recommendations that have neither a poster nor a description
                .filter {
                    // A recommendation passes if it has either part, e.g. a null poster with the
                    // description "x" is kept, while null or empty values for both drop it.
                    !it.posterUrl.isNullOrEmpty() || !it.description.isNullOrEmpty()
                }
                .doOnNext { "before zip".logd(TAG) }
                .flatMap(restRecommendationToZip())
                .map { impl -> BannerObjectImpl(impl.action, impl.posterUrl, impl.channel, impl.description, impl.promotion, impl.epgEvent) }
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { onBannerObjectCreateSucceed(it) }
                .doOnError { onLoadError(it); onBannerObjectCreateSucceed(getMockBanners()) }
                .onErrorReturn { mutableListOf() }
                .ignoreElement()
    }

    /**
     * The drawable resource ids are turned into strings and placed in posterUrl, so these banners
     * carry resource ids rather than web addresses.
     */
    private fun getMockBanners(): ArrayList<BannerObjectImpl> {
        val imageArchiveId = ResourceHelper.getDrawableIdentifier("banner_archive")
        val imagePauseId = ResourceHelper.getDrawableIdentifier("banner_pause")
        val imageReplayId = ResourceHelper.getDrawableIdentifier("banner_replay")

        return arrayListOf(
                BannerObjectImpl(posterUrl = imageArchiveId.toString()),
                BannerObjectImpl(posterUrl = imagePauseId.toString()),
                BannerObjectImpl(posterUrl = imageReplayId.toString()))
    }

    private fun onRowGetSuccess(list: List<CategoryWithChannels>) {
        App.logger.d(TAG, "recomendationRowCopletable: onRowGetSuccess")
        list.forEach {
            // Categories with no channels get no row.
            if (it.channels.isNotEmpty()) {
                viewState.setRow(it.channels, it.name)
            }
        }
    }

    private fun onRecomendationRowGetSuccess(channels: List<Channel>) {
        App.logger.d(TAG, "recomendationRowCopletable: setRecommendationRow")
        if (channels.isNotEmpty()) {
            viewState.setRecommendationRow(channels)
        } else {
            // With no recommended channels, the view gets an empty-row message under the
            // recommendation category value instead of a channel row.
            viewState.setEmptyRow(1, IChannelsProvider.CATEGORIES.RECOMMENDATION.value, ResourceHelper.getString(R.string.recomm_msg_list_empty))
        }
    }

    private fun onLoadError(throwable: Throwable) {
        App.logger.e(TAG, "onLoadError: ", throwable)
    }

    private fun onBannerObjectCreateSucceed(bannerObjects: List<BannerObject>) {
        App.logger.d(TAG, "updateBannerRow: setBanners")
        viewState.setBanners(bannerObjects)
    }

    private fun getRecomendationRowCopletable(): Completable {
        // fromCallable defers the provider call until subscription, so the call happens only when
        // this step is reached in the chain.
        return Single.fromCallable { App.instance.channelsProvider.getChannels(getRecommendCategoryKey()) }
                .doOnSubscribe { "start getting recom".logd(TAG) }
                .doOnSuccess { "finish getting recom".logd(TAG) }
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { if (it != null ) onRecomendationRowGetSuccess(it) }
                .doOnError { onLoadError(it) }
                .ignoreElement()
    }

    /**
     * Queries popular channels on the io scheduler and delivers the list to onPopularRowGetSuccess
     * on the main thread.
     */
    private fun getPopularRowCompletable(): Completable {
        return App.appDatabase.getAllPopularsWithChannel()
                .doOnSubscribe { "start getting populars".logd(TAG) }
                .doOnSuccess { "finish getting populars".logd(TAG) }
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess { onPopularRowGetSuccess(it) }
                .ignoreElement()
    }

    private fun onPopularRowGetSuccess(list: List<Channel>) {
        if (list.isNotEmpty()) {
            viewState.setPopularRow(list)
        } else {
            // Same fallback as the recommendation row, but for the popular category.
            viewState.setEmptyRow(2, IChannelsProvider.CATEGORIES.POPULAR.value, ResourceHelper.getString(R.string.recomm_msg_list_empty))
        }
    }

    private fun createRows() {
        // take(1) waits for the first channels emission and then stops listening to it. The
        // andThen chain runs the banners, recommendation row, popular row and progress-bar steps
        // strictly in order, each starting only after the one before completes. The change
        // subscription is added on success and on error alike.
        App.instance.channelsProvider.channelsChangedObservable
                .take(1)
                .doOnNext { DisposableManager.deleteOnDestroy(dispose) }
                .flatMapCompletable { loadRecommendationBanners() }
                .andThen(getRecomendationRowCopletable())
                .andThen(getPopularRowCompletable())
                .andThen(Completable.fromAction { viewState.hideLoadChannelsProgressBar() })
                .subscribe({ addChannelsChangedSubscription() }, { addChannelsChangedSubscription(); DisposableManager.deleteOnDestroy(dispose) })
                .unsubscribeOnDestroyExt()
    }

    /**
     * Every change event from any of the three merged sources makes the view refresh all its rows.
     * The subscription lasts until destroy.
     */
    fun addChannelsChangedSubscription() {
        getChannelOrCurrentFollowingChangedObservable()
                    .subscribe { viewState.updateRows() }
                    .unsubscribeOnDestroyExt()
    }

    private fun getChannelOrCurrentFollowingChangedObservable(): Observable<Any> {
        return Observable.merge(App.instance.channelsProvider.channelsChangedObservable, App.instance.epgProvider.onCurrentFollowingChangedListener, App.instance.channelsProvider.contentStatusChangedSubject)
    }

    private fun getGetAllCategories(): Completable {
        return  App.appDatabase.getCategoryesWithChannels()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSuccess{ onRowGetSuccess(it) }
                .ignoreElement()
    }

    /**
     * Only Channel items react to a click; this presenter is passed to the programs row presenter
     * as its click listener.
     */
    override fun onItemClicked(itemViewHolder: Presenter.ViewHolder?, item: Any?, rowViewHolder: RowPresenter.ViewHolder?, row: ListRow?) {
        if (item is Channel)
            viewState.runPlayerForChannel(item)
    }

    private fun getProgramsRowPresenter(): ProgramsRowPresenterImpl {
        return ProgramsRowPresenterImpl(FocusHighlight.ZOOM_FACTOR_SMALL, this).also { it.setHeaderPresenter(ProgramRowHeaderPresenter()) }
    }

    private fun getBannerListRowPresenter(): BannerListRowPresenterImpl {
        return BannerListRowPresenterImpl(FocusHighlight.ZOOM_FACTOR_NONE).apply {
            setOnBannerClickListener(onBannerClickListener)
        }
    }

    var dispose: Disposable? = null

    /**
     * Rows are matched by class: BannerListRow rows use the banner presenter with no focus zoom,
     * and ListRow rows use the programs presenter with small zoom and a custom header.
     */
    private fun getClassPresenterSelector(): ClassPresenterSelector {
        return ClassPresenterSelector().apply {
            addClassPresenter(BannerListRow::class.java, getBannerListRowPresenter())
            addClassPresenter(ListRow::class.java, getProgramsRowPresenter())
        }
    }

    private fun getMainAdapter(): ArrayObjectAdapter {
        return ArrayObjectAdapter(getClassPresenterSelector())
    }

    /**
     * Sends the view a new adapter with the row presenter selector; rows are set later through the
     * view-state row commands.
     */
    fun createMainAdapter() {
        viewState.setMainAdapter(getMainAdapter())
    }
    /**
     * Each interval emission reloads the banners. Because loadRecommendationBanners turns errors
     * into completion, a failed reload does not end this subscription.
     */
    @SuppressLint("CheckResult")
    fun startIntervalLoadBanners() {
        IntervalUpdateUtils.getInstance().intervalUpdatePublishSubject
                .doOnNext { "interval update banners".logd(TAG) }
                .flatMapCompletable { loadRecommendationBanners() }
                .subscribe{"finished interval update banners".logd(TAG)}
                .unsubscribeOnDestroyExt()
    }

    fun loadRows() {
        createRows()
    }

    /**
     * Reloads only the popular row, apart from the createRows chain, and registers the
     * subscription to be disposed on destroy.
     */
    fun updatePopularRow() {
        DisposableManager.deleteOnDestroy(getPopularRowCompletable().subscribe())
    }
}
