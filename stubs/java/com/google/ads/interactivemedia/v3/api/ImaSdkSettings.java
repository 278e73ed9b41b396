/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves and
 * whose ad servers are not rebuilt: every ad request fails with an error, so no ad is shown and the
 * content plays. This file: the SDK's settings.
 */
package com.google.ads.interactivemedia.v3.api;

public class ImaSdkSettings {
    private boolean debugMode;
    private String playerType;
    private String playerVersion;
    private String language;

    ImaSdkSettings() {
    }

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public String getPlayerType() {
        return playerType;
    }

    public void setPlayerType(String playerType) {
        this.playerType = playerType;
    }

    public String getPlayerVersion() {
        return playerVersion;
    }

    public void setPlayerVersion(String playerVersion) {
        this.playerVersion = playerVersion;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }
}
