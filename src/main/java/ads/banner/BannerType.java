/*
 * Enumerates banner kinds, each carrying an ad type name, a numeric ad code and a request path,
 * all read back through plain getters.
 */
package ads.banner;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum BannerType {
    VOD_PRE_ROLL("CinemaBanner", 61, "xmerle.cgi"),
    /**
     * CINEMA_BANNER and SWITCH_PROGRAM_BANNER share code 54 and the same path, so a lookup by code
     * or by path cannot tell them apart.
     */
    CINEMA_BANNER("CinemaBanner", 54, "rle.cgi"),
    SWITCH_PROGRAM_BANNER("SwitchProgramBanner", 54, "rle.cgi");

    private static final EnumEntries $ENTRIES = EnumEntriesKt.enumEntries(values());
    private final String adType;
    private final int adCode;
    private final String adPath;

    BannerType(String adType, int adCode, String adPath) {
        this.adType = adType;
        this.adCode = adCode;
        this.adPath = adPath;
    }

    public final String getAdType() {
        return adType;
    }

    public final int getAdCode() {
        return adCode;
    }

    public final String getAdPath() {
        return adPath;
    }
}
