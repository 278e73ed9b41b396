/*
 * Inflates or wraps the tariff payment layout and exposes its eleven child views as typed,
 * non-null public fields, while the ConstraintLayout root stays private behind getRoot. Both
 * inflate overloads pass their result to bind. bind looks up every child by ID in a fixed order.
 * It then either builds the binding in a single constructor call or throws, naming the first ID it
 * could not find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.R;

/**
 * Only bind creates instances, so each public field is set once and refers to a view inside the
 * same tree that getRoot returns.
 */
public final class FragmentTariffBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView alertText;

  @NonNull
  public final TextView bankDescription;

  @NonNull
  public final Button continuePay;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final TextInputEditText emailText;

  @NonNull
  public final LinearLayout inputBlock;

  @NonNull
  public final TextInputLayout priceLayout;

  @NonNull
  public final TextInputEditText priceText;

  /**
   * This field is typed as a FrameLayout, not a ProgressBar, so only FrameLayout and View methods
   * are reachable through it.
   */
  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TextView tariffName;

  @NonNull
  public final TextView whereSendReceipt;

  private FragmentTariffBinding(@NonNull ConstraintLayout rootView, @NonNull TextView alertText,
      @NonNull TextView bankDescription, @NonNull Button continuePay,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText emailText,
      @NonNull LinearLayout inputBlock, @NonNull TextInputLayout priceLayout,
      @NonNull TextInputEditText priceText, @NonNull FrameLayout progressBar,
      @NonNull TextView tariffName, @NonNull TextView whereSendReceipt) {
    this.rootView = rootView;
    this.alertText = alertText;
    this.bankDescription = bankDescription;
    this.continuePay = continuePay;
    this.emailLayout = emailLayout;
    this.emailText = emailText;
    this.inputBlock = inputBlock;
    this.priceLayout = priceLayout;
    this.priceText = priceText;
    this.progressBar = progressBar;
    this.tariffName = tariffName;
    this.whereSendReceipt = whereSendReceipt;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentTariffBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no layout params from a container and stays
    // detached until the caller adds it.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentTariffBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here because a true value would make inflate return the parent,
    // and bind needs this layout's own root. Attaching happens separately below, and when
    // attachToParent is true the parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.fragment_tariff, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentTariffBinding bind(@NonNull View rootView) {
    // Each lookup writes its ID here before searching, so when a lookup misses and breaks out of
    // the labelled block, id still holds the missing ID.
    int id;
    missingId: {
      id = R.id.alertText;
      TextView alertText = ViewBindings.findChildViewById(rootView, id);
      if (alertText == null) {
        break missingId;
      }

      id = R.id.bankDescription;
      TextView bankDescription = ViewBindings.findChildViewById(rootView, id);
      if (bankDescription == null) {
        break missingId;
      }

      id = R.id.continuePay;
      Button continuePay = ViewBindings.findChildViewById(rootView, id);
      if (continuePay == null) {
        break missingId;
      }

      id = R.id.emailLayout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.emailText;
      TextInputEditText emailText = ViewBindings.findChildViewById(rootView, id);
      if (emailText == null) {
        break missingId;
      }

      id = R.id.inputBlock;
      LinearLayout inputBlock = ViewBindings.findChildViewById(rootView, id);
      if (inputBlock == null) {
        break missingId;
      }

      id = R.id.priceLayout;
      TextInputLayout priceLayout = ViewBindings.findChildViewById(rootView, id);
      if (priceLayout == null) {
        break missingId;
      }

      id = R.id.priceText;
      TextInputEditText priceText = ViewBindings.findChildViewById(rootView, id);
      if (priceText == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tariffName;
      TextView tariffName = ViewBindings.findChildViewById(rootView, id);
      if (tariffName == null) {
        break missingId;
      }

      id = R.id.whereSendReceipt;
      TextView whereSendReceipt = ViewBindings.findChildViewById(rootView, id);
      if (whereSendReceipt == null) {
        break missingId;
      }

      // Reached only when all eleven lookups succeeded; the cast throws ClassCastException if the
      // view passed in is not a ConstraintLayout.
      return new FragmentTariffBinding((ConstraintLayout) rootView, alertText, bankDescription,
          continuePay, emailLayout, emailText, inputBlock, priceLayout, priceText, progressBar,
          tariffName, whereSendReceipt);
    }
    // For example, if emailText is absent, the first four lookups succeed and id stays at
    // R.id.emailText. The message then ends with that ID's resource name in package:type/entry
    // form. Views after the first missing one are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
