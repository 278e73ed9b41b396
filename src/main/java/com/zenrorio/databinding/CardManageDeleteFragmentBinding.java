/*
 * Binds the card_manage_delete_fragment layout, giving typed access to a ConstraintLayout root,
 * two ImageViews, cancel and delete buttons, a FrameLayout card container, and two nested bindings
 * for the info and spinner views. Either inflate overload produces the tree and calls bind. bind
 * finds the seven children one by one, builds the nested bindings as it goes, and either returns
 * the full binding or throws naming the first missing id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class CardManageDeleteFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView arrow;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final AppCompatButton buttonDelete;

  /**
   * Typed as FrameLayout, so the view under card_container must be one. findChildViewById returns
   * it without checking the class, and a mismatch fails at the assignment in bind.
   */
  @NonNull
  public final FrameLayout cardContainer;

  @NonNull
  public final ImageView done;

  /**
   * Its three text views are already resolved whenever this object exists, since bind throws
   * otherwise.
   */
  @NonNull
  public final CardManageTitleDescriptionBinding info;

  @NonNull
  public final CloseButtonSpinnerFrameBinding spinner;

  private CardManageDeleteFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView arrow, @NonNull AppCompatButton buttonCancel,
      @NonNull AppCompatButton buttonDelete, @NonNull FrameLayout cardContainer,
      @NonNull ImageView done, @NonNull CardManageTitleDescriptionBinding info,
      @NonNull CloseButtonSpinnerFrameBinding spinner) {
    this.rootView = rootView;
    this.arrow = arrow;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.cardContainer = cardContainer;
    this.done = done;
    this.info = info;
    this.spinner = spinner;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardManageDeleteFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    // Uses no parent, so the root gets no layout params from a container and is left detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardManageDeleteFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the view is added by hand below, which needs
    // a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.card_manage_delete_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardManageDeleteFragmentBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below on the first missing view.
    int id;
    // Checks run arrow, button_cancel, button_delete, card_container, done, info, spinner. The
    // first null lookup breaks out with id still set to that id.
    missingId: {
      id = R.id.arrow;
      ImageView arrow = ViewBindings.findChildViewById(rootView, id);
      if (arrow == null) {
        break missingId;
      }

      id = R.id.button_cancel;
      AppCompatButton buttonCancel = ViewBindings.findChildViewById(rootView, id);
      if (buttonCancel == null) {
        break missingId;
      }

      id = R.id.button_delete;
      AppCompatButton buttonDelete = ViewBindings.findChildViewById(rootView, id);
      if (buttonDelete == null) {
        break missingId;
      }

      id = R.id.card_container;
      FrameLayout cardContainer = ViewBindings.findChildViewById(rootView, id);
      if (cardContainer == null) {
        break missingId;
      }

      id = R.id.done;
      ImageView done = ViewBindings.findChildViewById(rootView, id);
      if (done == null) {
        break missingId;
      }

      id = R.id.info;
      View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      // Any missing child inside info surfaces here as an exception from the nested bind, before
      // spinner is looked up.
      CardManageTitleDescriptionBinding infoBinding = CardManageTitleDescriptionBinding.bind(info);

      id = R.id.spinner;
      View spinner = ViewBindings.findChildViewById(rootView, id);
      if (spinner == null) {
        break missingId;
      }
      CloseButtonSpinnerFrameBinding spinnerBinding = CloseButtonSpinnerFrameBinding.bind(spinner);

      // Throws ClassCastException if the root of the layout is not a ConstraintLayout.
      return new CardManageDeleteFragmentBinding((ConstraintLayout) rootView, arrow, buttonCancel,
          buttonDelete, cardContainer, done, infoBinding, spinnerBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
