/*
 * Gives typed access to a ConstraintLayout-rooted panel with two buttons, an image and two nested
 * sections. inflate builds the root without attaching it, optionally adds it to the parent, then
 * binds it. bind searches the children in a fixed order, wraps the info section with
 * InfoRowBinding and the details section with ButtonFrameBinding2, and throws naming the first
 * missing view. It shares the second button, info section and details section ids with
 * ButtonFrameBinding, but each lookup is confined to its own root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonPanelBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AppCompatButton firstButton;

  public final AppCompatButton secondButton;

  public final ImageView imageView;

  public final InfoRowBinding infoSection;

  /**
   * Built by ButtonFrameBinding2.bind from the view found under the details section id.
   */
  public final ButtonFrameBinding2 detailsSection;

  private ButtonPanelBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton firstButton,
      @NonNull AppCompatButton secondButton, @NonNull ImageView imageView,
      @NonNull InfoRowBinding infoSection, @NonNull ButtonFrameBinding2 detailsSection) {
    this.root = root;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.imageView = imageView;
    this.infoSection = infoSection;
    this.detailsSection = detailsSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ButtonPanelBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Built detached so parent can provide layout parameters; attaching is left to the flag below.
    View root = inflater.inflate(2131624010, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonPanelBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    // On break, id names the failed lookup; a missing image, for instance, leaves it at
    // 2131427939.
    missingId: {
      id = 2131427542;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131427544;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131427939;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131427949;
      View infoSection = ViewBindings.findChildViewById(rootView, id);
      if (infoSection == null) {
        break missingId;
      }
      // Created before the details section is looked up, so an InfoRowBinding failure is raised
      // first when both sections are faulty.
      InfoRowBinding binding_infoSection = InfoRowBinding.bind(infoSection);

      id = 2131428395;
      View detailsSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsSection == null) {
        break missingId;
      }
      ButtonFrameBinding2 binding_detailsSection = ButtonFrameBinding2.bind(detailsSection);

      // The bound root must be a ConstraintLayout or this cast throws ClassCastException.
      return new ButtonPanelBinding((ConstraintLayout) rootView, firstButton, secondButton,
          imageView, binding_infoSection, binding_detailsSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
