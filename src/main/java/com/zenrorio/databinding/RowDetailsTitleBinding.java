/*
 * Wraps the row_details_title layout, whose root is itself a GridTitle. bind casts the root once
 * and stores it as both rootView and browseTitleGroup, so the binding needs no child lookups.
 * inflate creates the layout and delegates to bind.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;
import com.zenrorio.feature.grid.GridTitle;

public final class RowDetailsTitleBinding implements ViewBinding {
    @NonNull
    private final GridTitle rootView;

    @NonNull
    public final GridTitle browseTitleGroup;

    private RowDetailsTitleBinding(@NonNull GridTitle rootView,
                                   @NonNull GridTitle browseTitleGroup) {
        this.rootView = rootView;
        this.browseTitleGroup = browseTitleGroup;
    }

    @Override
    @NonNull
    public GridTitle getRoot() {
        return rootView;
    }

    @NonNull
    public static RowDetailsTitleBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowDetailsTitleBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent provides layout parameters; the attach below requires a non-null parent.
        View root = inflater.inflate(R.layout.row_details_title, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowDetailsTitleBinding bind(@NonNull View rootView) {
        // Without a lookup, a null root would slip through the cast, so it is rejected here.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        GridTitle view = (GridTitle) rootView;
        // One view fills both constructor arguments, so getRoot and browseTitleGroup return the
        // same GridTitle.
        return new RowDetailsTitleBinding(view, view);
    }
}
