/*
 * Binds a card whose root is a ProfileCardItemContainer, a view class from the app's profile
 * feature, holding an icon and two text views. inflate builds it from
 * R.layout.support_tricolor_id_card. bind then fetches icon, title and tricolorId in that order
 * and fails on the first absent one. getRoot returns the container type itself, so callers can use
 * that class's members without a cast.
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

public final class SupportTricolorIdCardBinding implements ViewBinding {
  @NonNull
  private final ProfileCardItemContainer rootView;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final AppCompatTextView title;

  @NonNull
  public final AppCompatTextView tricolorId;

  private SupportTricolorIdCardBinding(@NonNull ProfileCardItemContainer rootView,
      @NonNull ImageView icon, @NonNull AppCompatTextView title,
      @NonNull AppCompatTextView tricolorId) {
    this.rootView = rootView;
    this.icon = icon;
    this.title = title;
    this.tricolorId = tricolorId;
  }

  @Override
  @NonNull
  public ProfileCardItemContainer getRoot() {
    return rootView;
  }

  @NonNull
  public static SupportTricolorIdCardBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static SupportTricolorIdCardBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is used only for layout parameters. The returned root is the card container that bind
    // casts.
    View root = inflater.inflate(R.layout.support_tricolor_id_card, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static SupportTricolorIdCardBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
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

      // tricolorId is the last lookup. If it fails, the icon and title were already found, and
      // this id goes into the message.
      id = R.id.tricolor_id;
      AppCompatTextView tricolorId = ViewBindings.findChildViewById(rootView, id);
      if (tricolorId == null) {
        break missingId;
      }

      // The cast throws a ClassCastException unless the root view is a ProfileCardItemContainer,
      // even when all three children exist.
      return new SupportTricolorIdCardBinding((ProfileCardItemContainer) rootView, icon, title,
          tricolorId);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
