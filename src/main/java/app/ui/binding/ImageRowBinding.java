/*
 * Gives typed access to a row inside a ConstraintLayout root: a linear layout, an icon, a frame
 * and two labels. Both inflate overloads end in bind, which locates every child, fails on the
 * first one absent, and then builds the binding. The fields are final, so a binding always points
 * at the views of the tree it was made from.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a row with an icon and two text views.
 */
public final class ImageRowBinding implements ViewBinding {
  /** Core root view bound by this wrapper. */
  @NonNull
  private final ConstraintLayout element;
  @NonNull
  public final LinearLayout signalLayout;

  @NonNull
  public final ImageView statusIcon;

  @NonNull
  public final FrameLayout iconHolder;

  @NonNull
  public final TextView signalLabel;

  @NonNull
  public final TextView signalDetail;

  private ImageRowBinding(@NonNull final ConstraintLayout element,
      @NonNull final LinearLayout signalLayout, @NonNull final ImageView statusIcon,
      @NonNull final FrameLayout iconHolder, @NonNull final TextView signalLabel,
      @NonNull final TextView signalDetail) {
    this.element = element;
    this.signalLayout = signalLayout;
    this.statusIcon = statusIcon;
    this.iconHolder = iconHolder;
    this.signalLabel = signalLabel;
    this.signalDetail = signalDetail;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return element;
  }

  /**
   * Inflates with no parent and does not attach, so the caller must add getRoot to a container and
   * give it layout parameters.
   */
  @NonNull
  public static ImageRowBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so the root receives parent-based layout
   * parameters, then calls addView only when attachToParent is true. That path needs a non-null
   * parent.
   */
  @NonNull
  public static ImageRowBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(2131624065, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Looks up five children in the order shown, and the first absent id throws NullPointerException
   * with the resource name. For example, a layout missing only the detail label fails at the last
   * check after four successful lookups. The cast of rootView to ConstraintLayout follows the
   * lookups.
   */
  @NonNull
  public static ImageRowBinding bind(@NonNull final View rootView) {
    final int ID_signalLayout = 2131427394;
    LinearLayout signalLayout  = ViewBindings.findChildViewById(rootView, ID_signalLayout);
    if (signalLayout == null) {
      final String missingId = rootView.getResources().getResourceName(ID_signalLayout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_statusIcon = 2131427731;
    ImageView statusIcon  = ViewBindings.findChildViewById(rootView, ID_statusIcon);
    if (statusIcon == null) {
      final String missingId = rootView.getResources().getResourceName(ID_statusIcon);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_iconHolder = 2131428265;
    FrameLayout iconHolder  = ViewBindings.findChildViewById(rootView, ID_iconHolder);
    if (iconHolder == null) {
      final String missingId = rootView.getResources().getResourceName(ID_iconHolder);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_signalLabel = 2131428434;
    TextView signalLabel  = ViewBindings.findChildViewById(rootView, ID_signalLabel);
    if (signalLabel == null) {
      final String missingId = rootView.getResources().getResourceName(ID_signalLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_signalDetail = 2131428499;
    TextView signalDetail  = ViewBindings.findChildViewById(rootView, ID_signalDetail);
    if (signalDetail == null) {
      final String missingId = rootView.getResources().getResourceName(ID_signalDetail);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ImageRowBinding((ConstraintLayout) rootView, signalLayout, statusIcon, iconHolder,
        signalLabel, signalDetail);
  }
}
