/*
 * Hands out one GlideRequests shared by all callers of either overload, built on first use from
 * the application context. Its lifecycle starts each listener at once and never stops it. The
 * Fragment overload only forwards the fragment's context.
 */
package com.zenrorio.phoenix.util;

import android.content.Context;
import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import com.bumptech.glide.Glide;
import com.bumptech.glide.manager.Lifecycle;
import com.bumptech.glide.manager.LifecycleListener;

import java.util.Collections;

/**
 * Entry of Glide's generated API for this package: one GlideRequests for the application, started
 * for the application's lifetime, as Glide.with gives for an application context.
 */
public final class GlideApp {
    private static GlideRequests requests;

    private GlideApp() {
    }

    @NonNull
    public static synchronized GlideRequests with(@NonNull Context context) {
        // The check runs under the class lock that synchronized takes, so two first callers cannot
        // build two instances.
        if (requests == null) {
            Context app = context.getApplicationContext() != null ? context.getApplicationContext() : context;
            // Each listener is started as it is added, and removing one does nothing, so requests
            // made here are not paused by a screen's lifecycle.
            Lifecycle lifecycle = new Lifecycle() {
                @Override
                public void addListener(@NonNull LifecycleListener listener) {
                    listener.onStart();
                }

                @Override
                public void removeListener(@NonNull LifecycleListener listener) {
                }
            };
            // Collections::emptySet serves as the request tree, so this manager reports no
            // descendants.
            requests = new GlideRequests(Glide.get(app), lifecycle, Collections::emptySet, app);
        }
        return requests;
    }

    @NonNull
    public static GlideRequests with(@NonNull Fragment fragment) {
        // requireContext throws when the fragment is not attached to a context.
        return with(fragment.requireContext());
    }
}
