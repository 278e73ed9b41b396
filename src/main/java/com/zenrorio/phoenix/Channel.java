package com.zenrorio.phoenix;

import android.os.Parcelable;

import com.zenrorio.core.mds.SNT;
import com.zenrorio.drminteractorlib.ContentDesc;

/**
 * A channel of the Phoenix TV guide: its ids, number and stream addresses, and what the
 * conditional access allows for live, catch-up and start-over (set from its ContentDesc).
 */
public interface Channel extends Parcelable {

    String getId();

    String getServiceID();

    String getContentId();

    SNT getSNT();

    String getListId();

    void setListId(String listId);

    int getLcn();

    int getNumber();

    String getName();

    void setName(String name);

    String getDescription();

    String getStreamUrl();

    String getCatchUpUrl();

    String getBannerUrl();

    boolean isRadio();

    void setStatuses(ContentDesc contentDesc);

    ContentDesc.ContentStatus getLiveOTTContentStatus();

    void setContentStatus(ContentDesc.ContentStatus status);

    ContentDesc.ContentStatus getCatchupContentStatus();

    void setCatchupStatus(ContentDesc.ContentStatus status);

    ContentDesc.ContentStatus getStartoverContentStatus();

    void setStartOverStatus(ContentDesc.ContentStatus status);

    int getDepthInDays();

    void setDaysDepthInDays(int days);

    int getDeviationInHours();

    void setDeviationInHours(int hours);
}
