/*
 * Binds the profile_card layout, whose root must be a ProfileCardItemContainer, with two required
 * children: an ImageView and an AppCompatTextView. Both `inflate` overloads pass the new root to
 * `bind`, which finds the children in order and throws a NullPointerException naming the first
 * absent id.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;
import com.zenrorio.feature.profile.view.ProfileCardItemContainer;

public final class ProfileCardBinding implements ViewBinding {
  /**
   * Typed to match the cast in `bind` and returned unchanged by `getRoot`.
   */
  @NonNull
  private final ProfileCardItemContainer rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatTextView title;

  private ProfileCardBinding(@NonNull ProfileCardItemContainer rootView, @NonNull ImageView icon,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ProfileCardItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent and no attaching, leaving the root detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ProfileCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater returns the layout root because `attachToRoot` is false; `parent` only supplies
    // layout params here.
    View root = inflater.inflate(R.layout.profile_card, parent, false);
    // A true `attachToParent` with a null `parent` makes `addView` throw a NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * If both icon and title are missing, only icon is reported, since it is looked up first.
   */
  @NonNull
  public static ProfileCardBinding bind(@NonNull View rootView) {
    // Each lookup breaks out on a missing view so that its id can be reported.
    int id;
    missingId: {
      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.title;
      AppCompatTextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      // The cast throws ClassCastException for any root that is not a ProfileCardItemContainer.
      return new ProfileCardBinding((ProfileCardItemContainer) rootView, icon, title);
    }
    // `id` still holds the failed lookup when a break lands here.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
