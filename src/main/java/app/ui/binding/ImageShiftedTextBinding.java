/*
 * Binds a LinearLayout-rooted layout holding an AppCompatImageView icon and a ShiftedTextView
 * text. Either inflate overload produces a root and passes it to bind. bind looks up the icon
 * first and then the text, and throws a NullPointerException naming the first one that is absent.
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

public final class ImageShiftedTextBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView icon;

  @NonNull
  public final ShiftedTextView text;

  private ImageShiftedTextBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView icon, @NonNull ShiftedTextView text) {
    this.rootView = rootView;
    this.icon = icon;
    this.text = text;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ImageShiftedTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Produces a detached view: no parent and no attachment.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ImageShiftedTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(2131624023, parent, false);
    if (attachToParent) {
      // Attaching after inflation keeps root pointing at the inflated LinearLayout, so bind
      // receives that view and not the parent. A true attachToParent needs a non-null parent,
      // since addView is called on it.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ImageShiftedTextBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = 2131428065;
      AppCompatImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = 2131428508;
      ShiftedTextView text = ViewBindings.findChildViewById(rootView, id);
      if (text == null) {
        break missingId;
      }

      // The cast follows both lookups, so a non-LinearLayout root that contains both ids fails
      // here with ClassCastException, not with the missing-id exception.
      return new ImageShiftedTextBinding((LinearLayout) rootView, icon, text);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
