/*
 * Binds the card_manage_autopayment_fragment layout: a ConstraintLayout root with two
 * AppCompatButtons, an ImageView, and two child views exposed as their own bindings. inflate
 * builds the tree and hands it to bind. bind finds the five children in a fixed order and wraps
 * info with CardManageTitleDescriptionBinding.bind and spinner with
 * CloseButtonSpinnerFrameBinding.bind. It throws naming the first id it cannot find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class CardManageAutopaymentFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonAction;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final ImageView image;

  /**
   * Nested binding for the view with id info; that view's own children are looked up while this
   * binding is built.
   */
  @NonNull
  public final CardManageTitleDescriptionBinding info;

  @NonNull
  public final CloseButtonSpinnerFrameBinding spinner;

  private CardManageAutopaymentFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonAction, @NonNull AppCompatButton buttonCancel,
      @NonNull ImageView image, @NonNull CardManageTitleDescriptionBinding info,
      @NonNull CloseButtonSpinnerFrameBinding spinner) {
    this.rootView = rootView;
    this.buttonAction = buttonAction;
    this.buttonCancel = buttonCancel;
    this.image = image;
    this.info = info;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardManageAutopaymentFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardManageAutopaymentFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent lets the inflater build layout params for it while leaving the view detached;
    // addView below attaches it only on request.
    View root = inflater.inflate(R.layout.card_manage_autopayment_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardManageAutopaymentFragmentBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below on the first missing view.
    int id;
    // Lookups run in a fixed order, button_action first and spinner last. On a break, id still
    // holds the failing id, so only the first absent view is reported.
    missingId: {
      id = R.id.button_action;
      AppCompatButton buttonAction = ViewBindings.findChildViewById(rootView, id);
      if (buttonAction == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      AppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.info;
      View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      // CardManageTitleDescriptionBinding.bind can itself throw, naming description, details or
      // title if that child is missing under info.
      CardManageTitleDescriptionBinding infoBinding = CardManageTitleDescriptionBinding.bind(info);

      id = R.id.spinner;
      View spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      CloseButtonSpinnerFrameBinding spinnerBinding = CloseButtonSpinnerFrameBinding.bind(spinner);

      return new CardManageAutopaymentFragmentBinding((ConstraintLayout) rootView, buttonAction,
          buttonCancel, image, infoBinding, spinnerBinding);
    }
    // getResourceName maps the numeric id to its resource name so the NullPointerException message
    // is readable.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
