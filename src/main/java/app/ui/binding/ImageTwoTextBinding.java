/*
 * Binds a LinearLayout-rooted layout with an icon and two ShiftedTextView lines. The single
 * inflate overload takes a nullable parent and an attach flag, produces the root and passes it to
 * bind. bind resolves the icon, then the primary text, then the secondary text. Any absent id
 * stops the lookups and is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.ui.custom.ShiftedTextView;

public final class ImageTwoTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ShiftedTextView primaryText;

  @NonNull
  public final ShiftedTextView secondaryText;

  private ImageTwoTextBinding(@NonNull LinearLayout rootView, @NonNull AppCompatImageView icon,
      @NonNull ShiftedTextView primaryText, @NonNull ShiftedTextView secondaryText) {
    this.rootView = rootView;
    this.icon = icon;
    this.primaryText = primaryText;
    this.secondaryText = secondaryText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageTwoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false makes the inflater return the inflated root itself. When a parent is given,
    // the root still gets layout params suited to it.
    View root = inflater.inflate(2131624297, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageTwoTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131428065;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The two texts share a class but have distinct ids, so each field maps to its own view.
      // Keep the ids distinct, or both fields would resolve to the same view.
      id = 2131428435;
      ShiftedTextView primaryText = ViewBindings.findChildViewById(rootView, id);
      if (primaryText == null) {
        break missingId;
      }

      id = 2131428508;
      ShiftedTextView secondaryText = ViewBindings.findChildViewById(rootView, id);
      if (secondaryText == null) {
        break missingId;
      }

      return new ImageTwoTextBinding((LinearLayout) rootView, icon, primaryText, secondaryText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
