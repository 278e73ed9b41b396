/*
 * Binds a ConstraintLayout-rooted layout with a frame, an icon and two text views. inflate builds
 * the root detached, adds it to the parent when requested and then binds it. bind finds the four
 * children in order and throws with the resource name of the first one that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FrameTextBinding implements ViewBinding {
  private final ConstraintLayout root;

  public final FrameLayout frameLayout;

  public final TextView titleView;

  /**
   * Looked up between the title and the caption, so a missing icon is reported before the caption
   * is checked.
   */
  public final ImageView iconView;

  public final TextView captionView;

  private FrameTextBinding(@NonNull ConstraintLayout root, @NonNull FrameLayout frameLayout,
      @NonNull TextView titleView, @NonNull ImageView iconView, @NonNull TextView captionView) {
    this.root = root;
    this.frameLayout = frameLayout;
    this.titleView = titleView;
    this.iconView = iconView;
    this.captionView = captionView;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return root;
  }

  @NonNull
  public static FrameTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflater from attaching the root while still using parent for layout
    // parameters.
    View root = inflater.inflate(2131624202, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FrameTextBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; a missing one is reported by its resource name.
    int id;
    // Exits with id on the failed lookup; a missing caption leaves id at 2131428230.
    missingId: {
      id = 2131427558;
      FrameLayout frameLayout = ViewBindings.findChildViewById(rootView, id);
      if (frameLayout == null) {
        break missingId;
      }

      id = 2131428216;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      id = 2131428229;
      ImageView iconView = ViewBindings.findChildViewById(rootView, id);
      if (iconView == null) {
        break missingId;
      }

      id = 2131428230;
      TextView captionView = ViewBindings.findChildViewById(rootView, id);
      if (captionView == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout root, and fails with ClassCastException only after
      // all four lookups have succeeded.
      return new FrameTextBinding((ConstraintLayout) rootView, frameLayout, titleView, iconView,
          captionView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
