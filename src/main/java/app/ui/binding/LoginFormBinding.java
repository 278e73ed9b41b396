/*
 * Gives typed references to a login form with a ConstraintLayout root: a title, a submit button, a
 * Material TextInputLayout with its TextInputEditText, and a text under the bottom_text id. bind
 * is the only factory; it expects an inflated tree, looks up each child in turn and throws on the
 * first missing id. getRoot returns the root exactly as passed to bind.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginFormBinding implements ViewBinding {
  /**
   * Bound to the bottom_text id, the same id name CardBinding3 uses for its footer text.
   */
  @NonNull
  public final TextView errorText;

  @NonNull
  public final AppCompatButton submitButton;

  /**
   * The edit field and its layout are looked up separately by their own ids. The binding does not
   * check that the field sits inside the layout.
   */
  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView titleText;

  private LoginFormBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull AppCompatButton submitButton, @NonNull TextInputEditText inputField,
      @NonNull TextInputLayout inputLayout, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.submitButton = submitButton;
    this.inputField = inputField;
    this.inputLayout = inputLayout;
    this.errorText = errorText;
  }

  /**
   * Lookup order is login_title, submit_button, input_field, input_layout, bottom_text. A form
   * missing both the field and its layout therefore fails on input_field.
   */
  public static LoginFormBinding bind(View view) {
    int id;
    id = R.id.login_title;
    TextView titleText = ViewBindings.findChildViewById(view, id);
    if (titleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.submit_button;
    AppCompatButton submitButton = ViewBindings.findChildViewById(view, id);
    if (submitButton == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.input_field;
    TextInputEditText inputField = ViewBindings.findChildViewById(view, id);
    if (inputField == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.input_layout;
    TextInputLayout inputLayout = ViewBindings.findChildViewById(view, id);
    if (inputLayout == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.bottom_text;
    TextView errorText = ViewBindings.findChildViewById(view, id);
    if (errorText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The root cast to ConstraintLayout runs only after all five lookups succeed.
    LoginFormBinding binding = new LoginFormBinding((ConstraintLayout) view, titleText, submitButton, inputField, inputLayout, errorText);
    return binding;
  }

  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
