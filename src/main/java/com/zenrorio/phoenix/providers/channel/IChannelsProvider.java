package com.zenrorio.phoenix.providers.channel;

import com.zenrorio.phoenix.Channel;
import com.zenrorio.phoenix.helpers.ResourceHelper;
import com.zenrorio.tricoloronline.R;

import java.util.List;
import java.util.Map;

import io.reactivex.Completable;
import io.reactivex.Single;
import io.reactivex.subjects.BehaviorSubject;

/**
 * Phoenix's channel list: categories and their channels from the MDS, the service id / MDS id
 * lookups and the change subjects. App.getInstance().getChannelsProvider() serves it.
 */
public interface IChannelsProvider {

    /** The lcn of the operator's info channel. */
    int INFO_CHANNEL_LCN = 0;

    /**
     * ALL's literal name is the text that getAllCategoryKey searches for.
     */
    public enum CATEGORIES {
        ALL("Все"),
        /**
         * These names are resolved once, when the enum class is first loaded.
         */
        RECOMMENDATION(ResourceHelper.getString(R.string.recomm_list_recommended)),
        POPULAR(ResourceHelper.getString(R.string.recomm_list_popular))
        ;

        private String name;

        CATEGORIES(String name) {
            this.name = name;
        }

        public String getValue() {
            return name;
        }
    }

    /** Kotlin-style access to the constant, as the Java provider reads it. */
    Companion Companion = new Companion();

    final class Companion {
        public int getINFO_CHANNEL_LCN() {
            return INFO_CHANNEL_LCN;
        }
    }

    String getCategoryName(String id);

    BehaviorSubject<ChangeContentSubjects.SubjectValues> getContentStatusChangedSubject();

    BehaviorSubject<ChangeContentSubjects.SubjectValues> getChannelsChangedObservable();

    List<String> getCategories();

    List<Channel> getChannels(String categoryId);

    Single<String> getCategoryIdForChannel(Channel channel);

    String getChannelServiceIdByMdsId(String mdsId);

    String getChannelMdsIdByServiceId(String serviceId);

    Channel getChannel(String serviceId);

    String getCategoryKey(String categoryName);

    String getAllCategoryKey();

    void finishSubscriptions();

    Map<String, Channel> getAllChannels();

    int getInfoChannelLcn();

    void init();

    Completable restoreChannels();

    Completable loadChannels();

    void startIntervalFullChannelsUpdate();
}
