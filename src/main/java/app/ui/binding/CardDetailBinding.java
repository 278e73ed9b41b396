/*
 * Binds an existing card layout to typed fields: a ConstraintLayout root containing a CardView, an
 * image and nine text labels. Only bind creates instances, and there is no inflate, so the caller
 * provides the inflated root. bind checks each required child in turn and stops with an exception
 * on the first one absent, so a binding object always has all eleven children set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a detailed card with an image and several text views.
 */
public final class CardDetailBinding implements ViewBinding {
  /** Core root view bound by this wrapper. */
  @NonNull
  private final ConstraintLayout element;
  /**
   * This CardView is a child found by id; it is not the root, which getRoot returns instead.
   */
  @NonNull
  public final CardView moduleCard;

  @NonNull
  public final TextView weekLabel;

  @NonNull
  public final TextView lessonLabel;

  @NonNull
  public final TextView locationLabel;

  @NonNull
  public final TextView cardLabel1;

  @NonNull
  public final TextView cardLabel2;

  @NonNull
  public final AppCompatImageView iconImage;

  @NonNull
  public final TextView cardLabel3;

  @NonNull
  public final TextView cardLabel4;

  @NonNull
  public final TextView cardLabel5;

  @NonNull
  public final TextView teacherLabel;

  /**
   * Private and fed only by bind, with the arguments in lookup order. Every field is final, so the
   * eleven child references never change after this runs.
   */
  private CardDetailBinding(@NonNull final ConstraintLayout element, @NonNull final TextView weekLabel,
      @NonNull final TextView lessonLabel, @NonNull final TextView locationLabel,
      @NonNull final AppCompatImageView iconImage, @NonNull final CardView moduleCard,
      @NonNull final TextView cardLabel1, @NonNull final TextView cardLabel2,
      @NonNull final TextView cardLabel3, @NonNull final TextView cardLabel4,
      @NonNull final TextView cardLabel5, @NonNull final TextView teacherLabel) {
    this.element = element;
    this.weekLabel = weekLabel;
    this.lessonLabel = lessonLabel;
    this.locationLabel = locationLabel;
    this.iconImage = iconImage;
    this.moduleCard = moduleCard;
    this.cardLabel1 = cardLabel1;
    this.cardLabel2 = cardLabel2;
    this.cardLabel3 = cardLabel3;
    this.cardLabel4 = cardLabel4;
    this.cardLabel5 = cardLabel5;
    this.teacherLabel = teacherLabel;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return element;
  }

  /**
   * Each block finds one child with findChildViewById, which searches below rootView and casts the
   * result to the declared type. If no child is found, the block throws NullPointerException with
   * the resource name. For example, a layout missing only the last label passes ten lookups, then
   * throws at the teacherLabel check, and no binding is returned. The final cast of rootView
   * throws ClassCastException if the root is not a ConstraintLayout.
   */
  @NonNull
  public static CardDetailBinding bind(@NonNull final View rootView) {
    final int ID_weekLabel = 2131427578;
    TextView weekLabel  = ViewBindings.findChildViewById(rootView, ID_weekLabel);
    if (weekLabel == null) {
      // getResourceName is called only on the failure path, where it turns the numeric id into the
      // resource name shown in the message.
      final String missingId = rootView.getResources().getResourceName(ID_weekLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_lessonLabel = 2131427745;
    TextView lessonLabel  = ViewBindings.findChildViewById(rootView, ID_lessonLabel);
    if (lessonLabel == null) {
      final String missingId = rootView.getResources().getResourceName(ID_lessonLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_locationLabel = 2131427746;
    TextView locationLabel  = ViewBindings.findChildViewById(rootView, ID_locationLabel);
    if (locationLabel == null) {
      final String missingId = rootView.getResources().getResourceName(ID_locationLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_iconImage = 2131427939;
    AppCompatImageView iconImage  = ViewBindings.findChildViewById(rootView, ID_iconImage);
    if (iconImage == null) {
      final String missingId = rootView.getResources().getResourceName(ID_iconImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // If a view with this id exists but is not a CardView, the assignment from the generic lookup
    // throws ClassCastException rather than the missing-view error.
    final int ID_moduleCard = 2131427942;
    CardView moduleCard  = ViewBindings.findChildViewById(rootView, ID_moduleCard);
    if (moduleCard == null) {
      final String missingId = rootView.getResources().getResourceName(ID_moduleCard);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_cardLabel1 = 2131428069;
    TextView cardLabel1  = ViewBindings.findChildViewById(rootView, ID_cardLabel1);
    if (cardLabel1 == null) {
      final String missingId = rootView.getResources().getResourceName(ID_cardLabel1);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_cardLabel2 = 2131428222;
    TextView cardLabel2  = ViewBindings.findChildViewById(rootView, ID_cardLabel2);
    if (cardLabel2 == null) {
      final String missingId = rootView.getResources().getResourceName(ID_cardLabel2);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_cardLabel3 = 2131428223;
    TextView cardLabel3  = ViewBindings.findChildViewById(rootView, ID_cardLabel3);
    if (cardLabel3 == null) {
      final String missingId = rootView.getResources().getResourceName(ID_cardLabel3);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_cardLabel4 = 2131428343;
    TextView cardLabel4  = ViewBindings.findChildViewById(rootView, ID_cardLabel4);
    if (cardLabel4 == null) {
      final String missingId = rootView.getResources().getResourceName(ID_cardLabel4);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_cardLabel5 = 2131428492;
    TextView cardLabel5  = ViewBindings.findChildViewById(rootView, ID_cardLabel5);
    if (cardLabel5 == null) {
      final String missingId = rootView.getResources().getResourceName(ID_cardLabel5);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_teacherLabel = 2131428499;
    TextView teacherLabel  = ViewBindings.findChildViewById(rootView, ID_teacherLabel);
    if (teacherLabel == null) {
      final String missingId = rootView.getResources().getResourceName(ID_teacherLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // The arguments follow the constructor's parameter order, which matches the lookup order
    // above, not the field declaration order.
    return new CardDetailBinding((ConstraintLayout) rootView, weekLabel, lessonLabel, locationLabel,
        iconImage, moduleCard, cardLabel1, cardLabel2, cardLabel3, cardLabel4, cardLabel5,
        teacherLabel);
  }
}
