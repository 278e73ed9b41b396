/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves and
 * whose ad servers are not rebuilt: every ad request fails with an error, so no ad is shown and the
 * content plays. This file: why a view is over the ad.
 */
package com.google.ads.interactivemedia.v3.api;

public enum FriendlyObstructionPurpose {
    NOT_VISIBLE
}
