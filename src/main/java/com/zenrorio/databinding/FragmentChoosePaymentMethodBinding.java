/*
 * Binds fragment_choose_payment_method, a root ConstraintLayout with eleven required children.
 * They are six AppCompatTextViews, two AppCompatButtons, a LinearLayoutCompat text container, and
 * two FrameLayouts, one of them under the id progressBar. inflate produces the view tree and hands
 * its root to bind, which looks up the children one by one in the order written there. The holder
 * is all or nothing: it is built only after every lookup succeeds. The first missing id ends bind
 * with a NullPointerException naming it.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class FragmentChoosePaymentMethodBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;

    @NonNull
    public final AppCompatTextView cardText;

    /**
     * A FrameLayout found by id among the root's children, so, unlike the container fields of the
     * audio tracks and banner holders, it is not the root itself.
     */
    @NonNull
    public final FrameLayout container;

    @NonNull
    public final AppCompatButton legalButton;

    @NonNull
    public final AppCompatTextView legalText;

    /**
     * Typed as FrameLayout, not ProgressBar, so callers get FrameLayout methods on this view.
     */
    @NonNull
    public final FrameLayout progressBar;

    @NonNull
    public final AppCompatTextView promText;

    @NonNull
    public final AppCompatButton promoButton;

    @NonNull
    public final AppCompatTextView receiptInfoText;

    @NonNull
    public final AppCompatTextView subsProlongation;

    @NonNull
    public final LinearLayoutCompat textContainer;

    @NonNull
    public final AppCompatTextView titleText;

    private FragmentChoosePaymentMethodBinding(@NonNull ConstraintLayout rootView,
            @NonNull AppCompatTextView cardText, @NonNull FrameLayout container,
            @NonNull AppCompatButton legalButton, @NonNull AppCompatTextView legalText,
            @NonNull FrameLayout progressBar, @NonNull AppCompatTextView promText,
            @NonNull AppCompatButton promoButton, @NonNull AppCompatTextView receiptInfoText,
            @NonNull AppCompatTextView subsProlongation,
            @NonNull LinearLayoutCompat textContainer, @NonNull AppCompatTextView titleText) {
        this.rootView = rootView;
        this.cardText = cardText;
        this.container = container;
        this.legalButton = legalButton;
        this.legalText = legalText;
        this.progressBar = progressBar;
        this.promText = promText;
        this.promoButton = promoButton;
        this.receiptInfoText = receiptInfoText;
        this.subsProlongation = subsProlongation;
        this.textContainer = textContainer;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentChoosePaymentMethodBinding inflate(@NonNull LayoutInflater inflater) {
        // Detached inflation with no parent; the caller must add getRoot to a view hierarchy
        // itself.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentChoosePaymentMethodBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is false so that inflate returns the layout root that bind expects, not the
        // parent; the parent is passed only for layout params.
        View root = inflater.inflate(R.layout.fragment_choose_payment_method, parent, false);
        if (attachToParent) {
            // Runs only when attachToParent is true, and parent must then be non-null or this call
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentChoosePaymentMethodBinding bind(@NonNull View rootView) {
        // A missing child view breaks out of the block with its id still in "id".
        int id;
        missingId: {
            id = R.id.cardText;
            // findChildViewById returns null rather than throwing when the id is absent, which is
            // why each null check below is the failure signal.
            AppCompatTextView cardText = ViewBindings.findChildViewById(rootView, id);
            if (cardText == null) {
                break missingId;
            }

            id = R.id.container;
            FrameLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }

            id = R.id.legalButton;
            AppCompatButton legalButton = ViewBindings.findChildViewById(rootView, id);
            if (legalButton == null) {
                break missingId;
            }

            id = R.id.legalText;
            AppCompatTextView legalText = ViewBindings.findChildViewById(rootView, id);
            if (legalText == null) {
                break missingId;
            }

            id = R.id.progressBar;
            // The result is cast to FrameLayout on assignment. A ProgressBar widget under this id
            // would throw ClassCastException here, since ProgressBar does not extend FrameLayout.
            FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.promText;
            AppCompatTextView promText = ViewBindings.findChildViewById(rootView, id);
            if (promText == null) {
                break missingId;
            }

            id = R.id.promoButton;
            AppCompatButton promoButton = ViewBindings.findChildViewById(rootView, id);
            if (promoButton == null) {
                break missingId;
            }

            id = R.id.receiptInfoText;
            AppCompatTextView receiptInfoText = ViewBindings.findChildViewById(rootView, id);
            if (receiptInfoText == null) {
                break missingId;
            }

            id = R.id.subsProlongation;
            AppCompatTextView subsProlongation = ViewBindings.findChildViewById(rootView, id);
            if (subsProlongation == null) {
                break missingId;
            }

            id = R.id.textContainer;
            LinearLayoutCompat textContainer = ViewBindings.findChildViewById(rootView, id);
            if (textContainer == null) {
                break missingId;
            }

            id = R.id.titleText;
            AppCompatTextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }

            // All eleven references are non-null here. The argument order must match the
            // constructor's parameters: six arguments share the AppCompatTextView type, so
            // swapping two of them would still compile and silently wire the wrong views.
            return new FragmentChoosePaymentMethodBinding((ConstraintLayout) rootView, cardText,
                    container, legalButton, legalText, progressBar, promText, promoButton,
                    receiptInfoText, subsProlongation, textContainer, titleText);
        }
        // Example: if textContainer is the only absent view, the nine lookups before it pass and
        // id holds R.id.textContainer; titleText is never looked up.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
