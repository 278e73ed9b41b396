/*
 * Binds a card layout whose root is a ProfileCardItemContainer holding an icon image and a title
 * text view. The inflate overloads create the card and optionally add it to a parent, and bind
 * checks the two children by id. The container field is the root itself, exposed a second time
 * under its own name.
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

public final class MyMovieCardViewBinding implements ViewBinding {
  @NonNull
  private final ProfileCardItemContainer rootView;

  @NonNull
  public final ProfileCardItemContainer container;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatTextView title;

  private MyMovieCardViewBinding(@NonNull ProfileCardItemContainer rootView,
      @NonNull ProfileCardItemContainer container, @NonNull ImageView icon,
      @NonNull AppCompatTextView title) {
    this.rootView = rootView;
    this.container = container;
    this.icon = icon;
    this.title = title;
  }

  @Override
  @NonNull
  public ProfileCardItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static MyMovieCardViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MyMovieCardViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToRoot false gives the card layout parameters without attaching
    // it. addView below attaches it only on request, and then requires a non-null parent.
    View root = inflater.inflate(R.layout.my_movie_card_view, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MyMovieCardViewBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // This cast runs before any lookup, so a root of the wrong type throws ClassCastException
      // before a missing child could be reported.
      ProfileCardItemContainer container = (ProfileCardItemContainer) rootView;

      // Lookups search the descendants of rootView, not rootView itself, so the container can
      // never satisfy the icon or title id.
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

      // rootView and container are the same object, passed twice so that getRoot and the container
      // field both return it.
      return new MyMovieCardViewBinding((ProfileCardItemContainer) rootView, container, icon,
          title);
    }
    // Names the first missing view, checking icon before title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
