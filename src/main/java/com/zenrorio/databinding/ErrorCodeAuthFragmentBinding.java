/*
 * Binds the error_code_auth_fragment layout, exposing its ConstraintLayout root plus two buttons,
 * two text views and a warning image as typed fields. Inflating delegates to bind, which resolves
 * children in a fixed order and throws on the first absent one. The root is exposed twice:
 * privately through getRoot, and publicly as errorCodeAuthFragmentRoot, both pointing at the same
 * object. That second reference comes from a cast of the root, not from a child lookup.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ErrorCodeAuthFragmentBinding implements ViewBinding {
  /**
   * Same object as errorCodeAuthFragmentRoot. Kept private and reached through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button backToAuthBtn;

  @NonNull
  public final TextView error;

  /**
   * Refers to the root view itself, assigned in bind by a cast rather than found by id.
   */
  @NonNull
  public final ConstraintLayout errorCodeAuthFragmentRoot;

  @NonNull
  public final TextView errorText;

  @NonNull
  public final Button repeatButton;

  @NonNull
  public final ImageView warningImage;

  private ErrorCodeAuthFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button backToAuthBtn, @NonNull TextView error,
      @NonNull ConstraintLayout errorCodeAuthFragmentRoot, @NonNull TextView errorText,
      @NonNull Button repeatButton, @NonNull ImageView warningImage) {
    this.rootView = rootView;
    this.backToAuthBtn = backToAuthBtn;
    this.error = error;
    this.errorCodeAuthFragmentRoot = errorCodeAuthFragmentRoot;
    this.errorText = errorText;
    this.repeatButton = repeatButton;
    this.warningImage = warningImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ErrorCodeAuthFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so no parent-derived layout params are applied and nothing is
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ErrorCodeAuthFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root that bind needs. Attaching
    // is done by addView on request, and that requires a non-null parent.
    View root = inflater.inflate(R.layout.error_code_auth_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ErrorCodeAuthFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be named in the exception.
    int id;
    // Any null lookup breaks out to the shared throw below, with id naming the failing child.
    missingId: {
      id = R.id.back_to_auth_btn;
      Button backToAuthBtn = ViewBindings.findChildViewById(rootView, id);
      if (backToAuthBtn == null) {
        break missingId;
      }

      id = R.id.error;
      TextView error = ViewBindings.findChildViewById(rootView, id);
      if (error == null) {
        break missingId;
      }

      // No lookup and no id update here. If the root is not a ConstraintLayout, this cast throws
      // ClassCastException before the remaining three lookups run.
      ConstraintLayout errorCodeAuthFragmentRoot = (ConstraintLayout) rootView;

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.repeat_button;
      Button repeatButton = ViewBindings.findChildViewById(rootView, id);
      if (repeatButton == null) {
        break missingId;
      }

      id = R.id.warning_image;
      ImageView warningImage = ViewBindings.findChildViewById(rootView, id);
      if (warningImage == null) {
        break missingId;
      }

      // Reached only when every lookup succeeded. The root is cast again here, so rootView and
      // errorCodeAuthFragmentRoot end up the same reference.
      return new ErrorCodeAuthFragmentBinding((ConstraintLayout) rootView, backToAuthBtn, error,
          errorCodeAuthFragmentRoot, errorText, repeatButton, warningImage);
    }
    // id is never set for the root cast step, so this message can only name one of the five
    // looked-up children.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
