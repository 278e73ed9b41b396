/*
 * Binds basic_dialog_two_action_with_title: description and title texts plus negative and positive
 * buttons under a ConstraintLayout root. inflate builds the tree and passes it to bind, which
 * checks the four children in the order description, negative, positive, title. The first one
 * absent stops the sequence and is reported by resource name in a NullPointerException; otherwise
 * a fully populated binding is returned.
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

public final class BasicDialogTwoActionWithTitleBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView description;

  @NonNull
  public final Button negative;

  @NonNull
  public final Button positive;

  @NonNull
  public final TextView title;

  /**
   * Only bind constructs instances, so each field here is non-null.
   */
  private BasicDialogTwoActionWithTitleBinding(@NonNull ConstraintLayout rootView,
      @NonNull TextView description, @NonNull Button negative, @NonNull Button positive,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.description = description;
    this.negative = negative;
    this.positive = positive;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static BasicDialogTwoActionWithTitleBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static BasicDialogTwoActionWithTitleBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent contributes layout params only; the explicit addView below needs a non-null parent
    // when attachToParent is true.
    View root = inflater.inflate(R.layout.basic_dialog_two_action_with_title, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static BasicDialogTwoActionWithTitleBinding bind(@NonNull View rootView) {
    // Holds the current lookup's ID so the failure path after the block knows which view was
    // absent.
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

      id = R.id.title;
      // Looked up last, so a missing title is reported only when the other three views exist.
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new BasicDialogTwoActionWithTitleBinding((ConstraintLayout) rootView, description,
          negative, positive, title);
    }
    // getResourceName yields the full package:type/entry form of the ID, which is appended to the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
