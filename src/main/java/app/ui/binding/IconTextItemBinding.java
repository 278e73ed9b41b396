/*
 * Binds a LinearLayout-rooted layout to an icon and a caption, using the same child ids and view
 * types as IconTextBinding but a different layout resource. Only the three-argument inflate
 * exists, so callers state a parent and attach mode; bind then resolves the icon before the
 * caption.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;

import com.zenrorio.ui.custom.ShiftedTextView;

public final class IconTextItemBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ShiftedTextView captionText;

  private IconTextItemBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView icon,
      @NonNull ShiftedTextView captionText) {
    this.root = root;
    this.icon = icon;
    this.captionText = captionText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IconTextItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624032, parent, false);
    // The view is added to parent only after an unattached inflate, keeping the layout root as the
    // argument to bind; parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextItemBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131428065;
      AppCompatImageView icon = (AppCompatImageView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131428508;
      ShiftedTextView captionText = (ShiftedTextView) androidx.viewbinding.ViewBindings.findChildViewById(rootView, id);
      if (captionText == null) {
        break missingId;
      }

      return new IconTextItemBinding((LinearLayout) rootView, icon, captionText);
    }
    // Names the child that was missing when the block was left by a break.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
