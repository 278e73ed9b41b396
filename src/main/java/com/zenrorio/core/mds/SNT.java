package com.zenrorio.core.mds;

import android.os.Parcel;

import java.io.Serializable;

/**
 * A DVB service's triplet: service id, original network id and transport stream id. Channels
 * without a content id are told apart by it, through toString.
 */
public class SNT implements Serializable {

    private final int serviceId;
    private final int originalNetworkId;
    private final int transportId;

    public SNT(int serviceId, int originalNetworkId, int transportId) {
        this.serviceId = serviceId;
        this.originalNetworkId = originalNetworkId;
        this.transportId = transportId;
    }

    public SNT(SNT snt) {
        this(snt.serviceId, snt.originalNetworkId, snt.transportId);
    }

    public SNT(Parcel in) {
        this(in.readInt(), in.readInt(), in.readInt());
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
        return (serviceId * 31 + originalNetworkId) * 31 + transportId;
    }

    @Override
    public String toString() {
        return serviceId + ":" + originalNetworkId + ":" + transportId;
    }
}
