/*
 * Holds the single required text view of a layout whose children inflate adds straight into the
 * caller's parent. bind then finds that view inside the parent, so the parent serves as the
 * binding's root and is what getRoot returns.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class MergeSusspendSubscriptionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView subscriptionPayState;

  private MergeSusspendSubscriptionViewBinding(@NonNull View rootView,
      @NonNull AppCompatTextView subscriptionPayState) {
    this.rootView = rootView;
    this.subscriptionPayState = subscriptionPayState;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  /**
   * parent is required because the inflated children are attached to it and bind searches it. A
   * null parent is rejected up front with a NullPointerException naming parent.
   */
  @NonNull
  public static MergeSusspendSubscriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.merge_susspend_subscription_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeSusspendSubscriptionViewBinding bind(@NonNull View view) {
    int id;
    missingId: {
      // If subscription_pay_state is absent, id still holds it after the break, and the code below
      // names it in the exception message.
      id = R.id.subscription_pay_state;
      AppCompatTextView subscriptionPayState = ViewBindings.findChildViewById(view, id);
      if (subscriptionPayState == null) {
        break missingId;
      }

      return new MergeSusspendSubscriptionViewBinding(view, subscriptionPayState);
    }
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
