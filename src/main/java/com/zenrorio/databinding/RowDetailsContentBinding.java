/*
 * Gives typed access to the views of the row_details_content layout: genre, production,
 * description, duration and title texts, a cast container, a ratings grid, and the
 * NestedScrollView root. inflate creates the hierarchy and passes it to bind. bind searches the
 * children one by one and stops at the first absent id. Only once all of them are found does it
 * call the private constructor, so every public field is filled. The scroll view is the root
 * itself, so it never causes a failure.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class RowDetailsContentBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final TextView additionalInfoGenre;

    @NonNull
    public final TextView additionalInfoProduction;

    @NonNull
    public final LinearLayout castContainer;

    @NonNull
    public final TextView description;

    @NonNull
    public final TextView duration;

    @NonNull
    public final GridLayout ratingsContainer;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final TextView title;

    private RowDetailsContentBinding(@NonNull NestedScrollView rootView,
                                     @NonNull TextView additionalInfoGenre,
                                     @NonNull TextView additionalInfoProduction,
                                     @NonNull LinearLayout castContainer, @NonNull TextView description,
                                     @NonNull TextView duration, @NonNull GridLayout ratingsContainer,
                                     @NonNull NestedScrollView scrollView, @NonNull TextView title) {
        this.rootView = rootView;
        this.additionalInfoGenre = additionalInfoGenre;
        this.additionalInfoProduction = additionalInfoProduction;
        this.castContainer = castContainer;
        this.description = description;
        this.duration = duration;
        this.ratingsContainer = ratingsContainer;
        this.scrollView = scrollView;
        this.title = title;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowDetailsContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowDetailsContentBinding inflate(@NonNull LayoutInflater inflater,
                                                   @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent informs the root's layout parameters; the add below needs a non-null parent when
        // attachToParent is true.
        View root = inflater.inflate(R.layout.row_details_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowDetailsContentBinding bind(@NonNull View rootView) {
        int id;
        // Lookups follow the constructor's argument order: genre, production, cast_container,
        // description, duration, ratingsContainer, then title. For example, if only duration is
        // absent, the first four succeed, id becomes R.id.duration, and the break skips
        // ratingsContainer and title, so the message names duration.
        missingId: {
            id = R.id.additional_info_genre;
            TextView additionalInfoGenre = ViewBindings.findChildViewById(rootView, id);
            if (additionalInfoGenre == null) {
                break missingId;
            }

            id = R.id.additional_info_production;
            TextView additionalInfoProduction = ViewBindings.findChildViewById(rootView, id);
            if (additionalInfoProduction == null) {
                break missingId;
            }

            id = R.id.cast_container;
            LinearLayout castContainer = ViewBindings.findChildViewById(rootView, id);
            if (castContainer == null) {
                break missingId;
            }

            id = R.id.description;
            TextView description = ViewBindings.findChildViewById(rootView, id);
            if (description == null) {
                break missingId;
            }

            id = R.id.duration;
            TextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }

            id = R.id.ratingsContainer;
            GridLayout ratingsContainer = ViewBindings.findChildViewById(rootView, id);
            if (ratingsContainer == null) {
                break missingId;
            }

            // Taken from the root between lookups without a search; it leaves id unchanged and
            // cannot break.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast requires a NestedScrollView root, and that root fills both the rootView and
            // scrollView arguments.
            return new RowDetailsContentBinding((NestedScrollView) rootView, additionalInfoGenre,
                    additionalInfoProduction, castContainer, description, duration, ratingsContainer,
                    scrollView, title);
        }
        // The message names the first missing id found in the order above.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
