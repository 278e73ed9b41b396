/*
 * Binds the split_guidline layout, made of a single Guideline that serves as both the root and the
 * public field guideline8.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class SplitGuidlineBinding implements ViewBinding {
  @NonNull
  private final Guideline rootView;

  /**
   * Same object as rootView and as the value getRoot returns.
   */
  @NonNull
  public final Guideline guideline8;

  private SplitGuidlineBinding(@NonNull Guideline rootView, @NonNull Guideline guideline8) {
    this.rootView = rootView;
    this.guideline8 = guideline8;
  }

  @Override
  @NonNull
  public Guideline getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitGuidlineBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitGuidlineBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so inflate returns the Guideline itself, which bind then casts.
    View root = inflater.inflate(R.layout.split_guidline, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitGuidlineBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No id lookup is made; a root that is not a Guideline fails this cast with
    // ClassCastException.
    Guideline guideline8 = (Guideline) rootView;

    return new SplitGuidlineBinding((Guideline) rootView, guideline8);
  }
}
