/*
 * Gives typed access to the error_internet_connection layout: a ConstraintLayout root with two
 * images, a title, a description and a positive button. inflate creates the tree and passes its
 * root to bind, which can also be called on an existing tree. bind checks the five children in a
 * fixed order and constructs the instance only when all are found. The first null lookup leads to
 * a NullPointerException naming that id.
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

public final class ErrorInternetConnectionBinding implements ViewBinding {
  /**
   * The view bind received, cast to ConstraintLayout and returned unchanged by getRoot.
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
   * Typed as plain Button, so any Button subclass under this id binds, while another view class
   * makes bind throw ClassCastException.
   */
  @NonNull
  public final Button positive;

  private ErrorInternetConnectionBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView clientImage, @NonNull TextView errorDescription,
      @NonNull TextView errorTitle, @NonNull AppCompatImageView imageView,
      @NonNull Button positive) {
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
  public static ErrorInternetConnectionBinding inflate(@NonNull LayoutInflater inflater) {
    // Passes no parent and no attaching, so the root gets no parent-derived layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorInternetConnectionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Parent, if any, only shapes layout params here. Attaching is left to addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.error_internet_connection, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorInternetConnectionBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // The labeled block routes each failed lookup to the single throw below through a break.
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
      Button positive = ViewBindings.findChildViewById(rootView, id);
      if (positive == null) {
        break missingId;
      }

      // Reached only after all five lookups succeed. The root cast assumes the layout's top view
      // is a ConstraintLayout.
      return new ErrorInternetConnectionBinding((ConstraintLayout) rootView, clientImage,
          errorDescription, errorTitle, imageView, positive);
    }
    // id holds the lookup that returned null. getResourceName expands it for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
