/*
 * View binding for a login form laid out in a ConstraintLayout: title and subtitle text, email and
 * password input layouts with their edit fields, a submit button, a form container, a progress
 * frame, footer text and help text. bind looks up eleven children one by one and constructs the
 * binding only when all of them exist. The first absent view stops the search and becomes an
 * exception naming that view's resource. Callers then reach each view through its public final
 * field.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class LoginFormBinding2 implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button submitButton;

  @NonNull
  public final TextInputEditText emailInput;

  @NonNull
  public final TextInputLayout emailLayout;

  @NonNull
  public final LinearLayout formLayout;

  @NonNull
  public final TextView footerText;

  @NonNull
  public final FrameLayout progressContainer;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextInputEditText passwordInput;

  @NonNull
  public final TextInputLayout passwordLayout;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView helpText;

  /**
   * The parameters follow the lookup order in bind, not the order in which the fields are
   * declared; keep the constructor call and this signature in step when adding or removing a view.
   */
  private LoginFormBinding2(@NonNull ConstraintLayout rootView, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull Button submitButton,
      @NonNull TextInputLayout emailLayout, @NonNull TextInputEditText emailInput,
      @NonNull LinearLayout formLayout, @NonNull TextInputLayout passwordLayout,
      @NonNull TextInputEditText passwordInput, @NonNull FrameLayout progressContainer,
      @NonNull TextView footerText, @NonNull TextView helpText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.submitButton = submitButton;
    this.emailLayout = emailLayout;
    this.emailInput = emailInput;
    this.formLayout = formLayout;
    this.passwordLayout = passwordLayout;
    this.passwordInput = passwordInput;
    this.progressContainer = progressContainer;
    this.footerText = footerText;
    this.helpText = helpText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginFormBinding2 bind(@NonNull View rootView) {
    // Holds the ID of the current lookup, so after a break it still names the view that was
    // missing.
    int id;
    missingId: {
      // ViewBindings.findChildViewById searches the root's descendants, not the root itself. The
      // lookups run in a fixed order, and the first one that returns null skips the rest. For
      // example, if the title exists but the subtitle does not, id is left at R.id.subtitle_text
      // and the button and later views are never searched for.
      id = R.id.title_text;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.subtitle_text;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.submit_button;
      Button submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = R.id.email_layout;
      TextInputLayout emailLayout = ViewBindings.findChildViewById(rootView, id);
      if (emailLayout == null) {
        break missingId;
      }

      id = R.id.email_input;
      TextInputEditText emailInput = ViewBindings.findChildViewById(rootView, id);
      if (emailInput == null) {
        break missingId;
      }

      id = R.id.form_layout;
      LinearLayout formLayout = ViewBindings.findChildViewById(rootView, id);
      if (formLayout == null) {
        break missingId;
      }

      id = R.id.password_layout;
      TextInputLayout passwordLayout = ViewBindings.findChildViewById(rootView, id);
      if (passwordLayout == null) {
        break missingId;
      }

      id = R.id.password_input;
      TextInputEditText passwordInput = ViewBindings.findChildViewById(rootView, id);
      if (passwordInput == null) {
        break missingId;
      }

      id = R.id.progress_container;
      FrameLayout progressContainer = ViewBindings.findChildViewById(rootView, id);
      if (progressContainer == null) {
        break missingId;
      }

      // This lookup uses a numeric resource ID instead of an R constant; on failure the message
      // still names whatever resource that ID resolves to.
      id = 2131428460;
      TextView footerText = ViewBindings.findChildViewById(rootView, id);
      if (footerText == null) {
        break missingId;
      }

      id = R.id.help_text;
      TextView helpText = ViewBindings.findChildViewById(rootView, id);
      if (helpText == null) {
        break missingId;
      }

      // rootView is cast only here, after every lookup has succeeded, so a root of the wrong type
      // that has all the children throws ClassCastException at this point.
      return new LoginFormBinding2((ConstraintLayout) rootView, titleText, subtitleText,
          submitButton, emailLayout, emailInput, formLayout, passwordLayout, passwordInput,
          progressContainer, footerText, helpText);
    }
    // getResourceName throws Resources.NotFoundException for an ID it cannot resolve, which would
    // then replace the NullPointerException built below.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
