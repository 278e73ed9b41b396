/*
 * Binds the payment error screen's FrameLayout root and resolves its title text and confirm button
 * by id. bind looks up titleText first, then confirmButton, and throws a NullPointerException
 * naming the first id it cannot find.
 */
package com.zenrorio.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Binding of layout/fragment_lkpay_error.xml as ErrorFragment binds it: its title and confirm button.
 */
public final class FragmentLkpayErrorBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final Button confirmButton;

  private FragmentLkpayErrorBinding(@NonNull FrameLayout rootView, @NonNull TextView titleText, @NonNull Button confirmButton) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.confirmButton = confirmButton;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLkpayErrorBinding bind(@NonNull View rootView) {
    int id;
    // Because id is updated before each lookup, a break leaves it naming the first absent view.
    // For example, a layout without confirmButton breaks at the second lookup with id set to
    // R.id.confirmButton.
    missingId: {
      id = R.id.titleText;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.confirmButton;
      Button confirmButton = ViewBindings.findChildViewById(rootView, id);
      if (confirmButton == null) {
        break missingId;
      }

      // Reached only when both views exist; a root that is not a FrameLayout throws
      // ClassCastException.
      return new FragmentLkpayErrorBinding((FrameLayout) rootView, titleText, confirmButton);
    }
    // The package:type/entry resource name makes the message name the exact absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
