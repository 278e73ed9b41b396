/*
 * Inflates or wraps the empty_row_view layout and keeps direct references to its ConstraintLayout
 * root and three named children, so callers avoid repeated view lookups. Both inflate overloads
 * end in bind. bind resolves every child by id in a fixed order and either returns a fully
 * populated instance or throws, naming the first absent id. The private constructor only stores
 * what bind found.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class EmptyRowViewBinding implements ViewBinding {
  /**
   * Returned unchanged by getRoot. bind obtains it by casting the view it was given, after all
   * three lookups succeed.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout emptyFrame;

  @NonNull
  public final AppCompatImageView errorIcon;

  @NonNull
  public final AppCompatTextView tvEmptyRow;

  private EmptyRowViewBinding(@NonNull ConstraintLayout rootView, @NonNull FrameLayout emptyFrame,
      @NonNull AppCompatImageView errorIcon, @NonNull AppCompatTextView tvEmptyRow) {
    this.rootView = rootView;
    this.emptyFrame = emptyFrame;
    this.errorIcon = errorIcon;
    this.tvEmptyRow = tvEmptyRow;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyRowViewBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the inflated root gets no parent-derived layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static EmptyRowViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is never asked to attach here, so the returned view is always the layout root
    // that bind expects. A given parent only shapes layout params. Attaching happens through
    // addView below, which requires a non-null parent whenever attachToParent is true.
    View root = inflater.inflate(R.layout.empty_row_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static EmptyRowViewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    missingId: {
      id = R.id.emptyFrame;
      FrameLayout emptyFrame = ViewBindings.findChildViewById(rootView, id);
      if (emptyFrame == null) {
        break missingId;
      }

      id = R.id.errorIcon;
      AppCompatImageView errorIcon = ViewBindings.findChildViewById(rootView, id);
      if (errorIcon == null) {
        break missingId;
      }

      id = R.id.tv_empty_row;
      AppCompatTextView tvEmptyRow = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyRow == null) {
        break missingId;
      }

      // Reached only when all three lookups found a view. The cast throws ClassCastException if
      // the root is not a ConstraintLayout.
      return new EmptyRowViewBinding((ConstraintLayout) rootView, emptyFrame, errorIcon,
          tvEmptyRow);
    }
    // Reached only through a break, with id still holding the lookup that returned null.
    // getResourceName turns it into its full resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
