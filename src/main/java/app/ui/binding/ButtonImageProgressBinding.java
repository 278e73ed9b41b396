/*
 * Binds a merge-style layout holding a button, an image and a progress bar whose inflated children
 * land directly inside a caller's parent. inflate needs a non-null parent; it inflates into that
 * parent and then calls bind on it, so the parent becomes the binding's root and the three views
 * are looked up among its descendants. bind can also be called on its own with any view that
 * already contains the three ids.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ButtonImageProgressBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final AppCompatButton button;

  @NonNull
  public final ImageView image;

  @NonNull
  public final ProgressBar progress;

  private ButtonImageProgressBinding(@NonNull View rootView, @NonNull AppCompatButton button,
      @NonNull ImageView image, @NonNull ProgressBar progress) {
    this.rootView = rootView;
    this.button = button;
    this.image = image;
    this.progress = progress;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ButtonImageProgressBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent) {
    // A merge layout has no root of its own to return, so a parent is required; a null parent
    // fails at once with an exception naming the argument.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // Merge layout: its children are attached straight to the parent
    inflater.inflate(2131624319, parent);
    return bind(parent);
  }

  @NonNull
  public static ButtonImageProgressBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in field order and stop at the first missing view. id is assigned only on that
    // failing branch, so the message names exactly that view's resource.
    missingId: {
      AppCompatButton button = ViewBindings.findChildViewById(rootView, 2131427533);
      if (button == null) {
        id = 2131427533;
        break missingId;
      }

      ImageView image = ViewBindings.findChildViewById(rootView, 2131427939);
      if (image == null) {
        id = 2131427939;
        break missingId;
      }

      ProgressBar progress = ViewBindings.findChildViewById(rootView, 2131428395);
      if (progress == null) {
        id = 2131428395;
        break missingId;
      }

      return new ButtonImageProgressBinding(rootView, button, image, progress);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
