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

import com.zenrorio.R;
import com.zenrorio.ui.custom.AuthPageButton;

/**
 * <p>This class provides access to all the views in a corresponding layout resource file.
 * Each view in the layout that has an ID is represented by a {@code public final} field in
 * this class. Some XML files may contain tags for which no field is generated. For example,
 * root tags of included layout files fall into this category. Those tags are not assigned
 * an ID in the {@code R} class, so they are disregarded during binding generation.</p>
 */
public final class DialogDropPinBinding implements ViewBinding {
  /**
   * Typed as ConstraintLayout because bind casts the root to it. Another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AuthPageButton btnCancel;

  @NonNull
  public final AuthPageButton btnOk;

  @NonNull
  public final TextView changePinMessage;

  @NonNull
  public final TextView changePinTitle;

  private DialogDropPinBinding(@NonNull ConstraintLayout rootView,
      @NonNull AuthPageButton btnCancel, @NonNull AuthPageButton btnOk,
      @NonNull TextView changePinMessage, @NonNull TextView changePinTitle) {
    this.rootView = rootView;
    this.btnCancel = btnCancel;
    this.btnOk = btnOk;
    this.changePinMessage = changePinMessage;
    this.changePinTitle = changePinTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogDropPinBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogDropPinBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here. Attaching happens below, once. With
    // attachToParent true and a null parent, addView throws NullPointerException.
    View root = inflater.inflate(R.layout.dialog_drop_pin, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogDropPinBinding bind(@NonNull View rootView) {
    // Tracks the ID under lookup, so after a break the message names the first missing view.
    int id;
    // Four lookups run in order and stop at the first one not found. A break skips the
    // constructor.
    missingId: {
      id = R.id.btn_cancel;
      AuthPageButton btnCancel = ViewBindings.findChildViewById(rootView, id);
      if (btnCancel == null) {
        break missingId;
      }

      id = R.id.btn_ok;
      AuthPageButton btnOk = ViewBindings.findChildViewById(rootView, id);
      if (btnOk == null) {
        break missingId;
      }

      id = R.id.change_pin_message;
      TextView changePinMessage = ViewBindings.findChildViewById(rootView, id);
      if (changePinMessage == null) {
        break missingId;
      }

      id = R.id.change_pin_title;
      TextView changePinTitle = ViewBindings.findChildViewById(rootView, id);
      if (changePinTitle == null) {
        break missingId;
      }

      // Reached only if every child exists. The cast comes last, so a missing child is reported
      // before a wrong root type.
      return new DialogDropPinBinding((ConstraintLayout) rootView, btnCancel, btnOk,
          changePinMessage, changePinTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
