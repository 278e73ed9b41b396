/*
 * Binds a layout with no root of its own that holds two required text views. inflate adds the
 * layout's children to the given parent, bind finds subscription_description and
 * subscription_pay_state inside it, and the parent itself is kept as the root that getRoot
 * returns.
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

public final class MergeTryAndBuySubscriptionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView subscriptionDescription;

  @NonNull
  public final AppCompatTextView subscriptionPayState;

  private MergeTryAndBuySubscriptionViewBinding(@NonNull View rootView,
      @NonNull AppCompatTextView subscriptionDescription,
      @NonNull AppCompatTextView subscriptionPayState) {
    this.rootView = rootView;
    this.subscriptionDescription = subscriptionDescription;
    this.subscriptionPayState = subscriptionPayState;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeTryAndBuySubscriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Rejects a null parent before inflating, because the children must be attached somewhere for
    // bind to find them.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // This inflate call attaches the children to parent, so bind(parent) searches exactly where
    // they were added.
    inflater.inflate(R.layout.merge_try_and_buy_subscription_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeTryAndBuySubscriptionViewBinding bind(@NonNull View view) {
    int id;
    // Lookups run in declaration order, so when both views are missing the message names
    // subscription_description, the first one checked.
    missingId: {
      id = R.id.subscription_description;
      AppCompatTextView subscriptionDescription = ViewBindings.findChildViewById(view, id);
      if (subscriptionDescription == null) {
        break missingId;
      }

      id = R.id.subscription_pay_state;
      AppCompatTextView subscriptionPayState = ViewBindings.findChildViewById(view, id);
      if (subscriptionPayState == null) {
        break missingId;
      }

      return new MergeTryAndBuySubscriptionViewBinding(view, subscriptionDescription,
          subscriptionPayState);
    }
    // Converts the remembered id into its resource name so the exception states which view the
    // layout lacks.
    String missingId = view.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
