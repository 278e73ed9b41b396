package app.database.dao;

import entity.PopularChannel;

import io.reactivex.Single;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface PopularChannelDao {
    Object getPopularChannels(Continuation<? super List<PopularChannel>> continuation);

    /**
     * Emits an error rather than null when no row matches.
     */
    Single<PopularChannel> getChannel(String channelId);

    long insert(PopularChannel channel);
}
