/*
 * Stand-in for the Yandex mobile ads instream SDK (com.yandex.android:mobileads), which no registry
 * here serves and whose ad servers are not rebuilt: every instream ad fails to load, so no ad is
 * shown and the content plays. This file: an ad request.
 */
package com.yandex.mobile.ads.instream;

import java.util.Collections;
import java.util.Map;

public class InstreamAdRequestConfiguration {
    private final String pageId;
    private final Map<String, String> parameters;

    private InstreamAdRequestConfiguration(String pageId, Map<String, String> parameters) {
        this.pageId = pageId;
        this.parameters = parameters;
    }

    public String getPageId() {
        return pageId;
    }

    public static class Builder {
        private final String pageId;
        private Map<String, String> parameters = Collections.emptyMap();

        public Builder(String pageId) {
            this.pageId = pageId;
        }

        public Builder setParameters(Map<String, String> parameters) {
            this.parameters = parameters;
            return this;
        }

        public InstreamAdRequestConfiguration build() {
            return new InstreamAdRequestConfiguration(pageId, parameters);
        }
    }
}
