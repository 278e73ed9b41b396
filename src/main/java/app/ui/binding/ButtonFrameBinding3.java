/*
 * Inflates or binds a layout whose ConstraintLayout root holds a button, two frames and a text
 * label, and keeps typed references to them. inflate builds the view tree and passes its root to
 * bind. bind resolves the children, fails on the first absent id, and stores them through the
 * private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout with a button, two frames and a text view.
 */
public final class ButtonFrameBinding3 implements ViewBinding {
  /** Core root view bound by this wrapper. */
  @NonNull
  private final ConstraintLayout element;
  @NonNull
  public final FrameLayout validateFrame;

  @NonNull
  public final Button actionButton;

  @NonNull
  public final FrameLayout hangFrame;

  @NonNull
  public final AppCompatTextView cancelLabel;

  /**
   * Only bind calls this, passing the arguments in lookup order; each one is stored under the
   * field of the same name.
   */
  private ButtonFrameBinding3(@NonNull final ConstraintLayout element,
      @NonNull final FrameLayout validateFrame, @NonNull final Button actionButton,
      @NonNull final FrameLayout hangFrame, @NonNull final AppCompatTextView cancelLabel) {
    this.element = element;
    this.validateFrame = validateFrame;
    this.actionButton = actionButton;
    this.hangFrame = hangFrame;
    this.cancelLabel = cancelLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return element;
  }

  /**
   * The layout is always inflated with attachToRoot false, so parent only lends its layout
   * parameters. Adding the view happens afterwards through addView, and only when attachToParent
   * is true. That branch needs a non-null parent, because parent.addView is called on it directly,
   * and bind then runs on a root that may already be attached.
   */
  @NonNull
  public static ButtonFrameBinding3 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(2131623966, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up the button first and the text label last. A missing id throws NullPointerException
   * with the resource name and leaves no binding. Only then is the root cast to ConstraintLayout,
   * which throws ClassCastException for any other root type.
   */
  @NonNull
  public static ButtonFrameBinding3 bind(@NonNull final View rootView) {
    final int ID_actionButton = 2131427533;
    Button actionButton  = ViewBindings.findChildViewById(rootView, ID_actionButton);
    if (actionButton == null) {
      final String missingId = rootView.getResources().getResourceName(ID_actionButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_validateFrame = 2131427608;
    FrameLayout validateFrame  = ViewBindings.findChildViewById(rootView, ID_validateFrame);
    if (validateFrame == null) {
      final String missingId = rootView.getResources().getResourceName(ID_validateFrame);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_hangFrame = 2131428265;
    FrameLayout hangFrame  = ViewBindings.findChildViewById(rootView, ID_hangFrame);
    if (hangFrame == null) {
      final String missingId = rootView.getResources().getResourceName(ID_hangFrame);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_cancelLabel = 2131428499;
    AppCompatTextView cancelLabel  = ViewBindings.findChildViewById(rootView, ID_cancelLabel);
    if (cancelLabel == null) {
      final String missingId = rootView.getResources().getResourceName(ID_cancelLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ButtonFrameBinding3((ConstraintLayout) rootView, validateFrame, actionButton, hangFrame,
        cancelLabel);
  }
}
