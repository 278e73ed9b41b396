/*
 * Wraps the close_button_spinner_frame layout so callers reach its cancel button and its root
 * frame through typed fields instead of repeated lookups. inflate builds the view tree and hands
 * the root to bind, which resolves the one required child by id and then either builds the binding
 * or throws, naming the absent view.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class CloseButtonSpinnerFrameBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final FrameLayout fader;

  private CloseButtonSpinnerFrameBinding(@NonNull FrameLayout rootView,
      @NonNull AppCompatButton buttonCancel, @NonNull FrameLayout fader) {
    this.rootView = rootView;
    this.buttonCancel = buttonCancel;
    this.fader = fader;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CloseButtonSpinnerFrameBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CloseButtonSpinnerFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the root take layout params from parent
    // without being added to it. Adding happens below only when asked, so a true flag with a null
    // parent fails at addView.
    View root = inflater.inflate(R.layout.close_button_spinner_frame, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CloseButtonSpinnerFrameBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      id = R.id.button_cancel;
      AppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      // fader is not looked up because it is the root itself, so bind requires the layout root to
      // be a FrameLayout or this cast throws ClassCastException.
      FrameLayout fader = (FrameLayout) rootView;

      return new CloseButtonSpinnerFrameBinding((FrameLayout) rootView, buttonCancel, fader);
    }
    // Reached only through the break, so id still holds button_cancel.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
