/*
 * View binding for a layout with a ConstraintLayout root and one required AppCompatImageView
 * child. bind casts the root, finds the image by its ID among the root's descendants, and returns
 * an instance holding both references. If the image is not found, bind reports the missing
 * resource by name instead of returning null.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ConstraintImageBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final AppCompatImageView iconImage;

  private ConstraintImageBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout container, @NonNull AppCompatImageView iconImage) {
    this.rootView = rootView;
    this.container = container;
    this.iconImage = iconImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ConstraintImageBinding bind(@NonNull View rootView) {
    // Both rootView and container end up as this same object; the cast fails with
    // ClassCastException for any other root type.
    ConstraintLayout container = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.icon_image;
      AppCompatImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      return new ConstraintImageBinding((ConstraintLayout) rootView, container, iconImage);
    }
    // getResourceName turns the numeric ID kept from the failed lookup into the resource's name,
    // so the exception message identifies the absent view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
