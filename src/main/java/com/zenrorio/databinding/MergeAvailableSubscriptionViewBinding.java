/*
 * Binds views that the merge_available_subscription_view layout inflates straight into a
 * caller-supplied parent, so the binding's root is that parent rather than a new view. inflate
 * therefore requires a parent, inflates with attachment, and binds the parent itself. bind then
 * finds the description and pay-state AppCompatTextViews by id under it.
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

public final class MergeAvailableSubscriptionViewBinding implements ViewBinding {
  /**
   * Typed as plain View because the root is whatever parent the caller passed in.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatTextView subscriptionDescription;

  @NonNull
  public final AppCompatTextView subscriptionPayState;

  private MergeAvailableSubscriptionViewBinding(@NonNull View rootView,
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
  public static MergeAvailableSubscriptionViewBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate attaches to parent because parent is non-null, so its return value,
    // which would be parent, is not needed.
    inflater.inflate(R.layout.merge_available_subscription_view, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeAvailableSubscriptionViewBinding bind(@NonNull View rootView) {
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

      // No cast is made, so any View type works as root here.
      return new MergeAvailableSubscriptionViewBinding(rootView, subscriptionDescription,
          subscriptionPayState);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
