/*
 * Gives typed access to the views of the item_fragment_tv_category layout: a FrameLayout root
 * holding a FrameLayout container, a text view and an image view. Callers either inflate the
 * layout through one of the inflate overloads, which end in bind, or call bind on a view they
 * already inflated. bind finds each child under the root and throws before construction if any is
 * absent, and the private constructor is called only from bind, so every instance holds all three
 * references.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class ItemFragmentTvCategoryBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final FrameLayout itemContainer;

  @NonNull
  public final AppCompatTextView name;

  @NonNull
  public final ImageView tvCategoryIcon;

  private ItemFragmentTvCategoryBinding(@NonNull final FrameLayout rootView,
      @NonNull final FrameLayout itemContainer, @NonNull final AppCompatTextView name,
      @NonNull final ImageView tvCategoryIcon) {
    this.rootView = rootView;
    this.itemContainer = itemContainer;
    this.name = name;
    this.tvCategoryIcon = tvCategoryIcon;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ItemFragmentTvCategoryBinding inflate(@NonNull final LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * The inflater is always told not to attach, so parent only supplies layout parameters for the
   * root. The root is then added by addView when asked, so attachToParent true needs a non-null
   * parent.
   */
  @NonNull
  public static ItemFragmentTvCategoryBinding inflate(@NonNull final LayoutInflater inflater,
      @Nullable final ViewGroup parent, final boolean attachToParent) {
    final View root = inflater.inflate(R.layout.item_fragment_tv_category, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ItemFragmentTvCategoryBinding bind(@NonNull final View rootView) {
    // Each required child is looked up in turn; the first missing one is reported by its id.
    int id;
    missingId: {
      id = R.id.item_container;
      FrameLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
      if (itemContainer == null) {
        break missingId;
      }

      id = R.id.name;
      AppCompatTextView name = ViewBindings.findChildViewById(rootView, id);
      if (name == null) {
        break missingId;
      }

      id = R.id.tv_category_icon;
      ImageView tvCategoryIcon = ViewBindings.findChildViewById(rootView, id);
      if (tvCategoryIcon == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException if the layout's top view is not a FrameLayout.
      return new ItemFragmentTvCategoryBinding((FrameLayout) rootView, itemContainer, name,
          tvCategoryIcon);
    }
    // id still holds the id whose lookup returned null, and the labeled block ensures it is
    // assigned before every break. getResourceName turns it into a package:type/name string for
    // the message.
    final String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
