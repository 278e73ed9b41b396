/*
 * Holds typed references to the root ConstraintLayout of the error_stb_connection layout and its
 * five required children: two images, a title, a description and a positive button. Both inflate
 * overloads end in bind. bind looks up each child by id in a fixed order and builds the holder
 * only when every lookup succeeds. The constructor is private, so bind is the only way to get an
 * instance; on any missing child it throws a NullPointerException that names the first id it could
 * not find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ErrorStbConnectionBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot, which returns it already typed as
     * ConstraintLayout.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatImageView clientImage;

    @NonNull
    public final TextView errorDescription;

    @NonNull
    public final TextView errorTitle;

    @NonNull
    public final AppCompatImageView imageView;

    @NonNull
    public final Button positive;

    private ErrorStbConnectionBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatImageView clientImage, @NonNull TextView errorDescription,
            @NonNull TextView errorTitle, @NonNull AppCompatImageView imageView,
            @NonNull Button positive) {
        this.rootView = rootView;
        this.clientImage = clientImage;
        this.errorDescription = errorDescription;
        this.errorTitle = errorTitle;
        this.imageView = imageView;
        this.positive = positive;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ErrorStbConnectionBinding inflate(@NonNull LayoutInflater inflater) {
        // Passes a null parent and false, so the view is created detached and without parent
        // layout params.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorStbConnectionBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false here so that inflate returns the layout's own root rather than the
        // parent, which is what bind needs. The parent is passed only for layout params. When
        // attachToParent is true, parent must be non-null or addView throws.
        View root = inflater.inflate(R.layout.error_stb_connection, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ErrorStbConnectionBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id still in "id".
        int id;
        missingId: {
            id = R.id.client_image;
            AppCompatImageView clientImage = ViewBindings.findChildViewById(rootView, id);
            if (clientImage == null) {
                break missingId;
            }

            id = R.id.error_description;
            TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
            if (errorDescription == null) {
                break missingId;
            }

            id = R.id.error_title;
            TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
            if (errorTitle == null) {
                break missingId;
            }

            id = R.id.imageView;
            AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
            if (imageView == null) {
                break missingId;
            }

            id = R.id.positive;
            Button positive = ViewBindings.findChildViewById(rootView, id);
            if (positive == null) {
                break missingId;
            }

            // Reached only after all five lookups return non-null views; the cast throws
            // ClassCastException if the root is not a ConstraintLayout.
            return new ErrorStbConnectionBinding((ConstraintLayout) rootView, clientImage,
                    errorDescription, errorTitle, imageView, positive);
        }
        // Example: if only error_title is absent, the two lookups before it pass and the two after
        // it never run. id still holds R.id.error_title, so the message ends with that resource's
        // name, of the form package:id/error_title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
