/*
 * Binds the row_filter layout, a FrameLayout root around one RecyclerView of filter values.
 * inflate builds it and hands the root to bind. bind finds the RecyclerView by id, and a missing
 * one ends in a NullPointerException that names the id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class RowFilterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final RecyclerView valueFilter;

    private RowFilterBinding(@NonNull FrameLayout rootView,
                             @NonNull RecyclerView valueFilter) {
        this.rootView = rootView;
        this.valueFilter = valueFilter;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowFilterBinding inflate(@NonNull LayoutInflater inflater,
                                           @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent sets the root's layout parameters only; adding to it happens below, and then it
        // must not be null.
        View root = inflater.inflate(R.layout.row_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowFilterBinding bind(@NonNull View rootView) {
        int id;
        // Only valueFilter is searched, so a failure always names that id.
        missingId: {
            id = R.id.valueFilter;
            RecyclerView valueFilter = ViewBindings.findChildViewById(rootView, id);
            if (valueFilter == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a FrameLayout.
            return new RowFilterBinding((FrameLayout) rootView, valueFilter);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
