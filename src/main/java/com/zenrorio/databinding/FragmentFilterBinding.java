/*
 * Binds fragment_filter: a root ConstraintLayout with four required children, a SimpleButtonGroup
 * for actions, an error TextView, a VerticalGridView and a ProgressBar. Both inflate overloads end
 * in bind, which resolves the children by id in that order. bind either returns a holder with all
 * four set or throws a NullPointerException naming the first id it could not find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.leanback.widget.VerticalGridView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.buttons.SimpleButtonGroup;

public final class FragmentFilterBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    /**
     * Typed as SimpleButtonGroup, so the view under action_container must be that class or a
     * subclass; otherwise the assignment in bind throws ClassCastException.
     */
    @NonNull
    public final SimpleButtonGroup actionContainer;

    @NonNull
    public final TextView errorTitle;

    @NonNull
    public final VerticalGridView filterGrid;

    @NonNull
    public final ProgressBar progressBar;

    private FragmentFilterBinding(@NonNull ConstraintLayout rootView,
            @NonNull SimpleButtonGroup actionContainer, @NonNull TextView errorTitle,
            @NonNull VerticalGridView filterGrid, @NonNull ProgressBar progressBar) {
        this.rootView = rootView;
        this.actionContainer = actionContainer;
        this.errorTitle = errorTitle;
        this.filterGrid = filterGrid;
        this.progressBar = progressBar;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentFilterBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so bind receives the inflated root rather than the
        // parent; attaching, if requested, happens through addView and needs a non-null parent.
        View root = inflater.inflate(R.layout.fragment_filter, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentFilterBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id still in "id".
        int id;
        missingId: {
            id = R.id.action_container;
            SimpleButtonGroup actionContainer = ViewBindings.findChildViewById(rootView, id);
            if (actionContainer == null) {
                break missingId;
            }

            // This id is errorTitle, not the error_title id used by the STB error holder; the two
            // are separate resources.
            id = R.id.errorTitle;
            TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
            if (errorTitle == null) {
                break missingId;
            }

            id = R.id.filterGrid;
            VerticalGridView filterGrid = ViewBindings.findChildViewById(rootView, id);
            if (filterGrid == null) {
                break missingId;
            }

            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            // Reached only when all four lookups succeed; the cast throws ClassCastException if
            // the root is not a ConstraintLayout.
            return new FragmentFilterBinding((ConstraintLayout) rootView, actionContainer,
                    errorTitle, filterGrid, progressBar);
        }
        // Example: with action_container and errorTitle present but filterGrid absent, id holds
        // R.id.filterGrid, and the ProgressBar is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
