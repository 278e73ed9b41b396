/*
 * Binds a LinearLayout-rooted layout to an AppCompat icon image and a caption text view. The
 * one-argument inflate forwards with no parent and no attach. The three-argument form inflates the
 * layout resource and calls bind, which finds the icon and then the caption and throws at the
 * first one missing.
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

public final class IconTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ShiftedTextView captionText;

  private IconTextBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView icon,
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
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means the root's layout params are not generated from any container.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static IconTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating unattached returns the layout root itself, which is the view bind has to receive.
    View root = inflater.inflate(2131624030, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTextBinding bind(@NonNull View rootView) {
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

      // Throws ClassCastException if the layout root is not a LinearLayout.
      return new IconTextBinding((LinearLayout) rootView, icon, captionText);
    }
    // id is the icon's when the icon was missing, otherwise the caption's.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
