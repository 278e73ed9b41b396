/*
 * Binds an existing row whose ConstraintLayout root holds two relative layouts, a linear layout, a
 * label and two images. Only bind creates instances, and there is no inflate, so the caller passes
 * in the inflated root. bind locates all six children before building the binding and throws on
 * the first one absent.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a row built from relative layouts.
 */
public final class RelativeRowBinding implements ViewBinding {
  /** Core root view bound by this wrapper. */
  @NonNull
  private final ConstraintLayout element;
  @NonNull
  public final RelativeLayout profileView;

  @NonNull
  public final RelativeLayout groupsView;

  @NonNull
  public final TextView cardLogoutLabel;

  /**
   * This LinearLayout is looked up separately from cardLogoutLabel; bind does not check whether
   * one contains the other.
   */
  @NonNull
  public final LinearLayout cardLogout;

  @NonNull
  public final ImageView profileImage;

  @NonNull
  public final ImageView groupsImage;

  /**
   * Private and called only from bind, with the arguments in the same order as the lookups and the
   * field declarations.
   */
  private RelativeRowBinding(@NonNull final ConstraintLayout element,
      @NonNull final RelativeLayout profileView, @NonNull final RelativeLayout groupsView,
      @NonNull final TextView cardLogoutLabel, @NonNull final LinearLayout cardLogout,
      @NonNull final ImageView profileImage, @NonNull final ImageView groupsImage) {
    this.element = element;
    this.profileView = profileView;
    this.groupsView = groupsView;
    this.cardLogoutLabel = cardLogoutLabel;
    this.cardLogout = cardLogout;
    this.profileImage = profileImage;
    this.groupsImage = groupsImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return element;
  }

  /**
   * Each child is found with findChildViewById, which searches below rootView and returns the view
   * cast to the variable's type. A null result throws NullPointerException with the resource name;
   * for example, a layout missing only groupsImage fails on the sixth check. The ConstraintLayout
   * cast of rootView runs last and throws ClassCastException for any other root type.
   */
  @NonNull
  public static RelativeRowBinding bind(@NonNull final View rootView) {
    final int ID_profileView = 2131427457;
    RelativeLayout profileView  = ViewBindings.findChildViewById(rootView, ID_profileView);
    if (profileView == null) {
      final String missingId = rootView.getResources().getResourceName(ID_profileView);
      // getResourceName is reached only when a child is missing, and it turns the numeric id into
      // the name used in the message.
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_groupsView = 2131427458;
    RelativeLayout groupsView  = ViewBindings.findChildViewById(rootView, ID_groupsView);
    if (groupsView == null) {
      final String missingId = rootView.getResources().getResourceName(ID_groupsView);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_cardLogoutLabel = 2131427459;
    TextView cardLogoutLabel  = ViewBindings.findChildViewById(rootView, ID_cardLogoutLabel);
    if (cardLogoutLabel == null) {
      final String missingId = rootView.getResources().getResourceName(ID_cardLogoutLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_cardLogout = 2131427461;
    LinearLayout cardLogout  = ViewBindings.findChildViewById(rootView, ID_cardLogout);
    if (cardLogout == null) {
      final String missingId = rootView.getResources().getResourceName(ID_cardLogout);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_profileImage = 2131427601;
    ImageView profileImage  = ViewBindings.findChildViewById(rootView, ID_profileImage);
    if (profileImage == null) {
      final String missingId = rootView.getResources().getResourceName(ID_profileImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_groupsImage = 2131428383;
    ImageView groupsImage  = ViewBindings.findChildViewById(rootView, ID_groupsImage);
    if (groupsImage == null) {
      final String missingId = rootView.getResources().getResourceName(ID_groupsImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new RelativeRowBinding((ConstraintLayout) rootView, profileView, groupsView, cardLogoutLabel,
        cardLogout, profileImage, groupsImage);
  }
}
