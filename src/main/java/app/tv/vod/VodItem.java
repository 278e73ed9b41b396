package app.tv.vod;

import com.zenrorio.vod.model.VodType;
import com.zenrorio.vod.monetization.MonetizationLabel;

/**
 * Declares getters only; implementations decide where cover, poster and position come from.
 */
public interface VodItem {
    String getCoverUrl();

    String getName();

    MonetizationLabel getMonetizationLabel();

    int getPosition();

    String getPosterUrl();

    VodType getType2();
}
