/*
 * Holds typed references to the eleven child views of a layout whose root is a ConstraintLayout,
 * so callers can reach them without doing their own lookups. Either inflate creates the view tree
 * and passes it to bind, or a caller hands an existing tree straight to bind. bind resolves every
 * child by id, stops at the first one that is absent, and only then builds the instance through
 * the private constructor. All fields are final and set once, so a binding reflects the tree it
 * was built from for its whole life.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class CardBinding3 implements ViewBinding {
  @NonNull
  public final AppCompatButton primaryButton;

  @NonNull
  public final AppCompatTextView footerText;

  @NonNull
  public final AppCompatButton secondaryButton;

  @NonNull
  public final LinearLayoutCompat actionRow;

  @NonNull
  public final AppCompatTextView captionText;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final AppCompatTextView hintText;

  @NonNull
  public final AppCompatTextView subtitleText;

  @NonNull
  public final AppCompatTextView infoText;

  /**
   * The view passed to bind, cast to ConstraintLayout and kept private. Callers reach it only
   * through getRoot.
   */
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView titleText;

  /**
   * Looked up under the progress id, not an id matching the field name, so changing that id in the
   * layout changes which view ends up here.
   */
  @NonNull
  public final FrameLayout imageFrame;

  /**
   * Private, so an instance can only come from bind, after every reference has been checked for
   * null. The parameter order differs from the field declaration order, so calls must follow the
   * parameter list.
   */
  private CardBinding3(@NonNull ConstraintLayout rootView, @NonNull AppCompatTextView titleText,
      @NonNull FrameLayout contentFrame, @NonNull AppCompatButton primaryButton,
      @NonNull AppCompatTextView subtitleText, @NonNull FrameLayout imageFrame,
      @NonNull AppCompatTextView captionText, @NonNull AppCompatButton secondaryButton,
      @NonNull AppCompatTextView hintText, @NonNull AppCompatTextView infoText,
      @NonNull LinearLayoutCompat actionRow, @NonNull AppCompatTextView footerText) {
    this.rootView = rootView;
    this.titleText = titleText;
    this.contentFrame = contentFrame;
    this.primaryButton = primaryButton;
    this.subtitleText = subtitleText;
    this.imageFrame = imageFrame;
    this.captionText = captionText;
    this.secondaryButton = secondaryButton;
    this.hintText = hintText;
    this.infoText = infoText;
    this.actionRow = actionRow;
    this.footerText = footerText;
  }

  /**
   * Resolves the children in a fixed order: title, content frame, primary button, subtitle,
   * progress frame, caption, secondary button, hint, info, action row and bottom text. The first
   * id not found aborts the whole bind, so a layout missing both card_caption and hint_text
   * reports only card_caption.
   */
  public static CardBinding3 bind(View view) {
    // Reused for every lookup, so each failure branch names the id that was just tried.
    int id;
    id = R.id.card_title;
    AppCompatTextView titleText = ViewBindings.findChildViewById(view, id);
    if (titleText == null) {
      // getResourceName turns the numeric id into its full resource name, so the error shows a
      // readable name instead of an integer.
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.content_frame;
    FrameLayout contentFrame = ViewBindings.findChildViewById(view, id);
    if (contentFrame == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.primary_button;
    AppCompatButton primaryButton = ViewBindings.findChildViewById(view, id);
    if (primaryButton == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.card_subtitle;
    AppCompatTextView subtitleText = ViewBindings.findChildViewById(view, id);
    if (subtitleText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.progress;
    FrameLayout imageFrame = ViewBindings.findChildViewById(view, id);
    if (imageFrame == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.card_caption;
    AppCompatTextView captionText = ViewBindings.findChildViewById(view, id);
    if (captionText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.secondary_button;
    AppCompatButton secondaryButton = ViewBindings.findChildViewById(view, id);
    if (secondaryButton == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.hint_text;
    AppCompatTextView hintText = ViewBindings.findChildViewById(view, id);
    if (hintText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.info_text;
    AppCompatTextView infoText = ViewBindings.findChildViewById(view, id);
    if (infoText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.action_row;
    LinearLayoutCompat actionRow = ViewBindings.findChildViewById(view, id);
    if (actionRow == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    id = R.id.bottom_text;
    AppCompatTextView footerText = ViewBindings.findChildViewById(view, id);
    if (footerText == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // The cast requires the passed view to be a ConstraintLayout. Any other root type throws
    // ClassCastException here, and only after all the child lookups have passed.
    CardBinding3 binding = new CardBinding3((ConstraintLayout) view, titleText, contentFrame, primaryButton, subtitleText, imageFrame, captionText, secondaryButton, hintText, infoText, actionRow, footerText);
    return binding;
  }

  /**
   * Inflates with attachToRoot false, so the tree is not added yet but still gets layout params
   * from parent. When warn is true the view is added to parent by hand, which requires parent to
   * be non-null.
   */
  public static CardBinding3 inflate(LayoutInflater inflater, ViewGroup parent, boolean warn) {
    View inflatedView = inflater.inflate(R.layout.card, parent, false);
    if (warn) {
      parent.addView(inflatedView);
    }
    // The freshly inflated tree goes through the same checks as any view handed to bind directly.
    return bind(inflatedView);
  }

  /**
   * Returns the exact view bind received, typed as ConstraintLayout so callers need no cast.
   */
  @Override
  public ConstraintLayout getRoot() {
    return rootView;
  }
}
