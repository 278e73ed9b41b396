/*
 * Binds the code_auth_success_fragment layout, exposing its ConstraintLayout root under a second
 * name alongside the success image view. inflate builds the view tree and passes its root to bind,
 * which checks by id that the image exists and then constructs the immutable holder. A missing
 * image ends in a NullPointerException that carries the id's resource name.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class CodeAuthSuccessFragmentBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ConstraintLayout codeAuthSuccessFragmentRoot;

  @NonNull
  public final ImageView successImage;

  private CodeAuthSuccessFragmentBinding(@NonNull ConstraintLayout rootView,
      @NonNull ConstraintLayout codeAuthSuccessFragmentRoot, @NonNull ImageView successImage) {
    this.rootView = rootView;
    this.codeAuthSuccessFragmentRoot = codeAuthSuccessFragmentRoot;
    this.successImage = successImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeAuthSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static CodeAuthSuccessFragmentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToParent false, parent only supplies layout params. When the flag is true, parent
    // must be non-null or addView throws.
    View root = inflater.inflate(R.layout.code_auth_success_fragment, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static CodeAuthSuccessFragmentBinding bind(@NonNull View rootView) {
    // Each lookup sets id first so a missing view can be reported by its resource name.
    int id;
    missingId: {
      // The rootView field and codeAuthSuccessFragmentRoot point at the same object. The cast
      // needs a ConstraintLayout root and throws ClassCastException before any child lookup
      // otherwise.
      ConstraintLayout codeAuthSuccessFragmentRoot = (ConstraintLayout) rootView;

      id = R.id.success_image;
      ImageView successImage = ViewBindings.findChildViewById(rootView, id);
      if (successImage == null) {
        break missingId;
      }

      return new CodeAuthSuccessFragmentBinding((ConstraintLayout) rootView,
          codeAuthSuccessFragmentRoot, successImage);
    }
    // getResourceName returns the name in package:type/entry form, so a missing image gives a
    // message ending in id/success_image.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
