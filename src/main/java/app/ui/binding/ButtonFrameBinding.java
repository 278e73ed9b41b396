/*
 * Gives typed access to a ConstraintLayout-rooted layout holding an image, two buttons, a frame, a
 * second image and two nested sections. inflate always builds a fresh root without attaching it,
 * optionally adds it to the parent, then hands it to bind. bind finds each child in a fixed order,
 * wraps the two nested sections in their own bindings (InfoRowBinding and ButtonFrameBinding2),
 * and fails on the first absent view with its resource name. The nested bindings are built during
 * this same pass, so a fault inside a section surfaces from that section's bind before any later
 * lookup runs.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonFrameBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final ImageView imageView;

  public final AppCompatButton firstButton;

  public final AppCompatButton secondButton;

  public final FrameLayout frameLayout;

  public final ImageView badgeView;

  /**
   * Built by InfoRowBinding.bind from the child found under the info section id, so that child
   * must be a LinearLayout holding the three text views InfoRowBinding requires.
   */
  public final InfoRowBinding infoSection;

  public final ButtonFrameBinding2 detailsSection;

  private ButtonFrameBinding(@NonNull ConstraintLayout root, @NonNull ImageView imageView,
      @NonNull AppCompatButton firstButton, @NonNull AppCompatButton secondButton,
      @NonNull FrameLayout frameLayout, @NonNull ImageView badgeView,
      @NonNull InfoRowBinding infoSection, @NonNull ButtonFrameBinding2 detailsSection) {
    this.root = root;
    this.imageView = imageView;
    this.firstButton = firstButton;
    this.secondButton = secondButton;
    this.frameLayout = frameLayout;
    this.badgeView = badgeView;
    this.infoSection = infoSection;
    this.detailsSection = detailsSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ButtonFrameBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with attach set to false lets parent supply layout parameters while the caller
    // decides on attachment; addView below does the attaching when asked.
    View root = inflater.inflate(2131624011, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonFrameBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    // On break, id holds the lookup that failed; if the badge image is absent, id is 2131427708
    // when control reaches the error path.
    missingId: {
      id = 2131427453;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = 2131427544;
      AppCompatButton firstButton = ViewBindings.findChildViewById(rootView, id);
      if (firstButton == null) {
        break missingId;
      }

      id = 2131427546;
      AppCompatButton secondButton = ViewBindings.findChildViewById(rootView, id);
      if (secondButton == null) {
        break missingId;
      }

      id = 2131427562;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131427708;
      ImageView badgeView = ViewBindings.findChildViewById(rootView, id);
      if (badgeView == null) {
        break missingId;
      }

      id = 2131427949;
      // Looked up as a plain View because it is only passed on to InfoRowBinding.bind, which casts
      // it and locates its own children.
      View infoSection = ViewBindings.findChildViewById(rootView, id);
      if (infoSection == null) {
        break missingId;
      }
      // Runs before the details section lookup, so a missing child inside the info row raises
      // InfoRowBinding's own exception naming that inner id, even when the details section is also
      // absent.
      InfoRowBinding binding_infoSection = InfoRowBinding.bind(infoSection);

      id = 2131428395;
      View detailsSection = ViewBindings.findChildViewById(rootView, id);
      if (detailsSection == null) {
        break missingId;
      }
      ButtonFrameBinding2 binding_detailsSection = ButtonFrameBinding2.bind(detailsSection);

      // The cast requires the bound root to be a ConstraintLayout; any other root type fails here
      // with ClassCastException, after all lookups have succeeded.
      return new ButtonFrameBinding((ConstraintLayout) rootView, imageView, firstButton,
          secondButton, frameLayout, badgeView, binding_infoSection, binding_detailsSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
