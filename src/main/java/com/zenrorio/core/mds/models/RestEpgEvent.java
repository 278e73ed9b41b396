/*
 * EPG programme resource from a JSON:API "programs" entry, parceled for transfer between Android
 * components. Start and end arrive as UTC timestamp strings and are turned into epoch milliseconds
 * lazily by their getters, with 0 meaning not yet parsed. The setters can also store times
 * directly. Channel and show are to-one relationships, and the expiry date falls back to the end
 * time when it was never set.
 */
package com.zenrorio.core.mds.models;

import android.os.Parcel;
import android.os.Parcelable;
import androidx.annotation.NonNull;

import com.zenrorio.phoenix.EpgEvent;
import com.squareup.moshi.Json;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;
import java.util.TimeZone;

import moe.banana.jsonapi2.HasOne;
import moe.banana.jsonapi2.JsonApi;
import moe.banana.jsonapi2.Resource;

@JsonApi(type = "programs")
public class RestEpgEvent extends Resource implements EpgEvent {

    private static final String TAG = "MDS_EPG_EVENT";
    /**
     * 0 is the not-yet-parsed marker that getStartTime and getEndTime check.
     */
    public Long _startTime = 0L;
    public Long _endTime = 0L;
    @Json(name = "description")
    public String _description = "";
    @Json(name = "text")
    public String _text = "";
    @Json(name = "name")
    public String _programName = "";
    @Json(name = "start-time")
    public String _startTimeString;
    @Json(name = "end-time")
    public String _endTimeString;
    @Json(name = "age-rating")
    public Integer _rating;
    @Json(name = "poster-url")
    public String _poster_url;
    /**
     * Null until setExpireDate is called; getExpireDate then falls back to _endTime.
     */
    private Long expireDate;
    public HasOne<RestChannel> channel;
    public HasOne<Show> show;

    public RestEpgEvent() {
    }

    /**
     * Restores only the strings, rating and channel link, in writeToParcel's order. _startTime and
     * _endTime stay 0 and are parsed again from the strings on first use.
     */
    public RestEpgEvent(Parcel in) {
        _startTimeString = in.readString();
        _endTimeString = in.readString();
        _description = in.readString();
        _text = in.readString();
        _programName = in.readString();
        _poster_url = in.readString();
        _rating = in.readInt();
        channel = (HasOne<RestChannel>) in.readSerializable();
    }

    @Override
    public String toString() {
        return getId() + " " + _startTimeString + "  " + _endTime + " " + _description + " " + _text + " " + _programName + " " +
                _poster_url + " " + _startTime + " " + _endTime;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_startTimeString);
        dest.writeString(_endTimeString);
        dest.writeString(_description);
        dest.writeString(_text);
        dest.writeString(_programName);
        dest.writeString(_poster_url);
        dest.writeInt(_rating);
        dest.writeSerializable(channel);
    }

    @Override
    public int compareTo(@NonNull EpgEvent o) {
        // Compares this event's stored _startTime with the other event's getStartTime(); a
        // negative result means this event starts first.
        return _startTime.compareTo(o.getStartTime());
    }

    @Override
    public String getPosterUrl() {
        return _poster_url;
    }

    @Override
    public Long getStartTime() {
        // Parsed on the first call; after a ParseException the value stays 0, so the next call
        // tries again.
        if (_startTime == 0) {
            // A new formatter is built on each call, so no formatter instance is shared between
            // calls. The pattern expects a literal trailing Z, and the zone is forced to UTC so
            // the digits are read as UTC whatever the device zone.
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                _startTime = f.parse(_startTimeString).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return _startTime;
    }

    @Override
    public Long getEndTime() {
        // Same lazy parse and retry rule as getStartTime, applied to _endTimeString.
        if (_endTime == 0) {
            SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss'Z'", Locale.getDefault());
            f.setTimeZone(TimeZone.getTimeZone("UTC"));
            try {
                _endTime = f.parse(_endTimeString).getTime();
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        return _endTime;
    }

    @Override
    public String getName() {
        return _programName;
    }

    @Override
    public String getDescription() {
        return _description;
    }

    @Override
    public String getShortDescription() {
        return _text;
    }

    @Override
    public String getChannelID() {
        // Reads the id from the relationship linkage itself, without resolving the channel against
        // the document.
        return channel.get().getId();
    }

    @Override
    public String getServiceId() {
        // Resolves the channel through the parsed document; if that yields null, the service id is
        // an empty string.
        final RestChannel restChannel = channel.get(getContext());
        return restChannel != null ? restChannel.getServiceID() : "";
    }

    @Override
    public Integer getAgeRating() {
        return _rating;
    }

    @Override
    public long getExpireDate() {
        // Falls back to the _endTime field as stored, not to getEndTime(), so it is 0 if the end
        // time was never parsed or set.
        return expireDate == null ? _endTime : expireDate;
    }

    @Override
    public void setStartTime(long time) {
        _startTime = time;
    }

    @Override
    public void setEndTime(long time) {
        _endTime = time;
    }

    @Override
    public void setExpireDate(long time) {
        expireDate = time;
    }

    @Override
    public String getShowId() {
        // The id comes from the show linkage alone.
        return show.get().getId();
    }

    public static final Parcelable.Creator<EpgEvent> CREATOR = new Parcelable.Creator<EpgEvent>() {
        @Override
        public EpgEvent createFromParcel(Parcel source) {
            return new RestEpgEvent(source);
        }

        @Override
        public EpgEvent[] newArray(int size) {
            return new EpgEvent[size];
        }
    };
}
