/*
 * Gives typed access to the main screen's root ViewGroup. Either inflate overload builds the tree
 * from activity_leanback_all and passes its root to bind, and a caller that already holds the
 * inflated root calls bind directly.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

/**
 * Binds the main screen's root, the view with id content, which ActivityMain binds in its
 * rows_fragment layout; content and the root are the same ViewGroup.
 */
public final class ActivityLeanbackAllBinding implements ViewBinding {
  @NonNull
  private final ViewGroup rootView;

  @NonNull
  public final ViewGroup content;

  private ActivityLeanbackAllBinding(@NonNull ViewGroup rootView, @NonNull ViewGroup content) {
    this.rootView = rootView;
    this.content = content;
  }

  @Override
  @NonNull
  public ViewGroup getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityLeanbackAllBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityLeanbackAllBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent with attach set to false lets the parent supply the root's layout params,
    // and attaching is done by hand below.
    View root = inflater.inflate(R.layout.activity_leanback_all, parent, false);
    // When attachToParent is true the parent must be non-null, or addView throws
    // NullPointerException; the one-argument inflate passes null and false, so it never reaches
    // this call.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityLeanbackAllBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // No child is looked up, so bind cannot fail on an absent view; a root that is not a ViewGroup
    // throws ClassCastException here.
    ViewGroup content = (ViewGroup) rootView;
    return new ActivityLeanbackAllBinding((ViewGroup) rootView, content);
  }
}
