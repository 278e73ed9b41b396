/*
 * Provides typed references to the seven required children of the service_package_details layout,
 * among them a SimpleButtonGroup, several text views, a Barrier and a poster image. Callers get an
 * instance from inflate or by passing an existing root to bind. bind checks every child by id in a
 * fixed order and only then builds the binding, so every public field is set on any instance
 * returned. A layout lacking one of these ids makes bind throw a NullPointerException naming it.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.buttons.SimpleButtonGroup;

public final class ServicePackageDetailsBinding implements ViewBinding {
  /**
   * Not exposed as a field; getRoot is the only access and returns the ConstraintLayout passed to
   * bind.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final SimpleButtonGroup buttonsContainer;

  @NonNull
  public final AppCompatTextView description;

  /**
   * A Barrier is a ConstraintLayout helper, yet bind still requires it like the visible views.
   */
  @NonNull
  public final Barrier descriptionBarrier;

  @NonNull
  public final AppCompatTextView inAppWarning;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ImageView poster;

  @NonNull
  public final AppCompatTextView statusCode;

  private ServicePackageDetailsBinding(@NonNull ConstraintLayout rootView,
      @NonNull SimpleButtonGroup buttonsContainer, @NonNull AppCompatTextView description,
      @NonNull Barrier descriptionBarrier, @NonNull AppCompatTextView inAppWarning,
      @NonNull AppCompatTextView name, @NonNull ImageView poster,
      @NonNull AppCompatTextView statusCode) {
    this.rootView = rootView;
    this.buttonsContainer = buttonsContainer;
    this.description = description;
    this.descriptionBarrier = descriptionBarrier;
    this.inAppWarning = inAppWarning;
    this.name = name;
    this.poster = poster;
    this.statusCode = statusCode;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServicePackageDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServicePackageDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.service_package_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServicePackageDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Checks run in the order buttons_container, description, description_barrier, in_app_warning,
    // name, poster, status_code. If poster and status_code were both absent, id would be
    // R.id.poster when the block is left, and only poster would appear in the message.
    missingId: {
      id = R.id.buttons_container;
      SimpleButtonGroup buttonsContainer = ViewBindings.findChildViewById(rootView, id);
      if (buttonsContainer == null) {
        break missingId;
      }

      id = R.id.description;
      AppCompatTextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.description_barrier;
      Barrier descriptionBarrier = ViewBindings.findChildViewById(rootView, id);
      if (descriptionBarrier == null) {
        break missingId;
      }

      id = R.id.in_app_warning;
      AppCompatTextView inAppWarning = ViewBindings.findChildViewById(rootView, id);
      if (inAppWarning == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.poster;
      ImageView poster = ViewBindings.findChildViewById(rootView, id);
      if (poster == null) {
        break missingId;
      }

      id = R.id.status_code;
      AppCompatTextView statusCode = ViewBindings.findChildViewById(rootView, id);
      if (statusCode == null) {
        break missingId;
      }

      return new ServicePackageDetailsBinding((ConstraintLayout) rootView, buttonsContainer,
          description, descriptionBarrier, inAppWarning, name, poster, statusCode);
    }
    // getResourceName turns the int id into a readable name of the form package:type/entry, so the
    // message shows something like package:id/poster rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
