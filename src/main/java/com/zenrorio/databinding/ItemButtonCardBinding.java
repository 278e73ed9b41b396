/*
 * Binds a card button item: a ConstraintLayout root with three text views, cardAutoPay, cardName
 * and cardType. inflate hands the root to bind, whether detached or attached. bind resolves the
 * three texts in that order and throws on the first one missing.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ItemButtonCardBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final TextView cardAutoPay;

  @NonNull
  public final TextView cardName;

  @NonNull
  public final TextView cardType;

  private ItemButtonCardBinding(@NonNull ConstraintLayout rootView, @NonNull TextView cardAutoPay,
      @NonNull TextView cardName, @NonNull TextView cardType) {
    this.rootView = rootView;
    this.cardAutoPay = cardAutoPay;
    this.cardName = cardName;
    this.cardType = cardType;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemButtonCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ItemButtonCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating detached means bind receives the item's own root; a true attachToParent needs a
    // non-null parent.
    View root = inflater.inflate(R.layout.item_button_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemButtonCardBinding bind(@NonNull View rootView) {
    // Tracks the ID being searched so the throw below can name it. For example, with cardName
    // absent, cardAutoPay is found, id becomes R.id.cardName, and the search stops without
    // checking cardType.
    int id;
    missingId: {
      id = R.id.cardAutoPay;
      TextView cardAutoPay = ViewBindings.findChildViewById(rootView, id);
      if (cardAutoPay == null) {
        break missingId;
      }

      id = R.id.cardName;
      TextView cardName = ViewBindings.findChildViewById(rootView, id);
      if (cardName == null) {
        break missingId;
      }

      id = R.id.cardType;
      TextView cardType = ViewBindings.findChildViewById(rootView, id);
      if (cardType == null) {
        break missingId;
      }

      return new ItemButtonCardBinding((ConstraintLayout) rootView, cardAutoPay, cardName,
          cardType);
    }
    // getResourceName turns the integer ID into its package:type/entry name for the exception
    // message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
