/*
 * Wraps the subscriptions screen's FrameLayout root in a binding with no child fields, so binding
 * only validates and casts its argument.
 */
package com.zenrorio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the subscriptions screen's root, the view with id subscription_root, a FrameLayout.
 */
public final class ActivitySubscriptionBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivitySubscriptionBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySubscriptionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast throws ClassCastException for a root that is not a FrameLayout; null has already
    // failed above with a NullPointerException naming rootView.
    return new ActivitySubscriptionBinding((FrameLayout) rootView);
  }
}
