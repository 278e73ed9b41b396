/*
 * Binds the merge_grid_title_view_with_filters layout after it is inflated into a caller's parent,
 * holding a SimpleButtonGroup for actions plus title and subtitle AppCompatTextViews. The parent
 * becomes the root, so getRoot returns the view the caller already owns. inflate must receive a
 * non-null parent, and bind looks up actionsContainer, subTitle and title in turn, throwing on the
 * first one absent.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.buttons.SimpleButtonGroup;

public final class MergeGridTitleViewWithFiltersBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final SimpleButtonGroup actionsContainer;

  @NonNull
  public final AppCompatTextView subTitle;

  @NonNull
  public final AppCompatTextView title;

  private MergeGridTitleViewWithFiltersBinding(@NonNull View rootView,
      @NonNull SimpleButtonGroup actionsContainer, @NonNull AppCompatTextView subTitle,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.actionsContainer = actionsContainer;
    this.subTitle = subTitle;
    this.title = title;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeGridTitleViewWithFiltersBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked explicitly because the annotation alone does not reject null at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    inflater.inflate(R.layout.merge_grid_title_view_with_filters, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeGridTitleViewWithFiltersBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.actionsContainer;
      // If the view with this id is not a SimpleButtonGroup, the assignment throws
      // ClassCastException.
      SimpleButtonGroup actionsContainer = ViewBindings.findChildViewById(rootView, id);
      if (actionsContainer == null) {
        break missingId;
      }

      id = R.id.subTitle;
      AppCompatTextView subTitle = ViewBindings.findChildViewById(rootView, id);
      if (subTitle == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new MergeGridTitleViewWithFiltersBinding(rootView, actionsContainer, subTitle, title);
    }
    // Reached only after a break, with id naming the first absent view; for example, R.id.subTitle
    // when actionsContainer was found but subTitle was not.
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
