/*
 * Binds fragment_details: the root ConstraintLayout, also exposed as detailsRoot, a
 * VerticalGridView with id container, and a Guideline. bind looks up container, then casts the
 * root, then looks up the guideline. A missing container is therefore reported before the root's
 * class is ever checked. Either missing id ends bind with a NullPointerException naming it.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentDetailsBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final VerticalGridView container;

    /**
     * Same object as the private rootView; bind sets it by casting the root, never by an id
     * lookup.
     */
    @NonNull
    public final ConstraintLayout detailsRoot;

    /**
     * Found by id like the grid, so a layout without this guideline cannot be bound.
     */
    @NonNull
    public final Guideline guideline;

    private FragmentDetailsBinding(@NonNull ConstraintLayout rootView,
            @NonNull VerticalGridView container, @NonNull ConstraintLayout detailsRoot,
            @NonNull Guideline guideline) {
        this.rootView = rootView;
        this.container = container;
        this.detailsRoot = detailsRoot;
        this.guideline = guideline;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentDetailsBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.fragment_details, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentDetailsBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id still in "id".
        int id;
        missingId: {
            id = R.id.container;
            VerticalGridView container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            // This cast sits between the two lookups. A root that is not a ConstraintLayout throws
            // ClassCastException here, after container was found but before the guideline is
            // checked.
            ConstraintLayout detailsRoot = (ConstraintLayout) rootView;

            id = R.id.guideline;
            Guideline guideline = ViewBindings.findChildViewById(rootView, id);
            if (guideline == null) {
                break missingId;
            }

            // rootView and detailsRoot receive the same reference.
            return new FragmentDetailsBinding((ConstraintLayout) rootView, container, detailsRoot,
                    guideline);
        }
        // id holds either R.id.container or R.id.guideline, the only two values assigned inside
        // the block.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
