/*
 * Declares one call that sends a statistics event as an Observable. The event carries screen,
 * media, season, episode, category and filter ids, plus event type, name, status, list type,
 * params and position. StatisticsSenderDefaults replaces the arguments chosen by a bitmask with
 * fixed defaults and then forwards every value to the given sender's sendStatisticToServer.
 */
package app.statistics2;

import io.reactivex.Observable;

import java.util.Map;

public interface StatisticsSender {
    Observable sendStatisticToServer(Integer screenId, int eventType, String name, Integer mediaId, Integer seasonId, Integer episodeId, Integer categoryId, Integer filterId, int status, int listType, Map params, int position);

    public abstract class StatisticsSenderDefaults {
        /**
         * Each mask bit replaces one argument with its default. Bit 1 sets screenId to null and
         * bit 4 sets name to null. Bits 8, 16, 32, 64 and 128 set mediaId, seasonId, episodeId,
         * categoryId and filterId to null. Bit 2 sets eventType to 7, bit 256 sets status to 10,
         * bit 512 sets listType to 0 and bit 2048 sets position to 1. For example, mask 258 (2 +
         * 256) sends eventType 7 and status 10 and keeps the other arguments as passed.
         */
        public static Observable sendStatisticToServer(StatisticsSender statisticsSender,
                Integer screenId,
                int eventType,
                String name,
                Integer mediaId,
                Integer seasonId,
                Integer episodeId,
                Integer categoryId,
                Integer filterId,
                int status,
                int listType,
                Map params,
                int position,
                int mask,
                Object obj) {
            // A non-null obj always throws, so callers pass null here.
            if (obj != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: sendStatisticToServer");
            } else {
                Integer defaultedScreenId = (mask & 1) != 0 ? null : screenId;
                int defaultedEventType = (mask & 2) != 0 ? 7 : eventType;
                String defaultedName = (mask & 4) != 0 ? null : name;
                Integer defaultedMediaId = (mask & 8) != 0 ? null : mediaId;
                Integer defaultedSeasonId = (mask & 16) != 0 ? null : seasonId;
                Integer defaultedEpisodeId = (mask & 32) != 0 ? null : episodeId;
                Integer defaultedCategoryId = (mask & 64) != 0 ? null : categoryId;
                Integer defaultedFilterId = (mask & 128) != 0 ? null : filterId;
                int defaultedStatus = (mask & 256) != 0 ? 10 : status;
                int defaultedListType = (mask & 512) != 0 ? 0 : listType;
                // Bit 1024 is not tested, so params is forwarded as given for any mask.
                int defaultedPosition = (mask & 2048) != 0 ? 1 : position;
                return statisticsSender.sendStatisticToServer(
                        defaultedScreenId,
                        defaultedEventType,
                        defaultedName,
                        defaultedMediaId,
                        defaultedSeasonId,
                        defaultedEpisodeId,
                        defaultedCategoryId,
                        defaultedFilterId,
                        defaultedStatus,
                        defaultedListType,
                        params,
                        defaultedPosition
                );
            }
        }
    }
}
