/*
 * Binds the card_manage_result_fragment layout, holding its ConstraintLayout root, a close button,
 * and the info view wrapped as a CardManageTitleDescriptionBinding. inflate builds the tree and
 * hands it to bind. bind finds button_close, then info, and throws naming the first missing one.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class CardManageResultFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonClose;

  /**
   * Built by CardManageTitleDescriptionBinding.bind, so its description, details and title views
   * were all found.
   */
  @NonNull
  public final CardManageTitleDescriptionBinding info;

  private CardManageResultFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonClose, @NonNull CardManageTitleDescriptionBinding info) {
    this.rootView = rootView;
    this.buttonClose = buttonClose;
    this.info = info;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardManageResultFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardManageResultFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Always inflated detached; attachToParent true needs a non-null parent for the addView below.
    View root = inflater.inflate(R.layout.card_manage_result_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardManageResultFragmentBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below on the first missing view.
    int id;
    missingId: {
      id = R.id.button_close;
      AppCompatButton buttonClose = ViewBindings.findChildViewById(rootView, id);
      if (buttonClose == null) {
        break missingId;
      }

      id = R.id.info;
      View info = ViewBindings.findChildViewById(rootView, id);
      if (info == null) {
        break missingId;
      }
      // Runs after the null check on info; a missing child inside info throws from the nested bind
      // with that child's id.
      CardManageTitleDescriptionBinding infoBinding = CardManageTitleDescriptionBinding.bind(info);

      // The cast throws ClassCastException if the layout root is not a ConstraintLayout.
      return new CardManageResultFragmentBinding((ConstraintLayout) rootView, buttonClose,
          infoBinding);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
