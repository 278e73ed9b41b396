/*
 * Declares access to channel popularity counts: a suspendable top list, an Rx lookup of one
 * channel, and a blocking insert that returns the row id.
 */
package app.database.dao;

import com.zenrorio.database.models.EntityPopularChannels;

import io.reactivex.Single;

import java.util.List;

import kotlin.coroutines.Continuation;

public interface PopularChannelDao {
    Object getPopularChannels(Continuation<? super List<EntityPopularChannels>> continuation);

    Single<EntityPopularChannels> getChannel(String channelId);

    long insert(EntityPopularChannels channel);
}
