/*
 * Binds a ConstraintLayout-rooted layout holding one button and one nested info row. inflate
 * builds the root detached, adds it to the parent when asked, then binds it. bind finds the
 * button, then the info section, wraps the section in an InfoRowBinding, and throws naming the
 * first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonInfoBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final AppCompatButton button;

  /**
   * Its views are resolved by InfoRowBinding.bind, which requires the section view to be a
   * LinearLayout with name, value and unit text views.
   */
  public final InfoRowBinding infoSection;

  private ButtonInfoBinding(@NonNull ConstraintLayout root, @NonNull AppCompatButton button,
      @NonNull InfoRowBinding infoSection) {
    this.root = root;
    this.button = button;
    this.infoSection = infoSection;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static ButtonInfoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624013, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ButtonInfoBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    missingId: {
      // If the button is missing, the break leaves id at this value and the info section is never
      // examined.
      id = 2131427545;
      AppCompatButton button = ViewBindings.findChildViewById(rootView, id);
      if (button == null) {
        break missingId;
      }

      id = 2131427949;
      View infoSection = ViewBindings.findChildViewById(rootView, id);
      if (infoSection == null) {
        break missingId;
      }
      // A failure inside the row comes from InfoRowBinding's own message, which names the inner id
      // rather than the section id.
      InfoRowBinding binding_infoSection = InfoRowBinding.bind(infoSection);

      // Requires a ConstraintLayout root; any other type throws ClassCastException here.
      return new ButtonInfoBinding((ConstraintLayout) rootView, button, binding_infoSection);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
