/*
 * Wraps the recomendation_banner_pager_dot layout, whose only view is an ImageView root. inflate
 * creates it and bind casts the root, so the binding carries no child fields and getRoot is its
 * only accessor.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class RecomendationBannerPagerDotBinding implements ViewBinding {
    @NonNull
    private final ImageView rootView;

    private RecomendationBannerPagerDotBinding(@NonNull ImageView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public ImageView getRoot() {
        return rootView;
    }

    @NonNull
    public static RecomendationBannerPagerDotBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RecomendationBannerPagerDotBinding inflate(@NonNull LayoutInflater inflater,
                                                             @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent supplies layout parameters; the attach below requires parent to be non-null.
        View root = inflater.inflate(R.layout.recomendation_banner_pager_dot, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RecomendationBannerPagerDotBinding bind(@NonNull View rootView) {
        // With no child lookups, a null root would pass the cast unnoticed, so it is rejected here
        // explicitly.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // A root of any type other than ImageView throws ClassCastException.
        return new RecomendationBannerPagerDotBinding((ImageView) rootView);
    }
}
