/*
 * Maps the rating_item layout, a LinearLayout holding two text views for a rating's name and
 * value, to typed fields. inflate creates it, optionally attaching it to a parent, and bind
 * resolves the two views by id. bind fails with a NullPointerException naming the first missing
 * id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class RatingItemBinding implements ViewBinding {
    /**
     * Returned as LinearLayout by getRoot; the constructor is private, so instances come only from
     * inflate or bind.
     */
    @NonNull
    private final LinearLayout rootView;

    @NonNull
    public final TextView ratingName;

    @NonNull
    public final TextView ratingValue;

    private RatingItemBinding(@NonNull LinearLayout rootView, @NonNull TextView ratingName,
                              @NonNull TextView ratingValue) {
        this.rootView = rootView;
        this.ratingName = ratingName;
        this.ratingValue = ratingValue;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RatingItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RatingItemBinding inflate(@NonNull LayoutInflater inflater,
                                            @Nullable ViewGroup parent, boolean attachToParent) {
        // Supplying parent while not attaching still gives the root layout parameters that suit
        // that parent.
        View root = inflater.inflate(R.layout.rating_item, parent, false);
        if (attachToParent) {
            // Needs a non-null parent, or this throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RatingItemBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run as ratingName, then ratingValue; the first null breaks out with its id still
        // in id.
        missingId: {
            id = R.id.ratingName;
            TextView ratingName = ViewBindings.findChildViewById(rootView, id);
            if (ratingName == null) {
                break missingId;
            }

            id = R.id.ratingValue;
            TextView ratingValue = ViewBindings.findChildViewById(rootView, id);
            if (ratingValue == null) {
                break missingId;
            }

            // The root must be a LinearLayout, or the cast throws ClassCastException.
            return new RatingItemBinding((LinearLayout) rootView, ratingName, ratingValue);
        }
        // Builds the message from the resource name of the id that was left in id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
