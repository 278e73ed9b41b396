/*
 * Gives typed access to the button, two images and two labels inside a card whose root is a
 * ConstraintLayout. The static bind method is the only way to build an instance: it resolves each
 * child by id, throws on the first one missing, and then hands the root and children to the
 * private constructor. No inflate method exists here, so the caller must supply an already
 * inflated root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a card with two images, two text views and a button.
 */
public final class AppButtonCardBinding implements ViewBinding {
  /** Core root view bound by this wrapper. */
  @NonNull
  private final ConstraintLayout element;
  @NonNull
  public final AppCompatButton actionButton;

  @NonNull
  public final AppCompatImageView cardImage;

  @NonNull
  public final AppCompatImageView outImage;

  @NonNull
  public final TextView pushLabel;

  @NonNull
  public final TextView keyPhraseLabel;

  /**
   * Private, so every instance comes from bind; the arguments are matched to fields by name, not
   * by declaration order.
   */
  private AppButtonCardBinding(@NonNull final ConstraintLayout element,
      @NonNull final AppCompatButton actionButton, @NonNull final AppCompatImageView cardImage,
      @NonNull final TextView pushLabel, @NonNull final TextView keyPhraseLabel,
      @NonNull final AppCompatImageView outImage) {
    this.element = element;
    this.actionButton = actionButton;
    this.cardImage = cardImage;
    this.outImage = outImage;
    this.pushLabel = pushLabel;
    this.keyPhraseLabel = keyPhraseLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return element;
  }

  /**
   * Children are checked one at a time in the order shown, and the first absent id ends the call
   * with a NullPointerException naming that resource. The root is cast to ConstraintLayout only
   * after all five are found, so a root of another type throws ClassCastException at that last
   * step.
   */
  @NonNull
  public static AppButtonCardBinding bind(@NonNull final View rootView) {
    final int ID_cardImage = 2131427589;
    // findChildViewById looks below the root rather than at the root itself, so only a descendant
    // with this id counts. Its generic result is cast to the variable's type, so a view of the
    // wrong type fails with ClassCastException instead of the missing-view error.
    AppCompatImageView cardImage  = ViewBindings.findChildViewById(rootView, ID_cardImage);
    if (cardImage == null) {
      final String missingId = rootView.getResources().getResourceName(ID_cardImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_pushLabel = 2131427758;
    TextView pushLabel  = ViewBindings.findChildViewById(rootView, ID_pushLabel);
    if (pushLabel == null) {
      final String missingId = rootView.getResources().getResourceName(ID_pushLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_keyPhraseLabel = 2131427767;
    TextView keyPhraseLabel  = ViewBindings.findChildViewById(rootView, ID_keyPhraseLabel);
    if (keyPhraseLabel == null) {
      final String missingId = rootView.getResources().getResourceName(ID_keyPhraseLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_outImage = 2131427940;
    AppCompatImageView outImage  = ViewBindings.findChildViewById(rootView, ID_outImage);
    if (outImage == null) {
      final String missingId = rootView.getResources().getResourceName(ID_outImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_actionButton = 2131428250;
    AppCompatButton actionButton  = ViewBindings.findChildViewById(rootView, ID_actionButton);
    if (actionButton == null) {
      final String missingId = rootView.getResources().getResourceName(ID_actionButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new AppButtonCardBinding((ConstraintLayout) rootView, actionButton, cardImage, pushLabel,
        keyPhraseLabel, outImage);
  }
}
