/*
 * Gives typed access to an account card: a ConstraintLayout root with a CardView, a status label,
 * two ShiftedTextView texts, three images and a progress bar. inflate builds the tree and passes
 * its root to bind. bind takes the root itself as one field, locates the other eight children,
 * throws on the first absent one, and then builds the binding through the private constructor.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.google.android.material.imageview.ShapeableImageView;
import com.zenrorio.ui.custom.ShiftedTextView;

/**
 * View binding for a card with shifted text views, images and a progress bar.
 */
public final class ShiftedCardBinding implements ViewBinding {
  /** Core root view bound by this wrapper. */
  @NonNull
  private final ConstraintLayout element;
  /** The root view again, exposed as a child field. */
  @NonNull
  public final ConstraintLayout externalAccountCard;

  @NonNull
  public final TextView statusLabel;

  /**
   * If the view under this id is of another type, the lookup's generic cast makes bind fail with
   * ClassCastException.
   */
  @NonNull
  public final ShiftedTextView accountText;

  @NonNull
  public final ShiftedTextView emailText;

  @NonNull
  public final AppCompatImageView signalImage;

  @NonNull
  public final ShapeableImageView profileImage;

  @NonNull
  public final AppCompatImageView trashImage;

  @NonNull
  public final CardView card;

  @NonNull
  public final ProgressBar progress;

  /**
   * Private and called only from bind; each argument is stored once in a final field, so calls
   * through externalAccountCard and getRoot reach the same root view.
   */
  private ShiftedCardBinding(@NonNull final ConstraintLayout element,
      @NonNull final ConstraintLayout externalAccountCard, @NonNull final TextView statusLabel,
      @NonNull final ShiftedTextView accountText, @NonNull final ShiftedTextView emailText,
      @NonNull final AppCompatImageView signalImage, @NonNull final ShapeableImageView profileImage,
      @NonNull final AppCompatImageView trashImage, @NonNull final CardView card,
      @NonNull final ProgressBar progress) {
    this.element = element;
    this.externalAccountCard = externalAccountCard;
    this.statusLabel = statusLabel;
    this.accountText = accountText;
    this.emailText = emailText;
    this.signalImage = signalImage;
    this.profileImage = profileImage;
    this.trashImage = trashImage;
    this.card = card;
    this.progress = progress;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return element;
  }

  /**
   * Inflates with attachToRoot false, so parent only supplies layout parameters, then calls
   * addView when attachToParent is true. Passing true with a null parent fails at that call, and
   * bind runs after any attaching.
   */
  @NonNull
  public static ShiftedCardBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(2131624069, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * The root is taken first as externalAccountCard by a direct cast rather than a lookup, because
   * findChildViewById only searches below the root. A root that is not a ConstraintLayout throws
   * ClassCastException here, before any child lookup. Eight lookups follow in the order shown, and
   * the first missing id throws NullPointerException with the resource name.
   */
  @NonNull
  public static ShiftedCardBinding bind(@NonNull final View rootView) {
    final ConstraintLayout externalAccountCard = (ConstraintLayout) rootView;

    final int ID_statusLabel = 2131427744;
    TextView statusLabel  = ViewBindings.findChildViewById(rootView, ID_statusLabel);
    if (statusLabel == null) {
      final String missingId = rootView.getResources().getResourceName(ID_statusLabel);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_accountText = 2131427745;
    ShiftedTextView accountText  = ViewBindings.findChildViewById(rootView, ID_accountText);
    if (accountText == null) {
      final String missingId = rootView.getResources().getResourceName(ID_accountText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_emailText = 2131427747;
    ShiftedTextView emailText  = ViewBindings.findChildViewById(rootView, ID_emailText);
    if (emailText == null) {
      final String missingId = rootView.getResources().getResourceName(ID_emailText);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_signalImage = 2131428056;
    AppCompatImageView signalImage  = ViewBindings.findChildViewById(rootView, ID_signalImage);
    if (signalImage == null) {
      final String missingId = rootView.getResources().getResourceName(ID_signalImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_profileImage = 2131428065;
    ShapeableImageView profileImage  = ViewBindings.findChildViewById(rootView, ID_profileImage);
    if (profileImage == null) {
      final String missingId = rootView.getResources().getResourceName(ID_profileImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_trashImage = 2131428228;
    AppCompatImageView trashImage  = ViewBindings.findChildViewById(rootView, ID_trashImage);
    if (trashImage == null) {
      final String missingId = rootView.getResources().getResourceName(ID_trashImage);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // This CardView is a child of the root and is separate from externalAccountCard, which is the
    // root itself.
    final int ID_card = 2131428363;
    CardView card  = ViewBindings.findChildViewById(rootView, ID_card);
    if (card == null) {
      final String missingId = rootView.getResources().getResourceName(ID_card);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_progress = 2131428496;
    ProgressBar progress  = ViewBindings.findChildViewById(rootView, ID_progress);
    if (progress == null) {
      final String missingId = rootView.getResources().getResourceName(ID_progress);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    // rootView is cast again to set element; it is the same object already cast for
    // externalAccountCard, so this cast cannot fail at this point.
    return new ShiftedCardBinding((ConstraintLayout) rootView, externalAccountCard, statusLabel,
        accountText, emailText, signalImage, profileImage, trashImage, card, progress);
  }
}
