/*
 * Wraps an already inflated FrameLayout root in a binding that has no child views, so bind does no
 * id lookup and only checks its argument.
 */
package com.zenrorio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout/activity_more_info.xml as its activity binds it: the view with id fragment_container, a FrameLayout.
 */
public final class ActivityMoreInfoBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityMoreInfoBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMoreInfoBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a FrameLayout throws ClassCastException; a null root has already been
    // rejected above with a NullPointerException whose message is rootView.
    return new ActivityMoreInfoBinding((FrameLayout) rootView);
  }
}
