/*
 * Binds the balance card layout to typed fields. inflate builds the view tree and hands it to
 * bind, which finds the balance value, disable layer, refill and title views by id under a
 * ConstraintLayout root. If a view is missing, binding stops with a NullPointerException that
 * names that view's resource.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class AccountBallanceCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView balanceValue;

  @NonNull
  public final FrameLayout disableLayer;

  @NonNull
  public final TextView refillBalance;

  @NonNull
  public final TextView title;

  private AccountBallanceCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView balanceValue, @NonNull FrameLayout disableLayer,
      @NonNull TextView refillBalance, @NonNull TextView title) {
    this.rootView = rootView;
    this.balanceValue = balanceValue;
    this.disableLayer = disableLayer;
    this.refillBalance = refillBalance;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountBallanceCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountBallanceCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the view; parent is still used for layout
    // parameters, and attaching happens below only when asked.
    View root = inflater.inflate(R.layout.account_ballance_card_view, parent, false);
    if (attachToParent) {
      // When attachToParent is true, parent must be non-null or this line throws.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountBallanceCardViewBinding bind(@NonNull View rootView) {
    // id holds the view that is looked up; on a miss it names the missing view.
    int id;
    // A failed lookup breaks out of this labeled block with id still set to that view, which skips
    // the constructor.
    missingId: {
      id = R.id.balanceValue;
      TextView balanceValue = ViewBindings.findChildViewById(rootView, id);
      if (balanceValue == null) {
        break missingId;
      }

      id = R.id.disableLayer;
      FrameLayout disableLayer = ViewBindings.findChildViewById(rootView, id);
      if (disableLayer == null) {
        break missingId;
      }

      id = R.id.refillBalance;
      TextView refillBalance = ViewBindings.findChildViewById(rootView, id);
      if (refillBalance == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the root is not a ConstraintLayout.
      return new AccountBallanceCardViewBinding((ConstraintLayout) rootView, balanceValue,
          disableLayer, refillBalance, title);
    }
    // getResourceName turns the numeric id into its full package:type/name form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
