package app.analytics;

import com.google.firebase.crashlytics.internal.Logger;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import com.google.firebase.inject.Deferred;

/**
 * Buffers analytics events and listener registrations behind placeholders until the connector is
 * available, then moves both onto connector-backed objects.
 */
public class AnalyticsConnectorBridge {

    private static final int CRASHLYTICS_EVENT_DELAY = 500;

    /**
     * Provides the analytics connector once it becomes available.
     */
    private final Deferred provider;

    /**
     * Registry for app-defined listeners.
     */
    private volatile com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource listener;

    /**
     * This list is used to track listeners that have been registered before this object
     * is able to broadcast events.
     */
    private final List pendingListeners;

    /**
     * Logs the events given to this bridge; replaced once the connector is available.
     */
    private volatile com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger eventLogger;

    public AnalyticsConnectorBridge(Deferred deferredProvider) {
        this(deferredProvider, new com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource(), new com.google.firebase.crashlytics.internal.analytics.UnavailableAnalyticsEventLogger());
    }

    public AnalyticsConnectorBridge(Deferred deferredProvider,
                                    com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource initialRegistry,
                                    com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger initialLogger) {
        this.provider = deferredProvider;
        this.listener = initialRegistry;
        this.pendingListeners = new ArrayList<>();
        this.eventLogger = initialLogger;

        registerConnectorListener();
    }

    private void registerConnectorListener() {
        // Until this callback runs, events go to the initial logger and listeners to the initial
        // registry.
        this.provider.whenAvailable(deferred -> this.onConnectorAvailable(deferred));
    }

    /**
     * Passes an analytics event to the current event logger.
     * @param name the name of the event.
     * @param params the parameters of the event.
     */
    private void forwardEvent(String name, Bundle params) {
        eventLogger.logEvent(name, params);
    }

    private void addListener(com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler connectorListener) {
        synchronized (this) {
            // Listeners added while the registry is still the initial com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource are also kept here so
            // they can be replayed onto the broadcaster once the connector arrives.
            if (listener instanceof com.google.firebase.crashlytics.internal.breadcrumbs.DisabledBreadcrumbSource) {
                pendingListeners.add(connectorListener);
            }

            listener.registerBreadcrumbHandler(connectorListener);
        }
    }

    private void onConnectorAvailable(com.google.firebase.inject.Provider deferred) {
        Logger.getLogger().d("AnalyticsConnector now available.");

        com.google.firebase.analytics.connector.AnalyticsConnector connector = (com.google.firebase.analytics.connector.AnalyticsConnector) deferred.get();
        final com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger crashlyticsEventLogger =
                new com.google.firebase.crashlytics.internal.analytics.CrashlyticsOriginAnalyticsEventLogger(connector);
        // This local shadows the field of the same name: below, listener is the message listener
        // and this.listener is the registry.
        AnalyticsMessageListener listener = new AnalyticsMessageListener();

        com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorHandle registration = registerCrashlyticsListener(connector, listener);

        // A null registration means neither origin could be registered, and the placeholders stay
        // in use.
        if (registration != null) {
            Logger.getLogger().d("Registered Firebase Analytics listener.");

            final com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver broadcaster = new com.google.firebase.crashlytics.internal.analytics.BreadcrumbAnalyticsEventReceiver();

            // Events are delayed by CRASHLYTICS_EVENT_DELAY milliseconds.
            final com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger delayedEventLogger =
                    new com.google.firebase.crashlytics.internal.analytics.BlockingAnalyticsEventLogger(
                            crashlyticsEventLogger, CRASHLYTICS_EVENT_DELAY, TimeUnit.MILLISECONDS);

            // Replay and swap hold the same lock as addListener, so a listener added concurrently
            // lands either in the pending list or directly in the broadcaster.
            synchronized (this) {
                for (com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler listener_tmp : (List<com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbHandler>) this.pendingListeners) {
                    broadcaster.registerBreadcrumbHandler(listener_tmp);
                }
                // Events of other origins go to the broadcaster.
                listener.setAppHandler(broadcaster);

                // Events of the "clx" origin go to the delayed logger.
                listener.setCrashlyticsHandler(delayedEventLogger);

                this.listener = broadcaster;
                this.eventLogger = delayedEventLogger;
            }
        } else {
            Logger.getLogger().w(
                    "Could not register Firebase Analytics listener; a listener is already registered.");
        }
    }

    /**
     * Registers the listener with the connector under the origin <code>"clx"</code>. If that
     * fails, it tries again with the origin <code>"crash"</code>.
     *
     * @param connector the connector with which the listener has to be registered
     * @param listener the listener to be registered
     * @return the registration, or null if no listener was registered.
     */
    private static com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorHandle registerCrashlyticsListener(com.google.firebase.analytics.connector.AnalyticsConnector connector, AnalyticsMessageListener listener) {

        // "clx" is tried first; "crash" is only a fallback when that registration returns null.
        com.google.firebase.analytics.connector.AnalyticsConnector.AnalyticsConnectorHandle registration = connector.registerAnalyticsConnectorListener("clx", listener);
        if (registration == null) {
            Logger.getLogger().d("Could not register AnalyticsConnectorListener with Crashlytics origin.");
            registration = connector.registerAnalyticsConnectorListener("crash", listener);

            if (registration != null) {
                Logger.getLogger().w(
                        "A new version of the Google Analytics for Firebase SDK is now "
                                + "available. For improved performance and compatibility with "
                                + "Crashlytics, please update to the latest version.");
            }
        }

        return registration;
    }

    /**
     * @return An event logger that forwards to the current event logger.
     */
    public com.google.firebase.crashlytics.internal.analytics.AnalyticsEventLogger getEventListener() {
        // The logger reads eventLogger on every call, so a reference taken early still reaches the
        // delayed logger after the swap.
        return this::forwardEvent;
    }

    /**
     * @return A registry that adds listeners to the current registry.
     */
    public com.google.firebase.crashlytics.internal.breadcrumbs.BreadcrumbSource getListenerRegistrar() {
        // Each registration goes through addListener, so it reaches whichever registry is current
        // at call time.
        return this::addListener;
    }
}
