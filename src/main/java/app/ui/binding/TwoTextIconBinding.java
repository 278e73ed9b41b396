/*
 * Binds a LinearLayout-rooted layout to a title, a subtitle and an icon. inflate creates the view
 * tree from the layout resource and calls bind, which looks up title, subtitle and icon in that
 * order and throws at the first missing one, so the constructor sees only non-null views.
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

public final class TwoTextIconBinding implements androidx.viewbinding.ViewBinding {
  @NonNull
  private final LinearLayout root;

  @NonNull
  public final ShiftedTextView titleText;

  @NonNull
  public final ShiftedTextView subtitleText;

  @NonNull
  public final AppCompatImageView icon;

  private TwoTextIconBinding(@NonNull LinearLayout root, @NonNull ShiftedTextView titleText,
      @NonNull ShiftedTextView subtitleText, @NonNull AppCompatImageView icon) {
    this.root = root;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
    this.icon = icon;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return root;
  }

  @NonNull
  public static TwoTextIconBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624322, parent, false);
    // Adding to parent here, after an unattached inflate, keeps the layout root as the view passed
    // to bind; parent must be non-null when attachToParent is true.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TwoTextIconBinding bind(@NonNull View rootView) {
    // id holds the view being looked up, so a missing one can be reported by name.
    int id;
    missingId: {
      id = 2131427954;
      ShiftedTextView titleText = (ShiftedTextView) ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131427955;
      ShiftedTextView subtitleText = (ShiftedTextView) ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = 2131428065;
      AppCompatImageView icon = (AppCompatImageView) ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout root is not a LinearLayout.
      return new TwoTextIconBinding((LinearLayout) rootView, titleText, subtitleText, icon);
    }
    // With title and subtitle present but the icon absent, id is the icon's and the message names
    // that resource.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
