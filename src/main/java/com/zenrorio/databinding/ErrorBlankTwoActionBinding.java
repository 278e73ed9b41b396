/*
 * Gives typed access to the error_blank_two_action layout: a ConstraintLayout root with two
 * images, a title, a description and two buttons. Both inflate overloads build the tree and
 * delegate to bind, which callers may also use on a tree inflated elsewhere. bind resolves the six
 * children in a fixed order and returns an instance only when every one is present. Otherwise it
 * throws a NullPointerException whose message carries the resource name of the first absent id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ErrorBlankTwoActionBinding implements ViewBinding {
  /**
   * The view passed to bind, cast to ConstraintLayout. getRoot returns it as is.
   */
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Looked up first in bind, so if it and later children are both absent, the error names
   * btn_second_action.
   */
  @NonNull
  public final Button btnSecondAction;

  @NonNull
  public final AppCompatImageView clientImage;

  @NonNull
  public final TextView errorDescription;

  @NonNull
  public final TextView errorTitle;

  @NonNull
  public final AppCompatImageView imageView;

  /**
   * Plain Button type: any Button subclass under this id binds, while a non-Button view causes a
   * ClassCastException in bind.
   */
  @NonNull
  public final Button positive;

  private ErrorBlankTwoActionBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button btnSecondAction, @NonNull AppCompatImageView clientImage,
      @NonNull TextView errorDescription, @NonNull TextView errorTitle,
      @NonNull AppCompatImageView imageView, @NonNull Button positive) {
    this.rootView = rootView;
    this.btnSecondAction = btnSecondAction;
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
  public static ErrorBlankTwoActionBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent is given, so the root gets no parent-derived layout params and is not attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorBlankTwoActionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches, so the root view itself is what bind receives. Attaching
    // happens only through addView, which needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.error_blank_two_action, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorBlankTwoActionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // Order of lookups decides which id is reported when more than one child is absent.
    missingId: {
      id = R.id.btn_second_action;
      Button btnSecondAction = ViewBindings.findChildViewById(rootView, id);
      if (btnSecondAction == null) {
        break missingId;
      }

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
      Button positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // Reached only after all six lookups succeed. The root cast throws ClassCastException if the
      // layout's top view is not a ConstraintLayout.
      return new ErrorBlankTwoActionBinding((ConstraintLayout) rootView, btnSecondAction,
          clientImage, errorDescription, errorTitle, imageView, positive);
    }
    // id still holds the lookup that broke out. getResourceName expands it into its full resource
    // name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
