/*
 * Wraps the fragment_banner layout, whose root is a BannerView. The holder exposes that single
 * view both through getRoot and as the public bannerView field, so the two always refer to the
 * same object.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;
import com.zenrorio.feature.banner.BannerView;

public final class FragmentBannerBinding implements ViewBinding {
    @NonNull
    private final BannerView rootView;

    @NonNull
    public final BannerView bannerView;

    private FragmentBannerBinding(@NonNull BannerView rootView, @NonNull BannerView bannerView) {
        this.rootView = rootView;
        this.bannerView = bannerView;
    }

    @Override
    @NonNull
    public BannerView getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentBannerBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentBannerBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentBannerBinding bind(@NonNull View rootView) {
        // With no child lookups, this check is the only guard against a null root; without it, the
        // call would return a holder holding null references.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the inflated root is not a BannerView.
        BannerView bannerView = (BannerView) rootView;

        return new FragmentBannerBinding((BannerView) rootView, bannerView);
    }
}
