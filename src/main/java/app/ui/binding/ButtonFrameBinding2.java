/*
 * Binds an already inflated view whose root is a FrameLayout that must contain one
 * AppCompatButton, and exposes both through final fields. Only bind is offered, so the caller
 * inflates the view. The same FrameLayout instance is stored as both the root and the container
 * field.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonFrameBinding2 implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final FrameLayout container;

  private ButtonFrameBinding2(@NonNull FrameLayout rootView, @NonNull AppCompatButton button,
      @NonNull FrameLayout container) {
    this.rootView = rootView;
    this.button = button;
    this.container = container;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonFrameBinding2 bind(@NonNull View rootView) {
    int id;
    // The labeled block gives a single failure exit: a missing button breaks out with id set, and
    // the code after the block turns that id into a resource name for the exception.
    missingId: {
      AppCompatButton button = ViewBindings.findChildViewById(rootView, 2131427544);
      if (button == null) {
        id = 2131427544;
        break missingId;
      }

      // The root view doubles as the container
      FrameLayout container = (FrameLayout) rootView;
      return new ButtonFrameBinding2(container, button, container);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
