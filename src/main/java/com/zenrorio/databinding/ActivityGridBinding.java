package com.zenrorio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout/activity_grid.xml as its activity binds it: the view with id overlay, a FrameLayout.
 */
public final class ActivityGridBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityGridBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGridBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    return new ActivityGridBinding((FrameLayout) rootView);
  }
}
