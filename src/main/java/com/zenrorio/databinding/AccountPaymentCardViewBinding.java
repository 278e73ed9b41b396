/*
 * Binds the payment card layout: the auto-pay row, the pan text, and the payment-system logo and
 * text, all under a ConstraintLayout root. inflate creates the tree and passes it to bind, which
 * looks each view up in field order and fails at the first missing one.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class AccountPaymentCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout cardAutoPay;

  @NonNull
  public final TextView pan;

  @NonNull
  public final ImageView paymentSystemLogo;

  @NonNull
  public final TextView paymentSystemText;

  private AccountPaymentCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout cardAutoPay, @NonNull TextView pan,
      @NonNull ImageView paymentSystemLogo, @NonNull TextView paymentSystemText) {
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
  public static AccountPaymentCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountPaymentCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only supplies layout parameters; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.account_payment_card_view, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountPaymentCardViewBinding bind(@NonNull View rootView) {
    // id holds the view that is looked up; on a miss it names the missing view.
    int id;
    // Lookups stop at the first miss, so if both pan and paymentSystemLogo are absent, the message
    // names pan only.
    missingId: {
      id = R.id.cardAutoPay;
      LinearLayout cardAutoPay = ViewBindings.findChildViewById(rootView, id);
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

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new AccountPaymentCardViewBinding((ConstraintLayout) rootView, cardAutoPay, pan,
          paymentSystemLogo, paymentSystemText);
    }
    // The failed id is turned into its resource name for the NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
