/*
 * Binds basic_dialog_two_action: a ConstraintLayout root with a description and negative and
 * positive buttons, without a title. Both inflate overloads go through bind, which looks up the
 * three children in order and throws on the first missing one. A returned binding therefore has
 * every field set.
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

public final class BasicDialogTwoActionBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button negative;

  @NonNull
  public final Button positive;

  /**
   * Assigns without checks; bind is its only caller and has already rejected nulls.
   */
  private BasicDialogTwoActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull Button negative, @NonNull Button positive) {
    this.rootView = rootView;
    this.description = description;
    this.negative = negative;
    this.positive = positive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicDialogTwoActionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicDialogTwoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added to parent only when asked, so a null parent is
    // acceptable only with attachToParent false.
    View root = inflater.inflate(R.layout.basic_dialog_two_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicDialogTwoActionBinding bind(@NonNull View rootView) {
    // Updated before each lookup; the value left after a break identifies the failing view.
    int id;
    missingId: {
      id = R.id.description;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.negative;
      Button negative = ViewBindings.findChildViewById(rootView, id);
      if (negative == null) {
        break missingId;
      }

      id = R.id.positive;
      Button positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root; any other root type fails with a
      // ClassCastException.
      return new BasicDialogTwoActionBinding((ConstraintLayout) rootView, description, negative,
          positive);
    }
    // Example: if negative is missing, description is found, the break happens with id at
    // R.id.negative, and positive is never looked up.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
