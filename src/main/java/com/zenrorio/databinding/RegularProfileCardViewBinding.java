/*
 * Binds the regular_profile_card_view layout, a ConstraintLayout with an image, a title and a
 * value text, to typed public fields. inflate builds the hierarchy and delegates to bind. bind
 * finds each child in turn and fails on the first one that is absent. The private constructor only
 * stores what bind has already verified.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class RegularProfileCardViewBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final ImageView itemImage;

    @NonNull
    public final TextView itemTitle;

    @NonNull
    public final AppCompatTextView itemValue;

    private RegularProfileCardViewBinding(@NonNull ConstraintLayout rootView,
                                          @NonNull ImageView itemImage, @NonNull TextView itemTitle,
                                          @NonNull AppCompatTextView itemValue) {
        this.rootView = rootView;
        this.itemImage = itemImage;
        this.itemTitle = itemTitle;
        this.itemValue = itemValue;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static RegularProfileCardViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RegularProfileCardViewBinding inflate(@NonNull LayoutInflater inflater,
                                                        @Nullable ViewGroup parent, boolean attachToParent) {
        // Parent is given for layout-parameter purposes only; joining it happens below, and only
        // when asked.
        View root = inflater.inflate(R.layout.regular_profile_card_view, parent, false);
        if (attachToParent) {
            // Calling with attachToParent true and a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RegularProfileCardViewBinding bind(@NonNull View rootView) {
        int id;
        // The order is item_image, item_title, then item_value. For example, a layout lacking only
        // item_title passes the image check, then breaks with id set to R.id.item_title, so
        // item_value is never searched.
        missingId: {
            id = R.id.item_image;
            ImageView itemImage = ViewBindings.findChildViewById(rootView, id);
            if (itemImage == null) {
                break missingId;
            }

            id = R.id.item_title;
            TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle == null) {
                break missingId;
            }

            id = R.id.item_value;
            AppCompatTextView itemValue = ViewBindings.findChildViewById(rootView, id);
            if (itemValue == null) {
                break missingId;
            }

            // Throws ClassCastException if the root is not a ConstraintLayout.
            return new RegularProfileCardViewBinding((ConstraintLayout) rootView, itemImage,
                    itemTitle, itemValue);
        }
        // The error names the id by its resource name, not its integer value.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
