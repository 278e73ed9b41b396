/*
 * Wraps the parental control screen's FrameLayout root in a binding with no child views, so bind
 * only rejects null and casts.
 */
package com.zenrorio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the parental control screen's root, the view with id container_fragment, a FrameLayout.
 */
public final class ActivityParentalControlBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityParentalControlBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityParentalControlBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root of any other class throws ClassCastException; null has already failed above with a
    // NullPointerException whose message is rootView.
    return new ActivityParentalControlBinding((FrameLayout) rootView);
  }
}
