/*
 * Binds the menu_item_text layout, whose root is a lone TextView, so the holder carries just that
 * view and getRoot returns it already typed as TextView. inflate builds the view detached,
 * attaches it only on request, and bind wraps it.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

public final class MenuItemTextBinding implements ViewBinding {
  @NonNull
  private final TextView rootView;

  private MenuItemTextBinding(@NonNull TextView rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static MenuItemTextBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static MenuItemTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.menu_item_text, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static MenuItemTextBinding bind(@NonNull View rootView) {
    // Guards against a null root despite the annotation, failing with the argument name rather
    // than inside the cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new MenuItemTextBinding((TextView) rootView);
  }
}
