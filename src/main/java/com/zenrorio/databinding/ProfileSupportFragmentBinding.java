/*
 * Keeps typed references to the container frame and the title of the profile_support_fragment
 * layout. inflate creates the layout, optionally adds it to a parent, and hands the root to bind.
 * bind checks that both views exist before building the instance. A missing view ends in a
 * NullPointerException that names the absent id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ProfileSupportFragmentBinding implements ViewBinding {
    /**
     * Only getRoot exposes this field, typed as the layout's ConstraintLayout root.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AppCompatTextView title;

    private ProfileSupportFragmentBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull FrameLayout container, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.container = container;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileSupportFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileSupportFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing parent with attach false lets the inflater size the root by the parent's layout
        // parameters. The attach is done separately, so parent must be non-null whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.profile_support_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileSupportFragmentBinding bind(@NonNull View rootView) {
        int id;
        // id always holds the id being searched, so a break leaves the missing one there. If
        // container is absent, title is never searched and the message names container.
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The root is cast without a check, so a root of another type throws
            // ClassCastException here.
            return new ProfileSupportFragmentBinding((ConstraintLayout) rootView, container, title);
        }
        // The message carries the resource name, such as package:id/title, rather than the raw
        // integer.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
