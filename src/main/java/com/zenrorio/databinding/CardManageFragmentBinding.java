/*
 * Binds the card_manage_fragment layout: three AppCompatButtons, a FrameLayout card container, a
 * title TextView, and the ConstraintLayout root. The root is exposed twice, through getRoot and as
 * container. Both inflate overloads end in bind, which resolves five children by id in order and
 * throws naming the first one it cannot find.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class CardManageFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final AppCompatButton buttonAutopay;

  @NonNull
  public final AppCompatButton buttonCancel;

  @NonNull
  public final AppCompatButton buttonDelete;

  @NonNull
  public final FrameLayout cardContainer;

  /**
   * Same object as rootView. bind assigns the cast root here instead of searching for it, so this
   * reference cannot be missing.
   */
  @NonNull
  public final ConstraintLayout container;

  @NonNull
  public final TextView title;

  private CardManageFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatButton buttonAutopay, @NonNull AppCompatButton buttonCancel,
      @NonNull AppCompatButton buttonDelete, @NonNull FrameLayout cardContainer,
      @NonNull ConstraintLayout container, @NonNull TextView title) {
    this.rootView = rootView;
    this.buttonAutopay = buttonAutopay;
    this.buttonCancel = buttonCancel;
    this.buttonDelete = buttonDelete;
    this.cardContainer = cardContainer;
    this.container = container;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CardManageFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CardManageFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attachment is a separate, explicit step. With attachToParent
    // true, a null parent makes addView throw.
    View root = inflater.inflate(R.layout.card_manage_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CardManageFragmentBinding bind(@NonNull View rootView) {
    // Breaks out to the exception below on the first missing view.
    int id;
    // id is reassigned before each lookup, so after a break it names the first absent view; if
    // button_autopay and title are both gone, button_autopay is reported.
    missingId: {
      id = R.id.button_autopay;
      AppCompatButton buttonAutopay = ViewBindings.findChildViewById(rootView, id);
      if (buttonAutopay == null) {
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

      // No lookup or null check here: the root serves as container. The cast fails with
      // ClassCastException if the root is not a ConstraintLayout.
      ConstraintLayout container = (ConstraintLayout) rootView;

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new CardManageFragmentBinding((ConstraintLayout) rootView, buttonAutopay, buttonCancel,
          buttonDelete, cardContainer, container, title);
    }
    // getResourceName resolves the int id to its name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
