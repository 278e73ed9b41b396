/*
 * Binds the subscription details layout: a ConstraintLayout root with a Flow, a Group, a cover
 * image, two text views and four included advantage rows. bind walks the ids in a fixed order. It
 * turns each included row into an ItemAdvantageBinding as soon as it is found, so the returned
 * instance exposes those rows as nested bindings, not raw views. The inflate overloads only
 * produce the tree and leave all lookup and checking to bind.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class SubscriptionDetailsItemBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Flow flowAdvantagesFirst;

  @NonNull
  public final Group fullDescription;

  @NonNull
  public final ImageView ivCover;

  /**
   * Holds a nested binding, not a view. Reach the row's inner views through this object, and its
   * root through getRoot().
   */
  @NonNull
  public final ItemAdvantageBinding tvAdvantage1;

  @NonNull
  public final ItemAdvantageBinding tvAdvantage2;

  @NonNull
  public final ItemAdvantageBinding tvAdvantage3;

  @NonNull
  public final ItemAdvantageBinding tvAdvantage4;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvTitle;

  private SubscriptionDetailsItemBinding(@NonNull ConstraintLayout rootView,
      @NonNull Flow flowAdvantagesFirst, @NonNull Group fullDescription,
      @NonNull ImageView ivCover, @NonNull ItemAdvantageBinding tvAdvantage1,
      @NonNull ItemAdvantageBinding tvAdvantage2, @NonNull ItemAdvantageBinding tvAdvantage3,
      @NonNull ItemAdvantageBinding tvAdvantage4, @NonNull TextView tvDescription,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flowAdvantagesFirst = flowAdvantagesFirst;
    this.fullDescription = fullDescription;
    this.ivCover = ivCover;
    this.tvAdvantage1 = tvAdvantage1;
    this.tvAdvantage2 = tvAdvantage2;
    this.tvAdvantage3 = tvAdvantage3;
    this.tvAdvantage4 = tvAdvantage4;
    this.tvDescription = tvDescription;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SubscriptionDetailsItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SubscriptionDetailsItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the returned view as the layout's own root. That root, not parent, is
    // what bind must search.
    View root = inflater.inflate(R.layout.subscription_details_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SubscriptionDetailsItemBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.flow_advantages_first;
      Flow flowAdvantagesFirst = ViewBindings.findChildViewById(rootView, id);
      if (flowAdvantagesFirst == null) {
        break missingId;
      }

      // fullDescription is a ConstraintLayout Group, a helper that draws nothing itself, yet it is
      // looked up like any other child. A missing Group stops the bind just as a missing visible
      // view would.
      id = R.id.fullDescription;
      Group fullDescription = ViewBindings.findChildViewById(rootView, id);
      if (fullDescription == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = ViewBindings.findChildViewById(rootView, id);
      if (ivCover == null) {
        break missingId;
      }

      // The included row is first found as a plain View and only then bound. A missing row is
      // reported here with R.id.tv_advantage_1, while anything wrong inside the row is left to
      // ItemAdvantageBinding.bind.
      id = R.id.tv_advantage_1;
      View tvAdvantage1 = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvantage1 == null) {
        break missingId;
      }
      // If ItemAdvantageBinding.bind throws, the exception leaves this method at once. The later
      // ids (advantages 2 to 4, description, title) are then never checked.
      ItemAdvantageBinding binding_tvAdvantage1 = ItemAdvantageBinding.bind(tvAdvantage1);

      id = R.id.tv_advantage_2;
      View tvAdvantage2 = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvantage2 == null) {
        break missingId;
      }
      ItemAdvantageBinding binding_tvAdvantage2 = ItemAdvantageBinding.bind(tvAdvantage2);

      id = R.id.tv_advantage_3;
      View tvAdvantage3 = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvantage3 == null) {
        break missingId;
      }
      ItemAdvantageBinding binding_tvAdvantage3 = ItemAdvantageBinding.bind(tvAdvantage3);

      id = R.id.tv_advantage_4;
      View tvAdvantage4 = ViewBindings.findChildViewById(rootView, id);
      if (tvAdvantage4 == null) {
        break missingId;
      }
      ItemAdvantageBinding binding_tvAdvantage4 = ItemAdvantageBinding.bind(tvAdvantage4);

      id = R.id.tv_description;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // All nine lookups have succeeded by this point. Only the cast of rootView to
      // ConstraintLayout can still fail.
      return new SubscriptionDetailsItemBinding((ConstraintLayout) rootView, flowAdvantagesFirst,
          fullDescription, ivCover, binding_tvAdvantage1, binding_tvAdvantage2, binding_tvAdvantage3,
          binding_tvAdvantage4, tvDescription, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
