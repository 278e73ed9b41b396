/*
 * Wraps the filter_action_button layout, whose root view is itself an AppCompatButton. The holder
 * has no child references, and getRoot returns the button.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class FilterActionButtonBinding implements ViewBinding {
    @NonNull
    private final AppCompatButton rootView;

    private FilterActionButtonBinding(@NonNull AppCompatButton rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public AppCompatButton getRoot() {
        return rootView;
    }

    @NonNull
    public static FilterActionButtonBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FilterActionButtonBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.filter_action_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FilterActionButtonBinding bind(@NonNull View rootView) {
        // With no child lookups to fail, this check is the only guard against a null root. Without
        // it, the call would return a holder whose root is null instead of failing at once.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the layout's root is not an AppCompatButton.
        return new FilterActionButtonBinding((AppCompatButton) rootView);
    }
}
