/*
 * Gives typed access to the description and pay-state AppCompatTextViews that
 * merge_current_subscription_view adds to an existing parent. It has the same shape as the
 * available-subscription binding but inflates a different layout. Because the inflated children
 * join the parent directly, the parent serves as root, and inflate offers no detached variant.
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

public final class MergeCurrentSubscriptionViewBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView subscriptionDescription;

  @NonNull
  public final AppCompatTextView subscriptionPayState;

  private MergeCurrentSubscriptionViewBinding(@NonNull View rootView,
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
  public static MergeCurrentSubscriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The @NonNull annotation does not stop a null at run time; this check fails before inflation
    // and names the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.merge_current_subscription_view, parent);
    // bind searches the parent, which now holds the newly inflated children; if the parent already
    // held a view with the same id, the lookup may find that one instead.
    return bind(parent);
  }

  @NonNull
  public static MergeCurrentSubscriptionViewBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.subscription_description;
      AppCompatTextView subscriptionDescription = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDescription == null) {
        break missingId;
      }

      id = R.id.subscription_pay_state;
      AppCompatTextView subscriptionPayState = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionPayState == null) {
        break missingId;
      }

      return new MergeCurrentSubscriptionViewBinding(rootView, subscriptionDescription,
          subscriptionPayState);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
