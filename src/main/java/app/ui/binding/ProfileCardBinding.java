/*
 * Binds a layout whose root is a ProfileCardItemContainer holding an icon and a label. inflate
 * creates that root detached, adds it to the parent when asked and then binds it. bind casts the
 * root, finds the icon and the label in order, and throws naming the first one missing. The
 * container field and the root refer to the same view.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.feature.profile.view.ProfileCardItemContainer;

public final class ProfileCardBinding implements ViewBinding {
  private final ProfileCardItemContainer root;

  /**
   * Not a child: bind assigns the root view itself here.
   */
  public final ProfileCardItemContainer container;

  public final ImageView iconView;

  public final AppCompatTextView labelView;

  private ProfileCardBinding(@NonNull ProfileCardItemContainer root,
      @NonNull ProfileCardItemContainer container, @NonNull ImageView iconView,
      @NonNull AppCompatTextView labelView) {
    this.root = root;
    this.container = container;
    this.iconView = iconView;
    this.labelView = labelView;
  }

  @Override
  @NonNull
  public ProfileCardItemContainer getRoot() {
    return root;
  }

  @NonNull
  public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Detached inflation lets parent supply layout parameters without attaching the root; addView
    // below does that when asked.
    View root = inflater.inflate(2131624280, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ProfileCardBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    missingId: {
      // The cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // ahead of any missing-view error, before any id has been set.
      ProfileCardItemContainer container = (ProfileCardItemContainer) rootView;

      id = 2131427927;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131428499;
      AppCompatTextView labelView = ViewBindings.findChildViewById(rootView, id);
      if (labelView == null) {
        break missingId;
      }

      // Casting rootView again yields the same object as container.
      return new ProfileCardBinding((ProfileCardItemContainer) rootView, container, iconView,
          labelView);
    }
    // If only the label is missing, id is 2131428499 here and its resource name goes into the
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
