/*
 * Binds the error_message_view layout, a ConstraintLayout root holding a guideline, an image and a
 * title, to typed fields. Both inflate overloads build the tree and hand its root to bind. bind
 * resolves the three children in order and returns an instance only when every one exists.
 * Otherwise it throws a NullPointerException naming the first absent id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ErrorMessageViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * A Guideline is still a child view, so bind requires it under its id just like the visible
   * children.
   */
  @NonNull
  public final Guideline errorGuideline;

  @NonNull
  public final ImageView errorImage;

  @NonNull
  public final TextView errorTitle;

  private ErrorMessageViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull Guideline errorGuideline, @NonNull ImageView errorImage,
      @NonNull TextView errorTitle) {
    this.rootView = rootView;
    this.errorGuideline = errorGuideline;
    this.errorImage = errorImage;
    this.errorTitle = errorTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorMessageViewBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is passed, so the root stays detached and receives no parent-derived layout
    // params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorMessageViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the returned view is the layout root that bind expects.
    // Attaching happens through addView when requested, which needs a non-null parent.
    View root = inflater.inflate(R.layout.error_message_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorMessageViewBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // errorGuideline is checked first, so it is the one reported when it and later children are
    // all absent.
    missingId: {
      id = R.id.errorGuideline;
      Guideline errorGuideline = ViewBindings.findChildViewById(rootView, id);
      if (errorGuideline == null) {
        break missingId;
      }

      id = R.id.errorImage;
      ImageView errorImage = ViewBindings.findChildViewById(rootView, id);
      if (errorImage == null) {
        break missingId;
      }

      id = R.id.errorTitle;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      // Reached only when all three lookups succeed. The cast throws ClassCastException if the
      // root is not a ConstraintLayout.
      return new ErrorMessageViewBinding((ConstraintLayout) rootView, errorGuideline, errorImage,
          errorTitle);
    }
    // id still holds the lookup that broke out, and getResourceName turns it into its full
    // resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
