/*
 * Binds the profile_exit_button layout by inflating it straight into a caller-supplied parent,
 * which then serves as the binding's root. Only one `inflate` overload exists, and it requires
 * that parent. `bind` then finds the button, image and spinner among the parent's descendants,
 * throwing a NullPointerException that names the first missing id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ProfileExitButtonBinding implements ViewBinding {
  /**
   * A plain View, since `bind` stores whatever root it receives without a cast.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar spinner;

  private ProfileExitButtonBinding(@NonNull View rootView, @NonNull AppCompatButton button,
      @NonNull ImageView image, @NonNull ProgressBar spinner) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileExitButtonBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Explicit check so a null parent fails with the message "parent" instead of deeper in
    // inflation.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // With a non-null parent this two-argument inflate attaches the layout's views to it, so they
    // become findable under `parent`.
    inflater.inflate(R.layout.profile_exit_button, parent);
    // Binds the parent, not an inflated root, so `getRoot` returns the container passed in.
    return bind(parent);
  }

  @NonNull
  public static ProfileExitButtonBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.button;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = R.id.image;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.spinner;
      ProgressBar spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }

      // No cast is needed because the root is kept as a View.
      return new ProfileExitButtonBinding(rootView, button, image, spinner);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
