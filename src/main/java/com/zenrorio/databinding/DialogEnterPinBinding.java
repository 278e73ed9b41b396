package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.R;
import com.zenrorio.ui.custom.AuthPageButton;

/**
 * <p>This class provides access to all the views in a corresponding layout resource file.
 * Each view in the layout that has an ID is represented by a {@code public final} field in
 * this class. Some XML files may contain tags for which no field is generated. For example,
 * root tags of included layout files fall into this category. Those tags are not assigned
 * an ID in the {@code R} class, so they are disregarded during binding generation.</p>
 */
public final class DialogEnterPinBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it. Any other root type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AuthPageButton btnCancel;

  @NonNull
  public final TextInputEditText pin;

  @NonNull
  public final TextInputLayout textPinLayout;

  private DialogEnterPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AuthPageButton btnCancel, @NonNull TextInputEditText pin,
      @NonNull TextInputLayout textPinLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.pin = pin;
    this.textPinLayout = textPinLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogEnterPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogEnterPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed for layout params only. Attaching is done below, so addView runs at
    // most once. With attachToParent true, a null parent makes addView throw NullPointerException.
    View root = inflater.inflate(R.layout.dialog_enter_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogEnterPinBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup, so the message names the first missing view.
    int id;
    // Only three views are bound, and there is no OK button. Lookups stop at the first missing
    // one.
    missingId: {
      id = R.id.btn_cancel;
      AuthPageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.pin;
      TextInputEditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.text_pin_layout;
      TextInputLayout textPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (textPinLayout == null) {
        break missingId;
      }

      // Reached only when all three children exist. The root cast runs after them.
      return new DialogEnterPinBinding((ConstraintLayout) rootView, btnCancel, pin, textPinLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
