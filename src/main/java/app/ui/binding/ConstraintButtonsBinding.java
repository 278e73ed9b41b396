/*
 * Binds two buttons, two text views and an image from a layout rooted at a ConstraintLayout to
 * final fields. bind resolves them in order and throws a NullPointerException naming the first id
 * not found; otherwise every field is set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConstraintButtonsBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Button firstButton;

  @NonNull
  public final TextView titleText;

  /**
   * Same object as the root view.
   */
  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final Button secondButton;

  @NonNull
  public final ImageView iconImage;

  private ConstraintButtonsBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button firstButton, @NonNull TextView titleText,
      @NonNull ConstraintLayout contentLayout, @NonNull TextView subtitleText,
      @NonNull Button secondButton, @NonNull ImageView iconImage) {
    this.rootView = rootView;
    this.firstButton = firstButton;
    this.titleText = titleText;
    this.contentLayout = contentLayout;
    this.subtitleText = subtitleText;
    this.secondButton = secondButton;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintButtonsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // A failed lookup leaves the labelled block early with id still set, skipping the constructor
    // call.
    missingId: {
      id = 2131427468;
      Button firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131427751;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // ViewBindings.findChildViewById looks only below the root, so the root is cast directly
      // instead. The cast throws ClassCastException if the root has another type.
      ConstraintLayout contentLayout = (ConstraintLayout) rootView;

      id = 2131427766;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131428289;
      Button secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131428608;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      return new ConstraintButtonsBinding((ConstraintLayout) rootView, firstButton, titleText,
          contentLayout, subtitleText, secondButton, iconImage);
    }
    // For example, when only the image lookup fails, id holds the image id and its resource name
    // ends up in the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
