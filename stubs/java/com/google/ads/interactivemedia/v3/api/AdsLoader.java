/*
 * Stand-in for the IMA SDK (com.google.ads.interactivemedia.v3), which no registry here serves and
 * whose ad servers are not rebuilt: every ad request fails with an error, so no ad is shown and the
 * content plays. This file: takes ad requests; each one fetches its ad tag (the VAST document, as the SDK
 * would) and then fails, on the main thread, with an error to the error listeners: an empty VAST is the
 * SDK's "no ad" (1009), anything else finds no ad SDK to play it.
 */
package com.google.ads.interactivemedia.v3.api;

import android.os.Handler;
import android.os.Looper;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class AdsLoader {
    public interface AdsLoadedListener {
        void onAdsManagerLoaded(AdsManagerLoadedEvent event);
    }

    private final List<AdsLoadedListener> loadedListeners = new CopyOnWriteArrayList<>();
    private final List<AdErrorEvent.AdErrorListener> errorListeners = new CopyOnWriteArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());

    AdsLoader() {
    }

    public void addAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.add(listener);
    }

    public void removeAdsLoadedListener(AdsLoadedListener listener) {
        loadedListeners.remove(listener);
    }

    public void addAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.add(listener);
    }

    public void removeAdErrorListener(AdErrorEvent.AdErrorListener listener) {
        errorListeners.remove(listener);
    }

    public void requestAds(AdsRequest request) {
        new Thread(() -> {
            String vast = fetch(request);
            AdError error = vast != null && !vast.contains("<Ad")
                    ? new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.VAST_EMPTY_RESPONSE, "No ad in the VAST of " + request.getAdTagUrl())
                    : new AdError(AdError.AdErrorType.LOAD, AdError.AdErrorCode.UNKNOWN_ERROR, "No ad SDK in this build: no ad for " + request.getAdTagUrl());
            AdErrorEvent event = new AdErrorEvent(error);
            handler.post(() -> {
                for (AdErrorEvent.AdErrorListener listener : errorListeners) listener.onAdError(event);
            });
        }, "ad request").start();
    }

    /** The ad tag's document, or null where there is none to fetch or it fails. */
    private static String fetch(AdsRequest request) {
        if (request.getAdsResponse() != null) return request.getAdsResponse();
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(request.getAdTagUrl()).openConnection();
            int timeout = request.getVastLoadTimeout() > 0 ? (int) request.getVastLoadTimeout() : 5000;
            connection.setConnectTimeout(timeout);
            connection.setReadTimeout(timeout);
            try (InputStream in = connection.getInputStream()) {
                return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            } finally {
                connection.disconnect();
            }
        } catch (Exception | LinkageError e) {
            return null;
        }
    }

    public void release() {
        loadedListeners.clear();
        errorListeners.clear();
        handler.removeCallbacksAndMessages(null);
    }
}
