/*
 * Gives typed access to a card layout: a ConstraintLayout root holding a FrameLayout container, an
 * ImageView and an AppCompatTextView. The inflate overloads build the tree from
 * R.layout.subscription_card_view and pass it to bind. bind looks up the three children in a fixed
 * order and builds the binding only when all are found. The fields are final and set once in the
 * private constructor, so an instance keeps the same views for its whole life.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class SubscriptionCardViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final FrameLayout subscriptionDescriptionContainer;

  @NonNull
  public final ImageView subscriptionImage;

  @NonNull
  public final AppCompatTextView subscriptionTitle;

  private SubscriptionCardViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull FrameLayout subscriptionDescriptionContainer, @NonNull ImageView subscriptionImage,
      @NonNull AppCompatTextView subscriptionTitle) {
    this.rootView = rootView;
    this.subscriptionDescriptionContainer = subscriptionDescriptionContainer;
    this.subscriptionImage = subscriptionImage;
    this.subscriptionTitle = subscriptionTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflated root is never attached here. If attachToParent is false, the caller must add
    // getRoot() to a parent itself.
    View root = inflater.inflate(R.layout.subscription_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionCardViewBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    // Lookups run in the order container, image, title, and id is reassigned just before each one.
    // If both the image and the title are missing, only the image id reaches the message, because
    // the first failure breaks out.
    missingId: {
      id = R.id.subscription_description_container;
      FrameLayout subscriptionDescriptionContainer = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionDescriptionContainer == null) {
        break missingId;
      }

      id = R.id.subscription_image;
      ImageView subscriptionImage = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionImage == null) {
        break missingId;
      }

      id = R.id.subscription_title;
      AppCompatTextView subscriptionTitle = ViewBindings.findChildViewById(rootView, id);
      if (subscriptionTitle == null) {
        break missingId;
      }

      // rootView is cast only after all three children exist. A wrongly typed root with a missing
      // child therefore reports the missing child instead of a ClassCastException.
      return new SubscriptionCardViewBinding((ConstraintLayout) rootView,
          subscriptionDescriptionContainer, subscriptionImage, subscriptionTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
