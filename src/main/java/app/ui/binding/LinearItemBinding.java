/*
 * Binds a list item whose ConstraintLayout root holds a linear layout, a header label, a logo
 * image and a description label. inflate creates the tree and passes the root to bind. bind
 * resolves the four children, stops on the first missing one, and builds the binding through the
 * private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a simple list item.
 */
public final class LinearItemBinding implements ViewBinding {
  /** Core root view bound by this wrapper. */
  @NonNull
  private final ConstraintLayout element;
  @NonNull
  public final LinearLayout cardHolder;

  @NonNull
  public final TextView headerLabel;

  @NonNull
  public final ImageView logoImage;

  @NonNull
  public final TextView descriptionLabel;

  /**
   * Only bind calls this; every reference is stored once, in a final field, and cannot be
   * replaced.
   */
  private LinearItemBinding(@NonNull final ConstraintLayout element, @NonNull final LinearLayout cardHolder,
      @NonNull final TextView headerLabel, @NonNull final ImageView logoImage,
      @NonNull final TextView descriptionLabel) {
    this.element = element;
    this.cardHolder = cardHolder;
    this.headerLabel = headerLabel;
    this.logoImage = logoImage;
    this.descriptionLabel = descriptionLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return element;
  }

  /**
   * Inflates with attachToRoot false, then attaches through addView only if attachToParent is
   * true. A true flag with a null parent therefore fails at that call.
   */
  @NonNull
  public static LinearItemBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(2131623967, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the children in the order shown and throws NullPointerException naming the first id not
   * found. findChildViewById searches below rootView, so the root's own id is never matched. The
   * ConstraintLayout cast of rootView comes last.
   */
  @NonNull
  public static LinearItemBinding bind(@NonNull final View rootView) {
    final int ID_cardHolder = 2131427558;
    LinearLayout cardHolder  = ViewBindings.findChildViewById(rootView, ID_cardHolder);
    if (cardHolder == null) {
      final String missingId = rootView.getResources().getResourceName(ID_cardHolder);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_headerLabel = 2131428216;
    TextView headerLabel  = ViewBindings.findChildViewById(rootView, ID_headerLabel);
    if (headerLabel == null) {
      final String missingId = rootView.getResources().getResourceName(ID_headerLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_logoImage = 2131428229;
    ImageView logoImage  = ViewBindings.findChildViewById(rootView, ID_logoImage);
    if (logoImage == null) {
      final String missingId = rootView.getResources().getResourceName(ID_logoImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_descriptionLabel = 2131428230;
    TextView descriptionLabel  = ViewBindings.findChildViewById(rootView, ID_descriptionLabel);
    if (descriptionLabel == null) {
      final String missingId = rootView.getResources().getResourceName(ID_descriptionLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new LinearItemBinding((ConstraintLayout) rootView, cardHolder, headerLabel, logoImage,
        descriptionLabel);
  }
}
