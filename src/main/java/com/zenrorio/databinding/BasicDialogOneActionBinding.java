/*
 * Binds basic_dialog_one_action: a ConstraintLayout root with a description, a title text and a
 * single positive button. bind requires each of the three children, checked in that order, and
 * builds the binding only when all exist. Otherwise it throws with the first missing view's
 * resource name.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class BasicDialogOneActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button positive;

  @NonNull
  public final TextView titleTv;

  /**
   * Private; bind passes only views it has already checked for null.
   */
  private BasicDialogOneActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull Button positive, @NonNull TextView titleTv) {
    this.rootView = rootView;
    this.description = description;
    this.positive = positive;
    this.titleTv = titleTv;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicDialogOneActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicDialogOneActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies layout params; attaching happens only through the explicit addView below.
    View root = inflater.inflate(R.layout.basic_dialog_one_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicDialogOneActionBinding bind(@NonNull View rootView) {
    // Tracks the ID being looked up so a failure can be named after leaving the block.
    int id;
    missingId: {
      id = R.id.description;
      // Returns null if rootView has no matching descendant, which ends the lookup at the first
      // gap.
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.positive;
      Button positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      id = R.id.titleTv;
      TextView titleTv = ViewBindings.findChildViewById(rootView, id);
      if (titleTv == null) {
        break missingId;
      }

      return new BasicDialogOneActionBinding((ConstraintLayout) rootView, description, positive,
          titleTv);
    }
    // Example: a layout with no titleTv view passes the description and positive checks, then
    // breaks with id equal to R.id.titleTv.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
