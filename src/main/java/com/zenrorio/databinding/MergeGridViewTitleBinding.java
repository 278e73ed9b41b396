/*
 * Gives typed access to a title bar that merge_grid_view_title inflates into an existing parent:
 * two ActionButton controls, btnAction and btnBack, and two TextViews for the main and second
 * title. inflate attaches the children to the caller's parent and binds that parent, which serves
 * as the root. bind resolves the four views by id in declaration order and builds the holder only
 * when none is missing.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.ui.custom.ActionButton;

public final class MergeGridViewTitleBinding implements ViewBinding {
  @NonNull
  private final View rootView;

  @NonNull
  public final ActionButton btnAction;

  @NonNull
  public final ActionButton btnBack;

  @NonNull
  public final TextView titleSecondView;

  @NonNull
  public final TextView titleView;

  private MergeGridViewTitleBinding(@NonNull View rootView, @NonNull ActionButton btnAction,
      @NonNull ActionButton btnBack, @NonNull TextView titleSecondView,
      @NonNull TextView titleView) {
    this.rootView = rootView;
    this.btnAction = btnAction;
    this.btnBack = btnBack;
    this.titleSecondView = titleSecondView;
    this.titleView = titleView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static MergeGridViewTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The children are added to the parent here rather than returned detached, so calling inflate
    // twice on one parent inflates a second copy of them.
    inflater.inflate(R.layout.merge_grid_view_title, parent);
    return bind(parent);
  }

  @NonNull
  public static MergeGridViewTitleBinding bind(@NonNull View rootView) {
    // Breaks out with the id of the first missing child view.
    int id;
    missingId: {
      id = R.id.btnAction;
      // ActionButton is the app's own class, so the view with this id must be of that type, or
      // this assignment throws ClassCastException.
      ActionButton btnAction = ViewBindings.findChildViewById(rootView, id);
      if (btnAction == null) {
        break missingId;
      }

      id = R.id.btnBack;
      ActionButton btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.title_second_view;
      TextView titleSecondView = ViewBindings.findChildViewById(rootView, id);
      if (titleSecondView == null) {
        break missingId;
      }

      id = R.id.title_view;
      TextView titleView = ViewBindings.findChildViewById(rootView, id);
      if (titleView == null) {
        break missingId;
      }

      // rootView stays a plain View, so any parent type is accepted.
      return new MergeGridViewTitleBinding(rootView, btnAction, btnBack, titleSecondView, titleView);
    }
    throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
  }
}
