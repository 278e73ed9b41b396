/*
 * Holds direct references to the views of the profile_fragment layout, so callers need no repeated
 * lookups. Both inflate overloads create the layout and pass its root to bind. bind finds the
 * container frame, the exit button and the title under that root and builds the instance through
 * the private constructor. bind can also wrap a hierarchy that was inflated elsewhere, as long as
 * it has the same ids.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.profile.view.ExitButtonView;

public final class ProfileFragmentBinding implements ViewBinding {
    /**
     * Private and reachable only through getRoot, which returns ConstraintLayout rather than the
     * plain View that ViewBinding declares.
     */
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final FrameLayout container;

    @NonNull
    public final ExitButtonView exitButton;

    @NonNull
    public final AppCompatTextView title;

    private ProfileFragmentBinding(@NonNull ConstraintLayout rootView,
                                   @NonNull FrameLayout container, @NonNull ExitButtonView exitButton,
                                   @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.container = container;
        this.exitButton = exitButton;
        this.title = title;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater) {
        // Without a parent, the inflater has no parent to build layout parameters for the root
        // from.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ProfileFragmentBinding inflate(@NonNull LayoutInflater inflater,
                                                 @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent is passed even when not attaching, so the inflater can build the root's
        // layout parameters from it; the attach itself is done by hand below.
        View root = inflater.inflate(R.layout.profile_fragment, parent, false);
        if (attachToParent) {
            // With attachToParent true, parent must be non-null or this call throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ProfileFragmentBinding bind(@NonNull View rootView) {
        int id;
        // Each step stores its id before searching, so the first missing view leaves its id in id
        // and breaks out of this labeled block to the error path. The search order is container,
        // exit_button, title.
        missingId: {
            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.exit_button;
            ExitButtonView exitButton = ViewBindings.findChildViewById(rootView, id);
            if (exitButton == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // The cast throws ClassCastException if the given root is not a ConstraintLayout.
            return new ProfileFragmentBinding((ConstraintLayout) rootView, container, exitButton,
                    title);
        }
        // getResourceName turns the numeric id into a readable package:type/name string for the
        // message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
