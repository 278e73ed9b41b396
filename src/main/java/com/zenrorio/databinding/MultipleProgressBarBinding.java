/*
 * Binds a layout whose FrameLayout root holds two required progress bars, center_progress_bar and
 * toggle_progress_bar. Either inflate overload creates the view detached and optionally adds it to
 * parent. bind then finds both bars by id and stores them next to the root.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class MultipleProgressBarBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final ProgressBar centerProgressBar;

  @NonNull
  public final ProgressBar toggleProgressBar;

  private MultipleProgressBarBinding(@NonNull FrameLayout rootView,
      @NonNull ProgressBar centerProgressBar, @NonNull ProgressBar toggleProgressBar) {
    this.rootView = rootView;
    this.centerProgressBar = centerProgressBar;
    this.toggleProgressBar = toggleProgressBar;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static MultipleProgressBarBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout parameters from a container and is not
    // attached anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MultipleProgressBarBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is done by addView rather than by the inflater, so root is always the FrameLayout
    // itself; parent must be non-null whenever attachToParent is true.
    View root = inflater.inflate(R.layout.multiple_progress_bar, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MultipleProgressBarBinding bind(@NonNull View rootView) {
    int id;
    // Order matters only for the error message: if both bars are missing, center_progress_bar is
    // the one reported.
    missingId: {
      id = R.id.center_progress_bar;
      ProgressBar centerProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (centerProgressBar == null) {
        break missingId;
      }

      id = R.id.toggle_progress_bar;
      ProgressBar toggleProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (toggleProgressBar == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed. A view that has both ids but is not a
      // FrameLayout therefore fails with ClassCastException, not the missing-id message.
      return new MultipleProgressBarBinding((FrameLayout) rootView, centerProgressBar,
          toggleProgressBar);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
