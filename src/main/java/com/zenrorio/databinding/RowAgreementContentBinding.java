/*
 * Exposes the row_agreement_content layout, a NestedScrollView root holding an agreement text and
 * a title, as typed fields. inflate creates it and passes the root to bind. bind takes the scroll
 * view from the root and finds the two text views beneath it.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.core.widget.NestedScrollView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class RowAgreementContentBinding implements ViewBinding {
    @NonNull
    private final NestedScrollView rootView;

    @NonNull
    public final NestedScrollView scrollView;

    @NonNull
    public final AppCompatTextView textAgreement;

    @NonNull
    public final AppCompatTextView title;

    private RowAgreementContentBinding(@NonNull NestedScrollView rootView,
                                       @NonNull NestedScrollView scrollView,
                                       @NonNull AppCompatTextView textAgreement, @NonNull AppCompatTextView title) {
        this.rootView = rootView;
        this.scrollView = scrollView;
        this.textAgreement = textAgreement;
        this.title = title;
    }

    @Override
    @NonNull
    public NestedScrollView getRoot() {
        return rootView;
    }

    @NonNull
    public static RowAgreementContentBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static RowAgreementContentBinding inflate(@NonNull LayoutInflater inflater,
                                                     @Nullable ViewGroup parent, boolean attachToParent) {
        // The parent lets the inflater give the root matching layout parameters; the manual add
        // follows, and then parent must not be null.
        View root = inflater.inflate(R.layout.row_agreement_content, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static RowAgreementContentBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Taken from the root, not looked up, so this step cannot end in the error path.
            NestedScrollView scrollView = (NestedScrollView) rootView;

            // text_agreement is checked first, then title; the first null breaks with its id in
            // id.
            id = R.id.text_agreement;
            AppCompatTextView textAgreement = ViewBindings.findChildViewById(rootView, id);
            if (textAgreement == null) {
                break missingId;
            }

            id = R.id.title;
            AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }

            // Passes the root in both positions, so getRoot and scrollView return one view.
            return new RowAgreementContentBinding((NestedScrollView) rootView, scrollView,
                    textAgreement, title);
        }
        // Only a break reaches this point, and it names the missing id's resource.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
