/*
 * Holds typed views for the manage_payment_card_view layout: a ConstraintLayout root with a
 * FrameLayout named cardAutoPay, a TextView pan, and a logo ImageView plus a TextView for the
 * payment system. inflate produces the detached root, attaches it on request and calls bind. bind
 * confirms that all four children exist before building the holder.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ManagePaymentCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout cardAutoPay;

  @NonNull
  public final TextView pan;

  @NonNull
  public final ImageView paymentSystemLogo;

  @NonNull
  public final TextView paymentSystemText;

  private ManagePaymentCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout cardAutoPay, @NonNull TextView pan, @NonNull ImageView paymentSystemLogo,
      @NonNull TextView paymentSystemText) {
    this.rootView = rootView;
    this.cardAutoPay = cardAutoPay;
    this.pan = pan;
    this.paymentSystemLogo = paymentSystemLogo;
    this.paymentSystemText = paymentSystemText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ManagePaymentCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ManagePaymentCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so inflate returns the layout's own root; with true it would return
    // the parent, and bind would search the wrong view.
    View root = inflater.inflate(R.layout.manage_payment_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ManagePaymentCardViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      // Checks run in the order cardAutoPay, pan, paymentSystemLogo, paymentSystemText. For
      // example, if only pan is absent, id is R.id.pan at the break and the last two are never
      // looked up.
      id = R.id.cardAutoPay;
      FrameLayout cardAutoPay = ViewBindings.findChildViewById(rootView, id);
      if (cardAutoPay == null) {
        break missingId;
      }

      id = R.id.pan;
      TextView pan = ViewBindings.findChildViewById(rootView, id);
      if (pan == null) {
        break missingId;
      }

      id = R.id.paymentSystemLogo;
      ImageView paymentSystemLogo = ViewBindings.findChildViewById(rootView, id);
      if (paymentSystemLogo == null) {
        break missingId;
      }

      id = R.id.paymentSystemText;
      TextView paymentSystemText = ViewBindings.findChildViewById(rootView, id);
      if (paymentSystemText == null) {
        break missingId;
      }

      return new ManagePaymentCardViewBinding((ConstraintLayout) rootView, cardAutoPay, pan,
          paymentSystemLogo, paymentSystemText);
    }
    // The message carries the full resource name of the first view not found, read from the root's
    // Resources.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
