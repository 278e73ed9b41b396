/*
 * Binds a LinearLayout-rooted layout to an icon and two ShiftedTextView fields, title and
 * subtitle. inflate builds the tree and defers to bind, which checks the icon, the title and the
 * subtitle in that order and creates the binding only when all three exist. The private
 * constructor just stores the views in final fields.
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
import androidx.viewbinding.ViewBindings;

public final class IconTwoTextBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ShiftedTextView titleText;

  @NonNull
  public final ShiftedTextView subtitleText;

  private IconTwoTextBinding(@NonNull LinearLayout root, @NonNull AppCompatImageView icon,
      @NonNull ShiftedTextView titleText, @NonNull ShiftedTextView subtitleText) {
    this.root = root;
    this.icon = icon;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static IconTwoTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false so the returned view is the layout root that bind expects, while parent
    // still supplies layout params.
    View root = inflater.inflate(2131624031, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static IconTwoTextBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131428065;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131428123;
      ShiftedTextView titleText = (ShiftedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428508;
      ShiftedTextView subtitleText = (ShiftedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      // Casting the root to LinearLayout throws ClassCastException for any other root type.
      return new IconTwoTextBinding((LinearLayout) rootView, icon, titleText, subtitleText);
    }
    // With the icon and title found but the subtitle absent, id is the subtitle's and the message
    // names it.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
