/*
 * Wraps a layout whose ConstraintLayout root holds a single ImageView. inflate builds the tree and
 * passes the root to bind, which finds the image or throws, then stores both references.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a layout holding a single image.
 */
public final class ImageCardBinding implements ViewBinding {
  /** Core root view bound by this wrapper. */
  @NonNull
  private final ConstraintLayout element;
  @NonNull
  public final ImageView frameImage;

  private ImageCardBinding(@NonNull final ConstraintLayout element,
      @NonNull final ImageView frameImage) {
    this.element = element;
    this.frameImage = frameImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return element;
  }

  /**
   * Inflates without attaching, then adds the root to parent only when attachToParent is true,
   * which requires a non-null parent.
   */
  @NonNull
  public static ImageCardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(2131623965, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * A missing image throws NullPointerException with its resource name. Otherwise, rootView must
   * be a ConstraintLayout for the final cast to succeed.
   */
  @NonNull
  public static ImageCardBinding bind(@NonNull final View rootView) {
    final int ID_frameImage = 2131427419;
    ImageView frameImage  = ViewBindings.findChildViewById(rootView, ID_frameImage);
    if (frameImage == null) {
      final String missingId = rootView.getResources().getResourceName(ID_frameImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ImageCardBinding((ConstraintLayout) rootView, frameImage);
  }
}
