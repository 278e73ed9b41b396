/*
 * Wraps the settings screen's FrameLayout root in a binding without child fields, so binding is a
 * null check and a cast.
 */
package com.zenrorio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of the settings screen's root, the view with id root_view, a FrameLayout.
 */
public final class ActivitySettingsBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivitySettingsBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySettingsBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A null root has already thrown NullPointerException above; a root that is not a FrameLayout
    // throws ClassCastException here.
    return new ActivitySettingsBinding((FrameLayout) rootView);
  }
}
