/*
 * Holds typed references to the views of a form layout whose root is a ConstraintLayout, filled
 * once by the static bind method from an already inflated view. bind looks up each child by
 * resource id in a fixed order. It stops at the first id that finds nothing and throws a
 * NullPointerException naming that id, so a returned instance has every field set. getRoot returns
 * the same view that was passed to bind.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextSwitcher;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;
import com.zenrorio.ui.custom.AuthPageButton;

public final class AuthFormBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final TextSwitcher titleSwitcher;

  /**
   * Refers to the root view itself, not to a child; see the cast in bind.
   */
  @NonNull
  public final ConstraintLayout formLayout;

  @NonNull
  public final TextSwitcher subtitleSwitcher;

  @NonNull
  public final TextInputEditText inputField;

  @NonNull
  public final Guideline guideline;

  @NonNull
  public final AuthPageButton submitButton;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final ConstraintLayout footerLayout;

  @NonNull
  public final TextInputLayout inputLayout;

  @NonNull
  public final TextSwitcher messageSwitcher;

  /**
   * Only bind calls this, after every lookup has succeeded, so no argument is null.
   */
  private AuthFormBinding(@NonNull ConstraintLayout rootView,
      @NonNull LinearLayout contentLayout, @NonNull TextSwitcher titleSwitcher,
      @NonNull ConstraintLayout formLayout, @NonNull TextSwitcher subtitleSwitcher,
      @NonNull TextInputEditText inputField, @NonNull Guideline guideline,
      @NonNull AuthPageButton submitButton, @NonNull ProgressBar progressBar,
      @NonNull ConstraintLayout footerLayout, @NonNull TextInputLayout inputLayout,
      @NonNull TextSwitcher messageSwitcher) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.titleSwitcher = titleSwitcher;
    this.formLayout = formLayout;
    this.subtitleSwitcher = subtitleSwitcher;
    this.inputField = inputField;
    this.guideline = guideline;
    this.submitButton = submitButton;
    this.progressBar = progressBar;
    this.footerLayout = footerLayout;
    this.inputLayout = inputLayout;
    this.messageSwitcher = messageSwitcher;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Failure example: if contentLayout and titleSwitcher are found but the subtitleSwitcher lookup
   * returns null, control leaves the labelled block with id still holding the subtitle id. The two
   * views already found are dropped, and the later lookups never run.
   */
  @NonNull
  public static AuthFormBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Breaking out of this labelled block skips the return and falls through to the error code
    // below it, which reads the id assigned last.
    missingId: {
      id = 2131427415;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = 2131427502;
      TextSwitcher titleSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (titleSwitcher == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById searches only below the root, so a view that is the root
      // itself cannot be found that way and is taken by casting. The cast throws
      // ClassCastException when the root is not a ConstraintLayout.
      ConstraintLayout formLayout = (ConstraintLayout) rootView;

      id = 2131427654;
      TextSwitcher subtitleSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (subtitleSwitcher == null) {
        break missingId;
      }

      id = 2131427729;
      TextInputEditText inputField = ViewBindings.findChildViewById(rootView, id);
      if (inputField == null) {
        break missingId;
      }

      id = 2131427905;
      Guideline guideline = ViewBindings.findChildViewById(rootView, id);
      if (guideline == null) {
        break missingId;
      }

      id = 2131428193;
      AuthPageButton submitButton = ViewBindings.findChildViewById(rootView, id);
      if (submitButton == null) {
        break missingId;
      }

      id = 2131428267;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = 2131428276;
      ConstraintLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      id = 2131428474;
      TextInputLayout inputLayout = ViewBindings.findChildViewById(rootView, id);
      if (inputLayout == null) {
        break missingId;
      }

      id = 2131428499;
      TextSwitcher messageSwitcher = ViewBindings.findChildViewById(rootView, id);
      if (messageSwitcher == null) {
        break missingId;
      }

      return new AuthFormBinding((ConstraintLayout) rootView, contentLayout, titleSwitcher,
          formLayout, subtitleSwitcher, inputField, guideline, submitButton, progressBar,
          footerLayout, inputLayout, messageSwitcher);
    }
    // getResourceName turns the numeric id into its package-qualified resource name for the
    // message. If the id is unknown to these resources, it throws Resources.NotFoundException
    // instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
