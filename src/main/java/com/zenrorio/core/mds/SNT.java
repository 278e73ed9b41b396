/*
 * Keeps a DVB triplet as an immutable value that travels by Java serialization or through a
 * Parcel. The parcel form writes the three ints in the order that the Parcel constructor reads
 * them back. equals, hashCode and toString all use the three fields, so triplets with equal
 * numbers act as one key.
 */
package com.zenrorio.core.mds;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

/**
 * A DVB service's triplet: service id, original network id and transport stream id. Channels
 * without a content id are told apart by it, through toString.
 */
public class SNT implements Serializable, Parcelable {

    private final int serviceId;
    private final int originalNetworkId;
    private final int transportId;

    public SNT(int serviceId, int originalNetworkId, int transportId) {
        this.serviceId = serviceId;
        this.originalNetworkId = originalNetworkId;
        this.transportId = transportId;
    }

    /**
     * Copies the three fields; a null snt throws NullPointerException.
     */
    public SNT(SNT snt) {
        this(snt.serviceId, snt.originalNetworkId, snt.transportId);
    }

    public SNT(Parcel in) {
        // Must read in writeToParcel's order: serviceId, then originalNetworkId, then transportId.
        this(in.readInt(), in.readInt(), in.readInt());
    }

    public static final Creator<SNT> CREATOR = new Creator<SNT>() {
        @Override
        public SNT createFromParcel(Parcel in) {
            return new SNT(in);
        }

        @Override
        public SNT[] newArray(int size) {
            return new SNT[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(serviceId);
        dest.writeInt(originalNetworkId);
        dest.writeInt(transportId);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SNT)) return false;
        SNT snt = (SNT) other;
        return serviceId == snt.serviceId && originalNetworkId == snt.originalNetworkId && transportId == snt.transportId;
    }

    @Override
    public int hashCode() {
        // Example: 1, 2, 3 gives (1*31+2)*31+3 = 1026; overflow wraps, which stays consistent with
        // equals.
        return (serviceId * 31 + originalNetworkId) * 31 + transportId;
    }

    @Override
    public String toString() {
        // Example: 1, 2, 3 gives "1:2:3".
        return serviceId + ":" + originalNetworkId + ":" + transportId;
    }
}
