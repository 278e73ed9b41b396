/*
 * Channel resource parsed from a JSON:API "channels" entry and passed between Android components
 * as a Parcelable. Hyphenated JSON keys map onto public fields. Playback statuses, catch-up depth,
 * deviation and list id are filled in afterwards through setStatuses or the individual setters,
 * and start as UNKNOWN or -1. Getters normalise missing data: null statuses read as UNKNOWN,
 * non-positive depth or deviation as 0, and a null catch-up URL as an empty string. The Parcel
 * constructor and writeToParcel must keep the same field order, and CREATOR builds instances from
 * that stream.
 */
package com.zenrorio.core.mds.models;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

import com.zenrorio.core.mds.SNT;
import com.zenrorio.drminteractorlib.ContentDesc;
import com.squareup.moshi.Json;

import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "channels")
public class RestChannel extends Resource implements com.zenrorio.phoenix.Channel {

    @Json(name = "code-name")
    public String code_name;
    public String name;
    public String description;
    public int lcn;
    @Json(name = "stream-url")
    public String stream_url;
    @Json(name = "catchup-url")
    public String catchup_url;
    @Json(name = "is-radio-сhannel")
    public boolean is_radio;
    @Json(name = "ageRating-rating")
    public int age_rating;
    @Json(name = "dvb-id")
    public MdsSNT mdsSNT;
    @Json(name = "content-id")
    public String content_id;
    @Json(name = "thumbnail-url")
    public String thumbnail_url;
    @Json(name = "banner-url")
    public String banner_url;
    public int position;
    /**
     * Starts as an empty string, so getListId returns non-null unless setListId is given null.
     */
    private String listId = "";
    private ContentDesc.ContentStatus contentStatus = ContentDesc.ContentStatus.UNKNOWN;
    private ContentDesc.ContentStatus catchupStatus = ContentDesc.ContentStatus.UNKNOWN;
    private ContentDesc.ContentStatus startOverStatus = ContentDesc.ContentStatus.UNKNOWN;
    /**
     * -1 means not set; getDepthInDays and getDeviationInHours both report it as 0.
     */
    private int depthInDays = -1;
    private int deviationInHours = -1;

    public RestChannel() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them, and reordering either side
     * shifts every later value. is_radio travels as an int, with 1 meaning true.
     */
    public RestChannel(Parcel parcel) {
        setId(parcel.readString());
        thumbnail_url = parcel.readString();
        banner_url = parcel.readString();
        code_name = parcel.readString();
        age_rating = parcel.readInt();
        stream_url = parcel.readString();
        catchup_url = parcel.readString();
        is_radio = parcel.readInt() == 1;
        name = parcel.readString();
        description = parcel.readString();
        lcn = parcel.readInt();
        // Written with writeSerializable, so the subtype and a null value both come back as
        // written.
        mdsSNT = (MdsSNT) parcel.readSerializable();
        content_id = parcel.readString();
        position = parcel.readInt();
    }

    @Override
    public int getLcn() {
        return lcn;
    }

    @Override
    public String getId() {
        return super.getId();
    }

    @Override
    public String getStreamUrl() {
        return stream_url;
    }

    @Override
    public String getCatchUpUrl() {
        // Read once into a local and replaced by an empty string when absent, so callers always
        // get non-null.
        final String localUrl = catchup_url;
        return localUrl == null ? "" : localUrl;
    }

    @Override
    public String getBannerUrl() {
        return banner_url;
    }

    @Override
    public int getNumber() {
        // The channel number is the position field, not lcn; RestCategory sorts channels by this
        // value.
        return position;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public void setName(String name) {
        this.name = name;
    }

    @Override
    public void setStatuses(@NonNull final ContentDesc channelDesc) {
        setContentStatus(channelDesc.status);
        setCatchupStatus(channelDesc.catchup);
        setStartOverStatus(channelDesc.startover);
        setDaysDepthInDays(channelDesc.catchupDepthInDays);
        setDeviationInHours(channelDesc.catchUpDeviationInHours);
    }

    @Override
    public boolean isRadio() {
        return is_radio;
    }

    /**
     * SNT subtype whose three public fields receive the members of the JSON "dvb-id" object;
     * getSNT reads only these three fields.
     */
    public static class MdsSNT extends SNT {
        public MdsSNT(int serviceId, int originalNetworkId, int transportId) {
            super(serviceId, originalNetworkId, transportId);
        }

        public MdsSNT(SNT snt) {
            super(snt);
        }

        public MdsSNT(Parcel in) {
            super(in);
        }

        @Json(name = "service-id")
        public int _s;
        @Json(name = "original-network-id")
        public int _n;
        @Json(name = "transport-id")
        public int _t;
    }

    @Override
    public SNT getSNT() {
        // Builds a fresh SNT from service, original network and transport ids on each call, and
        // returns null when there is no dvb-id object.
        return mdsSNT == null ? null : new SNT(mdsSNT._s, mdsSNT._n, mdsSNT._t);
    }

    @Override
    public ContentDesc.ContentStatus getLiveOTTContentStatus() {
        return contentStatus == null ? ContentDesc.ContentStatus.UNKNOWN : contentStatus;
    }

    @Override
    public ContentDesc.ContentStatus getCatchupContentStatus() {
        return catchupStatus == null ? ContentDesc.ContentStatus.UNKNOWN : catchupStatus;
    }

    @Override
    public ContentDesc.ContentStatus getStartoverContentStatus() {
        return startOverStatus == null ? ContentDesc.ContentStatus.UNKNOWN : startOverStatus;
    }

    @Override
    public int getDepthInDays() {
        // Unset (-1) or zero depth reports 0; a depth of 7 reports 7.
        return depthInDays <= 0 ? 0 : depthInDays;
    }

    @Override
    public int getDeviationInHours() {
        return deviationInHours <= 0 ? 0 : deviationInHours;
    }

    @Override
    public void setDeviationInHours(final int deviationInHours) {
        this.deviationInHours = deviationInHours;
    }

    @Override
    public String getListId() {
        return listId;
    }

    @Override
    public void setListId(final String listId) {
        this.listId = listId;
    }

    @Override
    public String getServiceID() {
        // Uses the DVB triplet's string form as the service id and falls back to the resource id
        // when there is no triplet.
        SNT snt = getSNT();
        return snt != null ? snt.toString() : getId();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Order must match the Parcel constructor field for field.
        dest.writeString(getId());
        dest.writeString(thumbnail_url);
        dest.writeString(banner_url);
        dest.writeString(code_name);
        dest.writeInt(age_rating);
        dest.writeString(stream_url);
        dest.writeString(catchup_url);
        dest.writeInt(is_radio ? 1 : 0);
        dest.writeString(name);
        dest.writeString(description);
        dest.writeInt(lcn);
        dest.writeSerializable(mdsSNT);
        dest.writeString(content_id);
        dest.writeInt(position);
    }

    @Override
    public String getDescription() {
        return description;
    }

    /**
     * Unlike getCatchupContentStatus, returns the raw field, which may be null.
     */
    public ContentDesc.ContentStatus getCatchupStatus() {
        return catchupStatus;
    }

    @Override
    public void setCatchupStatus(final ContentDesc.ContentStatus status) {
        this.catchupStatus = status;
    }

    @Override
    public void setContentStatus(final ContentDesc.ContentStatus status) {
        this.contentStatus = status;
    }

    @Override
    public void setStartOverStatus(final ContentDesc.ContentStatus status) {
        this.startOverStatus = status;
    }

    @Override
    public void setDaysDepthInDays(final int daysDepth) {
        this.depthInDays = daysDepth;
    }

    @Override
    public String getContentId() {
        return content_id;
    }


    /**
     * Typed as the Channel interface, but both methods produce RestChannel objects; newArray
     * returns a RestChannel array.
     */
    public static final Parcelable.Creator<com.zenrorio.phoenix.Channel> CREATOR = new Parcelable.Creator<com.zenrorio.phoenix.Channel>() {
        public com.zenrorio.phoenix.Channel createFromParcel(Parcel in) {
            return new RestChannel(in);
        }

        public com.zenrorio.phoenix.Channel[] newArray(int size) {
            return new RestChannel[size];
        }
    };
}
