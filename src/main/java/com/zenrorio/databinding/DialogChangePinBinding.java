/*
 * Binds the views of the dialog_change_pin layout to typed fields. inflate loads the layout
 * without attaching it, adds it to a parent only if asked, then hands the root to bind. bind looks
 * up each required child by ID in a fixed order, stops at the first one not found, and builds the
 * binding through the private constructor. The root is cast to ConstraintLayout, so a layout with
 * a different root type fails with a ClassCastException.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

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
public final class DialogChangePinBinding implements ViewBinding {
  /**
   * Exposed only through getRoot, which satisfies the ViewBinding contract.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AuthPageButton btnCancel;

  @NonNull
  public final AuthPageButton btnOk;

  @NonNull
  public final TextView changePinSecondaryTitle;

  @NonNull
  public final TextView changePinTitle;

  @NonNull
  public final TextInputEditText pin;

  @NonNull
  public final TextInputEditText repeatPin;

  @NonNull
  public final TextInputLayout textPinLayout;

  @NonNull
  public final TextInputLayout textRepeatPinLayout;

  /**
   * Only bind calls this, and only after all eight lookups succeed, so every field is non-null
   * once constructed.
   */
  private DialogChangePinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AuthPageButton btnCancel, @NonNull AuthPageButton btnOk,
      @NonNull TextView changePinSecondaryTitle, @NonNull TextView changePinTitle,
      @NonNull TextInputEditText pin, @NonNull TextInputEditText repeatPin,
      @NonNull TextInputLayout textPinLayout, @NonNull TextInputLayout textRepeatPinLayout) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.changePinSecondaryTitle = changePinSecondaryTitle;
    this.changePinTitle = changePinTitle;
    this.pin = pin;
    this.repeatPin = repeatPin;
    this.textPinLayout = textPinLayout;
    this.textRepeatPinLayout = textRepeatPinLayout;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogChangePinBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the root's XML layout parameters have no parent to be resolved against.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogChangePinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflates unattached so that parent only supplies layout parameters. Attaching is done
    // by addView below, and parent must be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_change_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogChangePinBinding bind(@NonNull View rootView) {
    // Holds the ID currently being looked up, so after a break it still names the view that was
    // missing.
    int id;
    // Any failed lookup breaks out of this labeled block to the throw below, skipping the
    // constructor.
    missingId: {
      id = R.id.btn_cancel;
      // findChildViewById returns null when the root has no child with this ID, and that null
      // triggers the break.
      AuthPageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      AuthPageButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.change_pin_secondary_title;
      TextView changePinSecondaryTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePinSecondaryTitle == null) {
        break missingId;
      }

      id = R.id.change_pin_title;
      TextView changePinTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePinTitle == null) {
        break missingId;
      }

      id = R.id.pin;
      TextInputEditText pin = ViewBindings.findChildViewById(rootView, id);
      if (pin == null) {
        break missingId;
      }

      id = R.id.repeat_pin;
      TextInputEditText repeatPin = ViewBindings.findChildViewById(rootView, id);
      if (repeatPin == null) {
        break missingId;
      }

      id = R.id.text_pin_layout;
      TextInputLayout textPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (textPinLayout == null) {
        break missingId;
      }

      id = R.id.text_repeat_pin_layout;
      TextInputLayout textRepeatPinLayout = ViewBindings.findChildViewById(rootView, id);
      if (textRepeatPinLayout == null) {
        break missingId;
      }

      // Reached only when all eight views were found.
      return new DialogChangePinBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          changePinSecondaryTitle, changePinTitle, pin, repeatPin, textPinLayout,
          textRepeatPinLayout);
    }
    // If repeat_pin is absent, id still equals R.id.repeat_pin, so the message ends with that
    // view's full resource name in the form package:id/repeat_pin.
    String missingId = rootView.getResources().getResourceName(id);
    // A layout that lacks a required view surfaces as a NullPointerException carrying the missing
    // view's name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
