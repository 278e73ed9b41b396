/*
 * Gives typed access to the error_blank_one_action layout: a ConstraintLayout root holding two
 * images, a title, a description and a single positive button. inflate creates the view tree and
 * hands its root to bind, and bind can also be called directly on a tree inflated elsewhere. bind
 * checks the five children in a fixed order. It builds the instance only when all of them exist;
 * otherwise it throws a NullPointerException naming the first absent id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ErrorBlankOneActionBinding implements ViewBinding {
  /**
   * The same object bind received, narrowed to ConstraintLayout and exposed through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView clientImage;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * The layout's only action control. A view with this id that is not an AppCompatButton makes
   * bind fail with ClassCastException.
   */
  @NonNull
  public final AppCompatButton positive;

  private ErrorBlankOneActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView clientImage, @NonNull TextView errorDescription,
      @NonNull TextView errorTitle, @NonNull AppCompatImageView imageView,
      @NonNull AppCompatButton positive) {
    this.rootView = rootView;
    this.clientImage = clientImage;
    this.errorDescription = errorDescription;
    this.errorTitle = errorTitle;
    this.imageView = imageView;
    this.positive = positive;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorBlankOneActionBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent-derived layout params and stays
    // detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorBlankOneActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false lets the parent shape layout params without
    // attaching. addView below attaches only on request and fails if parent is null.
    View root = inflater.inflate(R.layout.error_blank_one_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorBlankOneActionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // The labeled block lets every failed lookup jump to the single error path below with one
    // break.
    missingId: {
      id = R.id.client_image;
      AppCompatImageView clientImage = ViewBindings.findChildViewById(rootView, id);
      if (clientImage == null) {
        break missingId;
      }

      id = R.id.error_description;
      TextView errorDescription = ViewBindings.findChildViewById(rootView, id);
      if (errorDescription == null) {
        break missingId;
      }

      id = R.id.error_title;
      TextView errorTitle = ViewBindings.findChildViewById(rootView, id);
      if (errorTitle == null) {
        break missingId;
      }

      id = R.id.imageView;
      AppCompatImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.positive;
      AppCompatButton positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // Reached only once every lookup returned a view. The cast assumes the layout's top view is
      // a ConstraintLayout.
      return new ErrorBlankOneActionBinding((ConstraintLayout) rootView, clientImage,
          errorDescription, errorTitle, imageView, positive);
    }
    // id holds whichever lookup failed last before the break, so the message names exactly that
    // child.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
