/*
 * Wraps the splash screen's FrameLayout root in a binding that exposes no child views, so bind
 * needs no id lookup.
 */
package com.zenrorio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout/common_splash_screen.xml as CheckConnectionActivity binds it: the root with id activity_start_root, a FrameLayout.
 */
public final class ActivityStartBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityStartBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityStartBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A null root is rejected above with a NullPointerException whose message is rootView; a root
    // of any other class throws ClassCastException here.
    return new ActivityStartBinding((FrameLayout) rootView);
  }
}
