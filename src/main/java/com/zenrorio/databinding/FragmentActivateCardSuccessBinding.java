/*
 * Holds typed references to the root of fragment_activate_card_success and its five required
 * children: a close button, two images and two text views. inflate creates the layout detached,
 * optionally adds it to a parent, then calls bind. bind resolves the children by id in the order
 * the fields are declared. It either returns a fully populated holder or throws a
 * NullPointerException naming the first missing id.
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

public final class FragmentActivateCardSuccessBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final Button actionClose;

    @NonNull
    public final AppCompatImageView imageView4;

    @NonNull
    public final AppCompatImageView logoTitle;

    @NonNull
    public final TextView messageResult;

    @NonNull
    public final TextView textView;

    private FragmentActivateCardSuccessBinding(@NonNull ConstraintLayout rootView,
            @NonNull Button actionClose, @NonNull AppCompatImageView imageView4,
            @NonNull AppCompatImageView logoTitle, @NonNull TextView messageResult,
            @NonNull TextView textView) {
        this.rootView = rootView;
        this.actionClose = actionClose;
        this.imageView4 = imageView4;
        this.logoTitle = logoTitle;
        this.messageResult = messageResult;
        this.textView = textView;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentActivateCardSuccessBinding inflate(@NonNull LayoutInflater inflater) {
        // Same as inflate(inflater, null, false): no parent layout params and nothing attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentActivateCardSuccessBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot stays false so that inflate returns the layout root, not the parent;
        // addView does any attaching, and needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_activate_card_success, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentActivateCardSuccessBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id still in "id".
        int id;
        missingId: {
            id = R.id.action_close;
            // The lookup's generic result is cast on assignment, so a view with this id but a
            // class other than Button throws ClassCastException, not the missing-view exception.
            Button actionClose = ViewBindings.findChildViewById(rootView, id);
            if (actionClose == null) {
                break missingId;
            }

            id = R.id.imageView4;
            AppCompatImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
            if (imageView4 == null) {
                break missingId;
            }

            id = R.id.logo_title;
            AppCompatImageView logoTitle = ViewBindings.findChildViewById(rootView, id);
            if (logoTitle == null) {
                break missingId;
            }

            id = R.id.messageResult;
            TextView messageResult = ViewBindings.findChildViewById(rootView, id);
            if (messageResult == null) {
                break missingId;
            }

            id = R.id.textView;
            TextView textView = ViewBindings.findChildViewById(rootView, id);
            if (textView == null) {
                break missingId;
            }

            // Reached only after all five lookups succeed; the root itself becomes the private
            // root, cast to ConstraintLayout.
            return new FragmentActivateCardSuccessBinding((ConstraintLayout) rootView, actionClose,
                    imageView4, logoTitle, messageResult, textView);
        }
        // Example: a layout that has action_close, imageView4 and logo_title but lacks
        // messageResult leaves the block with id equal to R.id.messageResult, and textView is
        // never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
