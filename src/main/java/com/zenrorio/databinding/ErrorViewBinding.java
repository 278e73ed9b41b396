/*
 * Binds the error_view FrameLayout, which hosts four included error layouts, each wrapped in its
 * own holder type. For each include, bind finds the include's root by id and passes it straight to
 * that type's bind before moving to the next id. The nested holders are therefore built in the
 * fixed order one-action, two-action, internet, stb. The result keeps the root plus one nested
 * holder per include, and is created only when all four includes are found.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ErrorViewBinding implements ViewBinding {
    @NonNull
    private final FrameLayout rootView;

    @NonNull
    public final ErrorBlankOneActionBinding errorCustomOneAction;

    @NonNull
    public final ErrorBlankTwoActionBinding errorCustomTwoAction;

    @NonNull
    public final ErrorInternetConnectionBinding errorInternetConnection;

    /**
     * Produced by ErrorStbConnectionBinding.bind, so once this holder exists the five inner views
     * of that include are all non-null.
     */
    @NonNull
    public final ErrorStbConnectionBinding errorStbConnection;

    private ErrorViewBinding(@NonNull FrameLayout rootView,
            @NonNull ErrorBlankOneActionBinding errorCustomOneAction,
            @NonNull ErrorBlankTwoActionBinding errorCustomTwoAction,
            @NonNull ErrorInternetConnectionBinding errorInternetConnection,
            @NonNull ErrorStbConnectionBinding errorStbConnection) {
        this.rootView = rootView;
        this.errorCustomOneAction = errorCustomOneAction;
        this.errorCustomTwoAction = errorCustomTwoAction;
        this.errorInternetConnection = errorInternetConnection;
        this.errorStbConnection = errorStbConnection;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ErrorViewBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflated detached so that bind receives the error_view root itself. Attaching is left to
        // addView, which needs a non-null parent whenever attachToParent is true.
        View root = inflater.inflate(R.layout.error_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ErrorViewBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id still in "id".
        int id;
        missingId: {
            id = R.id.error_custom_one_action;
            // The include is found as a plain View; its typed holder comes from the nested bind
            // call that follows.
            View errorCustomOneAction = ViewBindings.findChildViewById(rootView, id);
            if (errorCustomOneAction == null) {
                break missingId;
            }
            // Any exception thrown by this nested bind propagates at once, before the remaining
            // includes are even looked up.
            ErrorBlankOneActionBinding binding_errorCustomOneAction = ErrorBlankOneActionBinding.bind(errorCustomOneAction);

            id = R.id.error_custom_two_action;
            View errorCustomTwoAction = ViewBindings.findChildViewById(rootView, id);
            if (errorCustomTwoAction == null) {
                break missingId;
            }
            ErrorBlankTwoActionBinding binding_errorCustomTwoAction = ErrorBlankTwoActionBinding.bind(errorCustomTwoAction);

            id = R.id.error_internet_connection;
            View errorInternetConnection = ViewBindings.findChildViewById(rootView, id);
            if (errorInternetConnection == null) {
                break missingId;
            }
            ErrorInternetConnectionBinding binding_errorInternetConnection = ErrorInternetConnectionBinding.bind(errorInternetConnection);

            id = R.id.error_stb_connection;
            View errorStbConnection = ViewBindings.findChildViewById(rootView, id);
            if (errorStbConnection == null) {
                break missingId;
            }
            // If a view inside this include is missing, this call throws its own
            // NullPointerException naming an inner id such as error_title. In that case the
            // message names a view inside the include rather than one of the four include ids.
            ErrorStbConnectionBinding binding_errorStbConnection = ErrorStbConnectionBinding.bind(errorStbConnection);

            return new ErrorViewBinding((FrameLayout) rootView, binding_errorCustomOneAction,
                    binding_errorCustomTwoAction, binding_errorInternetConnection,
                    binding_errorStbConnection);
        }
        // Inside the block, id is only ever set to the four include ids, so the name here is
        // always one of those.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
