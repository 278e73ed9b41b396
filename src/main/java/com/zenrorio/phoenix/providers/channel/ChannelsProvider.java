/*
 * Keeps the in-memory channel catalogue: categories in position order, each with its channels
 * de-duplicated by content id and sorted by LCN, plus lookups between channel id and service id.
 * restoreChannels rebuilds the catalogue from the app database. loadChannels fetches categories
 * from the MDS service, compares them with the database, and writes and restores them only when
 * they differ. DRM content-status and auth changes are applied to every channel, and observers are
 * told through two BehaviorSubjects. init creates those subjects and the CompositeDisposable, so
 * it must run before status updates, restores or interval updates. getChannelsChangedObservable
 * triggers init on its own when it has not run yet.
 */
package com.zenrorio.phoenix.providers.channel;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import android.util.Log;
import android.util.Pair;

import com.zenrorio.core.drm.DrmInteractor;
import com.zenrorio.core.mds.api.MDSInteractor;
import com.zenrorio.core.mds.models.Category;
import com.zenrorio.core.room.CategoryWithChannels;
import com.zenrorio.drminteractorlib.ContentDesc;
import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.phoenix.tv.utils.IntervalUpdateUtils;
import com.zenrorio.tricoloronline.R;

import io.reactivex.Completable;
import io.reactivex.Observable;
import io.reactivex.Single;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.Contract;

/**
 * Category and channel state lives in plain maps. _channels doubles as the lock for building and
 * updating channel lists.
 */
@Deprecated
public class ChannelsProvider implements IChannelsProvider {

    public static final String TAG = "ChannelsProvider";


    /**
     * Category id → channel list. The key order follows category position, because
     * createChannelsCollection sorts the categories before inserting them.
     */
    private final Map<String, List<Channel>> _channels = new LinkedHashMap<>();
    /**
     * Category id → Category, in position order. getCategories and getCategoryName read it.
     */
    private Map<String, Category> _categories = new LinkedHashMap<>();
    /**
     * Service id → channel across all categories. A channel listed in several categories keeps the
     * entry from the last category processed.
     */
    private Map<String, Channel> _allChannels = new HashMap<>();

    /**
     * Channel id → service id for every channel read, including duplicates that were dropped from
     * the category lists.
     */
    private HashMap<String, String> serviceIdByID = new HashMap<>();
    /**
     * Service id → channel id, filled only for channels that were kept in a list.
     */
    private HashMap<String, String> idByserviceId = new HashMap<>();

    /**
     * Both subjects are null until init runs.
     */
    private BehaviorSubject channelsChangedSubject;
    private BehaviorSubject contentStatusChangedSubject;

    private CompositeDisposable subscribes;

    @Contract(pure = true)
    private Map<String, List<Channel>> getChannelsMap() {
        return _channels;
    }

    @Override
    public String getCategoryName(String id) {
        if (!_categories.containsKey(id)) {
            return "";
        }
        return _categories.get(id).getName();
    }


    /**
     * init assigns the subject before it calls back into this method, so the lazy call does not
     * recurse.
     */
    @Override
    public BehaviorSubject<ChangeContentSubjects.SubjectValues> getChannelsChangedObservable() {
        if (channelsChangedSubject == null) {
            init();
        }
        return channelsChangedSubject;
    }

    /**
     * Returns null until init has run.
     */
    @Override
    public BehaviorSubject<ChangeContentSubjects.SubjectValues> getContentStatusChangedSubject() {
        return contentStatusChangedSubject;
    }

    /**
     * A copy of the keys in category position order, so callers can change it freely.
     */
    @Override
    public List<String> getCategories() {
        return new ArrayList<>(_categories.keySet());
    }

    /**
     * Each call replaces both subjects and the disposable set.
     */
    @Override
    public void init() {
        subscribes = new CompositeDisposable();
        channelsChangedSubject = BehaviorSubject.create();
        contentStatusChangedSubject = BehaviorSubject.create();

        subscribes.add(getChannelsChangedObservable().subscribe(
                subjectValue -> App.getLogger().d(TAG, "channelsChangedSubject: "),
                throwable -> {
                }));

        // An auth change recomputes statuses by asking the DRM interactor for its current status
        // array.
        subscribes.add(DrmInteractor.Companion.getInstance().getAuthStatusChangedBehaviorSubject()
                .subscribeOn(Schedulers.newThread())
                .subscribe(drmStatus -> {
                    App.getLogger().d(TAG, "getAuthStatusChangedBehaviorSubject: next");
                    updateContentStatuses();
                }));

        subscribes.add(DrmInteractor.Companion.getInstance().getContentStatusesChangedBehaviorSubject()
                .doOnNext(s -> App.getLogger().d(TAG, "getContentStatusesChangedBehaviorSubject"))
                .subscribe(
                        this::updateContentStatuses,
                        throwable -> Log.e(TAG, "init: " + throwable.getMessage())));
    }

    /**
     * An empty database result leaves the existing in-memory catalogue unchanged, and no status
     * update or signal follows. Each database emission completes its inner Completable right away.
     */
    @Override
    public Completable restoreChannels() {
        App.getLogger().d(TAG, "restoreChannels: ");

        return App.appDatabase.getCategoryesWithChannels()
                .flatMapCompletable(categories -> completableObserver -> {
                    App.getLogger().d(TAG, "restoreChannels: updateContentStatuses ");
                    if (!categories.isEmpty()) {
                        createChannelsCollection(new ArrayList<>(categories));
                        updateContentStatuses();
                    }

                    completableObserver.onComplete();
                });
    }

    /**
     * Returns the first category, in position order, whose name contains categoryName as a
     * substring, or "" if none does. It reads through the provider registered in App rather than
     * through this instance's maps.
     */
    @Override
    public String getCategoryKey(@NonNull String categoryName) {
        long tm = System.currentTimeMillis();
        String categoryKey = "";
        List<String> keys = App.getInstance().getChannelsProvider().getCategories();
        for (String key : keys) {
            String name = App.getInstance().getChannelsProvider().getCategoryName(key);
            if (name != null && name.contains(categoryName)) {
                categoryKey = key;
                App.getLogger().d(TAG, "getCategoryKey: " + (System.currentTimeMillis() - tm));
                return categoryKey;
            }
        }
        App.getLogger().d(TAG, "getCategoryKey: " + (System.currentTimeMillis() - tm));
        return categoryKey;
    }

    @Override
    public String getAllCategoryKey() {
        String allCategoryKey = getCategoryKey("Все");
        if (allCategoryKey.isEmpty() && !getCategories().isEmpty()) {
            // Falls back to the first category. With no categories at all, the key stays "".
            allCategoryKey = getCategories().get(0);
        }
        return allCategoryKey;
    }

    /**
     * Only channelsChangedSubject gets onComplete. After dispose, the set disposes anything added
     * to it later.
     */
    @Override
    public void finishSubscriptions() {
        if (subscribes != null && !subscribes.isDisposed()) {
            channelsChangedSubject.onComplete();
            subscribes.dispose();
        }
    }

    /**
     * Writes to the database and restores only when the pair says the data changed and its list is
     * non-empty. For example, an empty network result maps to (true, []) and never overwrites
     * stored data.
     */
    private Completable compareLists(List<Category> categories) {
        Long tsLong = System.currentTimeMillis();
        return App.appDatabase.getCategoryesWithChannels().subscribeOn(Schedulers.computation())
                .map(getChannelsListPairFunction(categories))
                .flatMapCompletable(stringListPair -> {
                    if(!stringListPair.second.isEmpty()) {
                        if (stringListPair.first) {

                            updateDatabaseChannels(categories);
                            return restoreChannels();
                        }
                    }
                    return Completable.complete();
                });
    }

    @NonNull
    private Function<List<CategoryWithChannels>, Pair<Boolean, ? extends List> > getChannelsListPairFunction(List<Category> categories) {
        return importantNew -> {
            if (!importantNew.isEmpty() && !categories.isEmpty()) {
                if (importantNew.size() != categories.size()) {
                    return new Pair<>(true, categories);
                }
                HashSet<TempChannel> importantList = prepareDatabaseChannels(importantNew);
                HashSet<TempChannel> newList = prepareNewRestChannels(categories);
                return checkChannelsSimilarity(categories, importantList, newList);
            }
            return new Pair<>(true, categories);
        };
    }

    @NonNull
    private Pair<Boolean, ? extends List> checkChannelsSimilarity(List<Category> categories, HashSet<TempChannel> importantList, HashSet<TempChannel> newList) {
        // Equal sizes plus containsAll mean the two sets are equal. For example, three stored and
        // three new channels that differ only in one banner URL fail containsAll, so the result is
        // (true, categories).
        if (newList.size() == importantList.size() && importantList.containsAll(newList)) {
            return new Pair<>(false, new ArrayList<>());
        } else {
            return new Pair<>(true, categories);
        }
    }

    @NonNull
    private HashSet<TempChannel> prepareNewRestChannels(List<Category> categories) {
        HashSet<TempChannel> newList = new HashSet<>();
        for (Category category : categories) {
            for (Channel channel : category.getChannels()) {
                if (channel.getStreamUrl() != null) {
                    newList.add(new TempChannel(channel.getId(), channel.getContentId(), channel.getStreamUrl(), channel.getName(), channel.getBannerUrl()));
                }
            }
        }
        return newList;
    }

    @NonNull
    private HashSet<TempChannel> prepareDatabaseChannels(List<CategoryWithChannels> importantNew) {
        HashSet<TempChannel> importantList = new HashSet<>();
        for (Category category : importantNew) {
            for (Channel channel : category.getChannels()) {
                importantList.add(new TempChannel(channel.getId(), channel.getContentId(), channel.getStreamUrl(), channel.getName(), channel.getBannerUrl()));
            }
        }
        return importantList;
    }

    /**
     * Every load error is retried after 10 seconds, with no limit. Each channel is tagged with its
     * category id before comparison, so the comparison and the stored data both see that id.
     */
    @Override
    public Completable loadChannels() {
        App.getLogger().d(TAG, "loadChannels: ");

        return MDSInteractor.Companion.getInstance().loadCategoriesWithChannels()
                .retryWhen(objectFlowable -> objectFlowable.flatMap(err -> Observable.timer(10000, TimeUnit.MILLISECONDS)))
                .map(categories -> {
                    for (Category category : categories) {
                        for (Channel channel : category.getChannels()) {
                            channel.setListId(category.getId());
                        }
                    }
                    return categories;
                })
                .flatMapCompletable(this::compareLists);
    }

    private void updateContentStatuses() {
        updateContentStatuses(DrmInteractor.Companion.getInstance().getContentStatuses());
    }

    /**
     * Descriptors are keyed by content id, and for a repeated id the last one wins.
     */
    private void updateContentStatuses(ContentDesc[] contentDescs) {
        App.getLogger().d(TAG, "updateContentStatuses: ");
        Map<String, ContentDesc> cnentDescriptors = new HashMap<>();
        for (ContentDesc desc : contentDescs) {
            App.getLogger().d(TAG + " updateContentStatuses ", desc.contentId + " " + desc);
            cnentDescriptors.put(desc.contentId, desc);
        }

        // Fallback for channels without a matching descriptor: UNKNOWN when authorized, UNPAID
        // otherwise.
        ContentDesc.ContentStatus status = (DrmInteractor.Companion.getInstance().isAuthorized())
                ? ContentDesc.ContentStatus.UNKNOWN
                : ContentDesc.ContentStatus.UNPAID;

        synchronized (_channels) {
            if (!_channels.isEmpty()) {
                for (List<Channel> channels : _channels.values()) {
                    for (Channel channel : channels) {
                        if (channel.getContentId() == null) continue;
                        // Hyphens are removed before lookup, so a channel content id "ab-12"
                        // matches a descriptor keyed "ab12".
                        String contentId = channel.getContentId().replace("-", "");
                        // Descriptor values are copied only while authorized. Otherwise all three
                        // statuses take the fallback value.
                        if (cnentDescriptors.containsKey(contentId) && DrmInteractor.Companion.getInstance().isAuthorized()) {
                            ContentDesc contentDesc = cnentDescriptors.get(contentId);

                            channel.setContentStatus(contentDesc.status);
                            channel.setCatchupStatus(contentDesc.catchup);
                            channel.setStartOverStatus(contentDesc.startover);
                            channel.setDaysDepthInDays(contentDesc.catchupDepthInDays);
                            channel.setDeviationInHours(contentDesc.catchUpDeviationInHours);

                        } else {
                            int lcn = channel.getLcn();

                            int infoChannelLcn = App.getInstance().getChannelsProvider().getInfoChannelLcn();
                            channel.setContentStatus(status);
                            channel.setCatchupStatus(status);
                            channel.setStartOverStatus(status);
                        }
                    }
                }
                // The expiry update and both signals are emitted while still holding the _channels
                // lock, and only when there are channels to update.
                updateExpireTime();
                contentStatusChangedSubject.onNext(true);
                channelsChangedSubject.onNext(new Object());
            }
        }
    }

    private void updateExpireTime() {
        App.appDatabase.updateExpireTime();
    }

    /**
     * The log reports the category count and the channel count of the first category only.
     */
    private void updateDatabaseChannels(List<Category> categories) {
        App.getLogger().d(TAG, "updateDatabaseChannels: " + categories.size()
                + " channels size: " + (categories.size() != 0 ? categories.get(0).getChannels().size() : ""));
        App.appDatabase.updateCategoriesWithChannels(categories);
    }

    /**
     * Returns a copy of the category's list, or an empty list for an unknown id.
     */
    @Override
    public List<Channel> getChannels(@NonNull String categoryId) {
        if (getChannelsMap() != null) {
            if (getChannelsMap().get(categoryId) != null) {
                return new ArrayList<Channel>(getChannelsMap().get(categoryId));
            } else {
                return new ArrayList<>();
            }
        }
        return new ArrayList<>();
    }

    @Override
    public Single<String> getCategoryIdForChannel(@NonNull Channel channel) {
        // For an unknown service id it answers with the category whose name contains "Все", or "1"
        // if there is none. Otherwise the stored channel id must parse as an int, and at least one
        // category must exist for get(0).
        if (getChannelMdsIdByServiceId(channel.getServiceID()) == null) {
            String key = getCategoryKey("Все");
            return Single.just(key.isEmpty() ? "1" : key);
        }
        return App.appDatabase.getCategoryForChannel(Integer.parseInt(getChannelMdsIdByServiceId(channel.getServiceID())), App.getInstance().getChannelsProvider().getCategories().get(0))
                .subscribeOn(Schedulers.computation())
                .map(Object::toString);
    }

    @Override
    public String getChannelServiceIdByMdsId(String mdsId) {
        return serviceIdByID.get(mdsId);
    }

    @Override
    public String getChannelMdsIdByServiceId(@NonNull String serviceId) {
        return idByserviceId.get(serviceId);
    }

    /**
     * Sorts the given list in place by position. Within each category the first channel for a
     * content id wins, with SNT standing in for an empty or null content id. For example, two
     * channels with content id "x" at LCN 5 then LCN 3 keep only the LCN 5 one. The kept channels
     * are then sorted by ascending LCN. The locks are taken in the order _allChannels, then
     * _channels.
     */
    private void createChannelsCollection(List<Category> categoriesIdToCategoryMap) {
        App.getLogger().d(TAG, "createChannelsCollection categoriesIdToCategoryMap size: " + categoriesIdToCategoryMap.size());
        serviceIdByID.clear();
        idByserviceId.clear();
        synchronized (_categories) {
            _categories.clear();
        }
        synchronized (_allChannels) {
            synchronized (_channels) {
            _allChannels.clear();
            _channels.clear();
            Collections.sort(categoriesIdToCategoryMap, (o1, o2) -> o1.getPosition() - o2.getPosition());

            for (Category category : categoriesIdToCategoryMap) {
                _categories.put(category.getId(), category);

                LinkedHashMap<String, Channel> channelsMap = new LinkedHashMap<>();

                for (Channel channel : category.getChannels()) {
                    serviceIdByID.put(channel.getId(), channel.getServiceID());

                    String contentId = channel.getContentId();
                    if (contentId == null || contentId.isEmpty()) {
                        contentId = channel.getSNT().toString();
                    }
                    if (!channelsMap.containsKey(contentId)) {
                        channelsMap.put(contentId, channel);
                    }

                }

                List<Channel> values = new ArrayList<>(channelsMap.values());
                Collections.sort(values, (lhs, rhs) -> {
                    return lhs.getLcn() - rhs.getLcn();
                });


                for (Channel channel : values) {
                    _allChannels.put(channel.getServiceID(), channel);

                    idByserviceId.put(channel.getServiceID(), channel.getId());
                }
                _channels.put(category.getId(), values);
            }
            }
        }
    }

    @Override
    @Nullable
    public Channel getChannel(@NonNull String serviceId) {
        return _allChannels.get(serviceId);
    }

    /**
     * Returns the live map, not a copy, so callers see later rebuilds.
     */
    @Override
    public Map<String, Channel> getAllChannels() {
        return _allChannels;
    }

    @Override
    public int getInfoChannelLcn() {
        return Companion.getINFO_CHANNEL_LCN();
    }

    /**
     * subscribes must exist, so init must run first. Each interval tick starts a full
     * loadChannels, and flatMapCompletable lets ticks run concurrently.
     */
    @Override
    public void startIntervalFullChannelsUpdate() {
        subscribes.add(getChannelUpdateCompletable(10)
                .doFinally(() -> App.getLogger().d(TAG, "startIntervalFullChannelsUpdate: finally"))
                .subscribe(
                        () -> App.getLogger().d(TAG, "startIntervalFullChannelsUpdate: complete"),
                        throwable -> Log.e(TAG, "startIntervalFullChannelsUpdate: " + throwable.getMessage())));
    }

    private Completable getChannelUpdateCompletable(int seconds) {
        return IntervalUpdateUtils.getInstance().getIntervalUpdatePublishSubject()
                .flatMapCompletable(aLong -> loadChannels());
    }

    /**
     * Orders true after false and returns 0 for equal values.
     */
    private int compareBooleans(boolean firstBool, boolean secondBool) {
        if (firstBool == secondBool) {
            return 0;
        } else if (firstBool) {
            return 1;
        } else {
            return -1;
        }
    }

    /**
     * Value tuple used for set comparison of stored and fetched channels. Every field except id
     * turns null into "", so hashCode needs a non-null id.
     */
    class TempChannel {
        private final String id;
        private final String contentId;
        private final String bannerUrl;
        private final String channelName;
        private final String streamUrl;

        TempChannel(String id, String contentId, String streamUrl, String channelName, String bannerUrl) {
            this.id = id;
            this.contentId = contentId != null ? contentId : "";
            this.streamUrl = streamUrl != null ? streamUrl : "";
            this.channelName = channelName != null ? channelName : "";
            this.bannerUrl = bannerUrl != null ? bannerUrl : "";
        }

        @Override
        public int hashCode() {
            // Sums the same five field hashes that equals compares, so equal tuples hash alike.
            return id.hashCode() + contentId.hashCode() + streamUrl.hashCode() + bannerUrl.hashCode() + channelName.hashCode();
        }

        @Override
        public boolean equals(Object object) {
            // Casts without a type check, so it expects only TempChannel arguments, as in these
            // HashSets.
            TempChannel tempChannel = (TempChannel) object;
            return id.equals(tempChannel.id)
                    && contentId.equals(tempChannel.contentId)
                    && streamUrl.equals(tempChannel.streamUrl)
                    && bannerUrl.equals(tempChannel.bannerUrl)
                    && channelName.equals(tempChannel.channelName);
        }
    }

    /**
     * Returns null. Both _NEW accessors provide no subject.
     */
    public BehaviorSubject<ChangeContentSubjects.SubjectValues> getChannelsChangedObservable_NEW() {
        return null;
    }

    public BehaviorSubject<ChangeContentSubjects.SubjectValues> getContentStatusChangedSubject_NEW() {
        return null;
    }
}
