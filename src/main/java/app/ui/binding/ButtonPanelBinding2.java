/*
 * Holds typed references to the views of a panel: two buttons, a frame, a linear layout and two
 * labels under a ConstraintLayout root. Callers either inflate the layout through one of the two
 * inflate overloads, both of which end in bind, or call bind on a root they already have. All
 * references are fixed at construction and never change afterwards.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

/**
 * View binding for a panel with two buttons.
 */
public final class ButtonPanelBinding2 implements ViewBinding {
  /** Core root view bound by this wrapper. */
  @NonNull
  private final ConstraintLayout element;
  @NonNull
  public final Button throwButton;

  @NonNull
  public final Button moveButton;

  @NonNull
  public final FrameLayout recordStore;

  @NonNull
  public final TextView recordPlayer;

  /**
   * Set from the view that bind finds under ID_playerStore; the constructor receives it as
   * playerStore and stores it in this field.
   */
  @NonNull
  public final LinearLayout recordTrash;

  /**
   * Set from the view found under ID_playerOver, which the constructor receives as playerOver.
   */
  @NonNull
  public final TextView gameOver;

  private ButtonPanelBinding2(@NonNull final ConstraintLayout element,
      @NonNull final LinearLayout playerStore, @NonNull final Button throwButton,
      @NonNull final Button moveButton, @NonNull final FrameLayout recordStore,
      @NonNull final TextView recordPlayer, @NonNull final TextView playerOver) {
    this.element = element;
    this.recordTrash = playerStore;
    this.throwButton = throwButton;
    this.moveButton = moveButton;
    this.recordStore = recordStore;
    this.recordPlayer = recordPlayer;
    this.gameOver = playerOver;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return element;
  }

  /**
   * Inflates with no parent and without attaching, so the root gets no parent-based layout
   * parameters until the caller adds it to a container.
   */
  @NonNull
  public static ButtonPanelBinding2 inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent without attaching, so parent only supplies layout parameters, then
   * adds the root itself when attachToParent is true. That case needs a non-null parent.
   */
  @NonNull
  public static ButtonPanelBinding2 inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(2131624064, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Six lookups run in the order shown, and the first missing id throws NullPointerException
   * naming the resource. rootView is cast to ConstraintLayout only after all six succeed, so a
   * wrong root type is reported last.
   */
  @NonNull
  public static ButtonPanelBinding2 bind(@NonNull final View rootView) {
    final int ID_playerStore = 2131427394;
    LinearLayout playerStore  = ViewBindings.findChildViewById(rootView, ID_playerStore);
    if (playerStore == null) {
      final String missingId = rootView.getResources().getResourceName(ID_playerStore);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_throwButton = 2131427395;
    Button throwButton  = ViewBindings.findChildViewById(rootView, ID_throwButton);
    if (throwButton == null) {
      final String missingId = rootView.getResources().getResourceName(ID_throwButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_moveButton = 2131427400;
    Button moveButton  = ViewBindings.findChildViewById(rootView, ID_moveButton);
    if (moveButton == null) {
      final String missingId = rootView.getResources().getResourceName(ID_moveButton);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_recordStore = 2131428265;
    FrameLayout recordStore  = ViewBindings.findChildViewById(rootView, ID_recordStore);
    if (recordStore == null) {
      final String missingId = rootView.getResources().getResourceName(ID_recordStore);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_recordPlayer = 2131428434;
    TextView recordPlayer  = ViewBindings.findChildViewById(rootView, ID_recordPlayer);
    if (recordPlayer == null) {
      final String missingId = rootView.getResources().getResourceName(ID_recordPlayer);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    final int ID_playerOver = 2131428499;
    TextView playerOver  = ViewBindings.findChildViewById(rootView, ID_playerOver);
    if (playerOver == null) {
      final String missingId = rootView.getResources().getResourceName(ID_playerOver);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    return new ButtonPanelBinding2((ConstraintLayout) rootView, playerStore, throwButton, moveButton,
        recordStore, recordPlayer, playerOver);
  }
}
