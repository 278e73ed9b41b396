/*
 * Holds one content item's access states and catch-up limits, turning raw integer codes into
 * ContentStatus values and second counts into days and hours.
 */
package com.zenrorio.drminteractorlib;

public class ContentDesc {
    public ContentStatus status;
    public ContentStatus startover;
    public ContentStatus catchup;
    public int catchupDepthInDays;
    public int catchUpDeviationInHours;
    public String contentId;

    /**
     * Each status code indexes ContentStatus.values(): 0 UNKNOWN, 1 ALLOWED, 2 FORBIDDEN, 3
     * UNPAID. Any other code throws ArrayIndexOutOfBoundsException.
     */
    public ContentDesc(int status, int catchup, int cud, int cut, int startover, String contentId) {
        ContentStatus[] contStat = ContentStatus.values();
        this.status = contStat[status];
        this.startover = contStat[startover];
        this.catchup = contStat[catchup];
        // Integer division truncates: cud of 200000 seconds gives 2 days, and cut of 5400 seconds
        // gives 1 hour.
        this.catchupDepthInDays = cud / (24 * 60 * 60);
        this.catchUpDeviationInHours = cut / (60 * 60);
        this.contentId = contentId;
    }

    public enum ContentStatus {
        UNKNOWN,
        ALLOWED,
        FORBIDDEN,
        UNPAID
    }
}
