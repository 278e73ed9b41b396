/*
 * Binds the auth_code_fragment layout: the root ConstraintLayout plus a back button, a code text,
 * a progress container and a title. bind casts the root, then looks up four children in order and
 * throws with the resource name of the first one missing. Both inflate overloads end in bind.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class AuthCodeFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  /**
   * Refers to the same object as rootView, giving callers public access to the root under its own
   * name.
   */
  @NonNull
  public final ConstraintLayout authCodeFragmentRoot;

  @NonNull
  public final Button btnBack;

  @NonNull
  public final TextView code;

  @NonNull
  public final FrameLayout progressBar;

  @NonNull
  public final TextView title;

  private AuthCodeFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout authCodeFragmentRoot, @NonNull Button btnBack,
      @NonNull TextView code, @NonNull FrameLayout progressBar, @NonNull TextView title) {
    this.rootView = rootView;
    this.authCodeFragmentRoot = authCodeFragmentRoot;
    this.btnBack = btnBack;
    this.code = code;
    this.progressBar = progressBar;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AuthCodeFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AuthCodeFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so that layout params are computed from it. Attaching is decided by
    // attachToParent below, which needs a non-null parent when true.
    View root = inflater.inflate(R.layout.auth_code_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AuthCodeFragmentBinding bind(@NonNull View rootView) {
    // Taken from the cast root rather than looked up, because findChildViewById searches only
    // beneath rootView and would never match the root itself. A root that is not a
    // ConstraintLayout throws a ClassCastException here, before any ID is checked.
    final ConstraintLayout authCodeFragmentRoot = (ConstraintLayout) rootView;

    int id;
    missingId: {
      id = R.id.btnBack;
      Button btnBack = ViewBindings.findChildViewById(rootView, id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.code;
      TextView code = ViewBindings.findChildViewById(rootView, id);
      if (code == null) {
        break missingId;
      }

      id = R.id.progressBar;
      FrameLayout progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.title;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new AuthCodeFragmentBinding((ConstraintLayout) rootView, authCodeFragmentRoot, btnBack,
          code, progressBar, title);
    }
    // Reached only through a break, when id holds the first absent view. For example, it holds
    // R.id.progressBar when btnBack and code were found but progressBar was not.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
