/*
 * Holds the add-email screen's views, looked up once in bind and kept as final fields. bind checks
 * each required child id in turn and stops at the first one missing, reporting it as a
 * NullPointerException that names the resource. The private constructor means bind is the only way
 * to get an instance.
 */
package com.zenrorio.databinding;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Binding of layout/activity_add_email.xml as its activity binds it (the view with id validate_frame): its e-mail field,
 * the save, close and cancel buttons, the title and the progress bar.
 */
public final class ActivityAddEmailBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final Button buttonCancel;

  @NonNull
  public final Button buttonClose;

  @NonNull
  public final Button buttonSave;

  @NonNull
  public final FrameLayout inputEmailLayout;

  @NonNull
  public final EditText inputField;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView title;

  private ActivityAddEmailBinding(@NonNull FrameLayout rootView, @NonNull Button buttonCancel,
      @NonNull Button buttonClose, @NonNull Button buttonSave,
      @NonNull FrameLayout inputEmailLayout, @NonNull EditText inputField,
      @NonNull ProgressBar progressBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.buttonClose = buttonClose;
    this.buttonSave = buttonSave;
    this.inputEmailLayout = inputEmailLayout;
    this.inputField = inputField;
    this.progressBar = progressBar;
    this.title = title;
  }

  /**
   * Returns the root view given to bind, as a FrameLayout.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityAddEmailBinding bind(@NonNull View rootView) {
    int id;
    // A labeled block: each failed lookup breaks out with id still holding the missing view's id,
    // which the code after the block reports.
    missingId: {
      // Lookups run in this order, so when several views are missing only the first of them is
      // named.
      id = R.id.button_cancel;
      Button buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_close;
      Button buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.button_save;
      Button buttonSave = ViewBindings.findChildViewById(rootView, id);
      if (buttonSave == null) {
        break missingId;
      }

      id = R.id.input_email_layout;
      FrameLayout inputEmailLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputEmailLayout == null) {
        break missingId;
      }

      id = R.id.inputField;
      EditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The root itself must be a FrameLayout, or this cast throws ClassCastException.
      return new ActivityAddEmailBinding((FrameLayout) rootView, buttonCancel, buttonClose,
          buttonSave, inputEmailLayout, inputField, progressBar, title);
    }
    // Example: if progress_bar is absent, id holds R.id.progress_bar and the message ends with its
    // full name in package:id/progress_bar form.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
