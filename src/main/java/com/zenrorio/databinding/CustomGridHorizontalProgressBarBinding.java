/*
 * Binds custom_grid_horizontal_progress_bar, a layout whose root FrameLayout is the only view the
 * binding exposes. inflate builds the tree and passes it to bind, which performs no child lookups.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class CustomGridHorizontalProgressBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  private CustomGridHorizontalProgressBarBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CustomGridHorizontalProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CustomGridHorizontalProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // When attachToParent is true, parent must be non-null, since addView is called on it.
    View root = inflater.inflate(R.layout.custom_grid_horizontal_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CustomGridHorizontalProgressBarBinding bind(@NonNull View rootView) {
    // With no child ids to resolve, this null check is the only validation; a null root throws
    // with the message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // The layout root must be a FrameLayout, otherwise this cast throws ClassCastException.
    return new CustomGridHorizontalProgressBarBinding((FrameLayout) rootView);
  }
}
