/*
 * Wraps the row_category_filter layout, a FrameLayout root holding one CategoryFilterView. inflate
 * creates the hierarchy and forwards it to bind. bind finds that filter view by id and throws if
 * it is missing.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.filters.view.CategoryFilterView;

public final class RowCategoryFilterBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final CategoryFilterView categoryFilter;

    private RowCategoryFilterBinding(@NonNull FrameLayout rootView,
                                     @NonNull CategoryFilterView categoryFilter) {
        this.rootView = rootView;
        this.categoryFilter = categoryFilter;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RowCategoryFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowCategoryFilterBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // The layout parameters of the root follow from the given parent; the attach is separate
        // and needs a non-null parent.
        View root = inflater.inflate(R.layout.row_category_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowCategoryFilterBinding bind(@NonNull View rootView) {
        int id;
        // There is a single lookup, so any failure can only name categoryFilter.
        missingId: {
            id = R.id.categoryFilter;
            CategoryFilterView categoryFilter = ViewBindings.findChildViewById(rootView, id);
            if (categoryFilter == null) {
                break missingId;
            }

            // The root must be a FrameLayout, or the cast throws ClassCastException.
            return new RowCategoryFilterBinding((FrameLayout) rootView, categoryFilter);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
