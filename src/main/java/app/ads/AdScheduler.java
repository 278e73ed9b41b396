package app.ads;

import com.zenrorio.channels.model.ads.Advertisement;
import com.zenrorio.channels.model.ads.Scte35;

import java.util.List;

import ads.banner.BannerType;
import ads.model.AdSource;
import ads.model.MidrollsInfo;
import kotlin.coroutines.Continuation;

public interface AdScheduler {

    String buildAdUrl(BannerType type, String contentId);

    /**
     * The linear ads to play before the content arrive through the continuation, not the Object return.
     */
    Object insertAds(BannerType type, String contentId, List<Advertisement> advertisementList, Continuation<? super List<? extends AdSource>> continuation);

    Object scheduleScte35(String contentId, List<Advertisement> advertisementList, Scte35 scte35, Continuation<? super MidrollsInfo> continuation);
}
