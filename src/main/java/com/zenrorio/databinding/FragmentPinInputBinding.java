/*
 * Builds and binds the PIN entry screen. Either inflate overload creates the tree from
 * fragment_pin_input and passes its root to bind, and a caller with an inflated root can call bind
 * directly. bind resolves seven required children in a fixed order: the remember button, the
 * error, explanatory, subtitle and title texts, the PIN EditText and the progress bar. It returns
 * a binding only when all seven exist, so every public field of a returned binding is non-null.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

/**
 * Typed handle to fragment_pin_input: the PIN code field, its title, hints and error, the remember
 * button and the progress bar of PinInputFragment.
 */
public final class FragmentPinInputBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;
  @NonNull
  public final Button btnRemember;
  @NonNull
  public final TextView errorText;
  @NonNull
  public final TextView explanatoryText;
  /**
   * Typed as EditText, so the view with id pin_edit_text must be an EditText or a subclass of it.
   */
  @NonNull
  public final EditText pinEditText;
  @NonNull
  public final ProgressBar progressBar;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final TextView titleText;
  private FragmentPinInputBinding(@NonNull FrameLayout rootView,
      @NonNull Button btnRemember,
      @NonNull TextView errorText,
      @NonNull TextView explanatoryText,
      @NonNull EditText pinEditText,
      @NonNull ProgressBar progressBar,
      @NonNull TextView subtitleText,
      @NonNull TextView titleText) {
    this.rootView = rootView;
    this.btnRemember = btnRemember;
    this.errorText = errorText;
    this.explanatoryText = explanatoryText;
    this.pinEditText = pinEditText;
    this.progressBar = progressBar;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and no attaching, so no parent shapes the root's layout params.
   */
  @NonNull
  public static FragmentPinInputBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentPinInputBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent, if given, lets the inflater build layout params for the root; attach stays false
    // so that attaching is decided only by the explicit addView below.
    View root = inflater.inflate(R.layout.fragment_pin_input, parent, false);
    // attachToParent true requires a non-null parent, or addView throws NullPointerException
    // before bind runs.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentPinInputBinding bind(@NonNull View rootView) {
    int id;
    // Seven lookups run with id set before each, so a break leaves id on the first absent view in
    // this order: btn_remember, error_text, explanatory_text, pin_edit_text, progress_bar,
    // subtitle_text, title_text. For example, if only pin_edit_text is absent, the fourth lookup
    // breaks, the message names it, and the last three ids are never looked up.
    missingId: {
      id = R.id.btn_remember;
      Button btnRemember = ViewBindings.findChildViewById(rootView, id);
      if (btnRemember == null) {
        break missingId;
      }

      id = R.id.error_text;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      id = R.id.explanatory_text;
      TextView explanatoryText = ViewBindings.findChildViewById(rootView, id);
      if (explanatoryText == null) {
        break missingId;
      }

      id = R.id.pin_edit_text;
      EditText pinEditText = ViewBindings.findChildViewById(rootView, id);
      if (pinEditText == null) {
        break missingId;
      }

      id = R.id.progress_bar;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all seven lookups succeed; if the root is not a FrameLayout, the cast
      // throws ClassCastException.
      return new FragmentPinInputBinding((FrameLayout) rootView, btnRemember, errorText, explanatoryText, pinEditText, progressBar, subtitleText, titleText);
    }
    // getResourceName returns the package:type/entry form of the int id, so the exception names
    // the first absent view rather than a number.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
