package app.ads;

import com.zenrorio.channels.model.ads.Scte35;

import java.util.List;

import ads.banner.BannerType;
import kotlin.coroutines.Continuation;

public interface AdScheduler {

    String buildAdUrl(BannerType type, String template);

    /**
     * The Boolean outcome arrives through the continuation, not the Object return.
     */
    Object insertAds(BannerType type, String streamId, List<String> adsList, Continuation<? super Boolean> continuation);

    Object scheduleScte35(String streamId, List playerParams, Scte35 scte35, Continuation<? super Boolean> continuation);
}
