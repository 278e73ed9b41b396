package com.zenrorio.phoenix;

import android.os.Parcelable;

/**
 * A programme of the Phoenix TV guide: its times (milliseconds), texts, channel and age rating.
 * Programmes order by start time.
 */
public interface EpgEvent extends Parcelable, Comparable<EpgEvent> {

    Long getStartTime();

    Long getEndTime();

    void setStartTime(long time);

    void setEndTime(long time);

    long getExpireDate();

    void setExpireDate(long time);

    String getName();

    String getDescription();

    String getShortDescription();

    String getChannelID();

    String getServiceId();

    String getShowId();

    Integer getAgeRating();

    String getPosterUrl();
}
