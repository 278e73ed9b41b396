/*
 * Parcels the device id between the device info service and this process. writeToParcel and
 * CREATOR must write and read the same fields in the same order; here there is a single string.
 * IPublicDeviceInfoListener puts it after a presence flag.
 */
package ru.evlatix.services.published.deviceinfo;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The device info as the device info service parcels it.
 */
public class PublicDeviceInfoDto implements Parcelable {

    public final String deviceId;

    public PublicDeviceInfoDto(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeString accepts null and readString returns it, so a missing id comes back as null.
        dest.writeString(deviceId);
    }

    public static final Creator<PublicDeviceInfoDto> CREATOR = new Creator<PublicDeviceInfoDto>() {
        @Override
        public PublicDeviceInfoDto createFromParcel(Parcel source) {
            return new PublicDeviceInfoDto(source.readString());
        }

        @Override
        public PublicDeviceInfoDto[] newArray(int size) {
            return new PublicDeviceInfoDto[size];
        }
    };
}
