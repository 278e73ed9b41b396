package app.analytics;

import com.google.firebase.analytics.connector.AnalyticsConnector;

import com.google.firebase.crashlytics.internal.Logger;

import com.google.firebase.crashlytics.internal.analytics.AnalyticsEventReceiver;

import android.os.Bundle;

import java.util.Locale;

/**
 * Receives analytics messages and forwards named events to {@link #appHandler} or the
 * {@link #crashlyticsHandler}.
 */
class AnalyticsMessageListener implements AnalyticsConnector.AnalyticsConnectorListener {

    /**
     * Invoked when an analytics message is received.
     *
     * @param origin the id of the message.
     * @param eventExtras the {@link Bundle} of arguments sent, may be <code>null</code>.
     */
    @Override
    public void onMessageTriggered(int origin, Bundle eventExtras) {
        Logger.getLogger().i(
                String.format(
                        Locale.US,
                        "Analytics listener received message. ID: %d, Extras: %s",
                        origin,
                        eventExtras));

        // A message with no extras or no "name" is dropped without reaching any handler.
        if (eventExtras == null) {
            return;
        }

        final String name = eventExtras.getString("name");

        if (name != null) {
            Bundle params = eventExtras.getBundle("params");

            // Handlers never receive null params; a missing bundle becomes an empty one.
            if (params == null) {
                params = new Bundle();
            }

            dispatch(name, params);
        }
    }

    private static void deliver(AnalyticsEventReceiver handler, String name, Bundle params) {
        // Events arriving before a handler is set are dropped.
        if (handler == null) {
            return;
        }

        handler.onEvent(name, params);
    }

    /**
     * Passes the event to a handler based on its origin.
     * @param name the name of the event
     * @param eventExtras the {@link Bundle} of arguments sent.
     */
    private void dispatch(String name, Bundle eventExtras) {
        String origin= eventExtras.getString("_o");
        // The origin comes from the "_o" key of the params bundle. Any value other than "clx",
        // including a missing key, goes to appHandler.
        AnalyticsEventReceiver handler = "clx".equals(origin) ? crashlyticsHandler : appHandler;

        deliver(handler, name, eventExtras);
    }

    /**
     * Handler for events of other origins
     */
    private AnalyticsEventReceiver appHandler;

    /**
     * Handler for events of the "clx" origin.
     */
    private AnalyticsEventReceiver crashlyticsHandler;

    public void setAppHandler(AnalyticsEventReceiver handler) {
        this.appHandler = handler;
    }

    public void setCrashlyticsHandler(AnalyticsEventReceiver handler) {
        this.crashlyticsHandler = handler;
    }

}
