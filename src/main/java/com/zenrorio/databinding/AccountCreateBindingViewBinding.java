/*
 * Binds the add-card layout, whose ConstraintLayout root holds one image view. inflate creates the
 * tree and bind looks the image up by id, failing with a NullPointerException that names the id if
 * it is absent.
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

public final class AccountCreateBindingViewBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final ImageView addCardImage;

  private AccountCreateBindingViewBinding(@NonNull ConstraintLayout rootView,
      @NonNull ImageView addCardImage) {
    this.rootView = rootView;
    this.addCardImage = addCardImage;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static AccountCreateBindingViewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static AccountCreateBindingViewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false, the parent only supplies layout parameters; attaching is done explicitly below.
    View root = inflater.inflate(R.layout.account_create_binding_view, parent, false);
    if (attachToParent) {
      // attachToParent true with a null parent throws here.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static AccountCreateBindingViewBinding bind(@NonNull View rootView) {
    // id holds the view that is looked up; on a miss it names the missing view.
    int id;
    // A missing image breaks out to the error path with id still set.
    missingId: {
      id = R.id.addCardImage;
      ImageView addCardImage = ViewBindings.findChildViewById(rootView, id);
      if (addCardImage == null) {
        break missingId;
      }

      // The root must be a ConstraintLayout, otherwise the cast throws.
      return new AccountCreateBindingViewBinding((ConstraintLayout) rootView, addCardImage);
    }
    // The resource name of the failed id becomes part of the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
