/*
 * Wraps an already inflated FrameLayout root in a binding that exposes no child views, so binding
 * needs only the null check and the cast.
 */
package com.zenrorio.databinding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

/**
 * Binding of layout/activity_my_movie.xml as its activity binds it: the view with id validate_frame, a FrameLayout.
 */
public final class ActivityMyMovieBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private ActivityMyMovieBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMyMovieBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A null root fails first with a NullPointerException naming rootView; any root that is not a
    // FrameLayout fails here with ClassCastException.
    return new ActivityMyMovieBinding((FrameLayout) rootView);
  }
}
