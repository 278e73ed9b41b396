/*
 * Binds the split_guidline_horizontal_header_position layout, a lone Guideline exposed both as the
 * root and as guideline13. Beyond a plain cast, the two inflate overloads and bind add only the
 * null check and the optional attach step.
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

public final class SplitGuidlineHorizontalHeaderPositionBinding implements ViewBinding {
  @NonNull
  private final Guideline rootView;

  /**
   * Holds the root itself; bind passes the same reference twice to the constructor.
   */
  @NonNull
  public final Guideline guideline13;

  private SplitGuidlineHorizontalHeaderPositionBinding(@NonNull Guideline rootView,
      @NonNull Guideline guideline13) {
    this.rootView = rootView;
    this.guideline13 = guideline13;
  }

  @Override
  @NonNull
  public Guideline getRoot() {
    return rootView;
  }

  @NonNull
  public static SplitGuidlineHorizontalHeaderPositionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SplitGuidlineHorizontalHeaderPositionBinding inflate(
      @NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The attach happens after inflation and before bind, so when attachToParent is true the
    // returned binding already refers to a view inside parent.
    View root = inflater.inflate(R.layout.split_guidline_horizontal_header_position, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SplitGuidlineHorizontalHeaderPositionBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    Guideline guideline13 = (Guideline) rootView;

    return new SplitGuidlineHorizontalHeaderPositionBinding((Guideline) rootView, guideline13);
  }
}
