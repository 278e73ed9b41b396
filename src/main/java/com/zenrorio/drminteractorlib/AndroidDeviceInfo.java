/*
 * Plain holder for the app version, MAC, name, ID string and SDK level that
 * DrmInteractorLibrary.getDeviceInfo gathers; all fields are public and mutable.
 */
package com.zenrorio.drminteractorlib;

public class AndroidDeviceInfo {
    public int sdkVer;
    public String name;
    public String appVer;
    public String mac;
    public String imei;

    public AndroidDeviceInfo(String appVer, String mac, String name, String imei, int sdkVer) {
        this.appVer = appVer;
        this.mac = mac;
        this.name = name;
        this.imei = imei;
        this.sdkVer = sdkVer;
    }
}
