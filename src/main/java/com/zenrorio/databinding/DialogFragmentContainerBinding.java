package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.zenrorio.R;

/**
 * <p>This class provides access to all the views in a corresponding layout resource file.
 * Each view in the layout that has an ID is represented by a {@code public final} field in
 * this class. Some XML files may contain tags for which no field is generated. For example,
 * root tags of included layout files fall into this category. Those tags are not assigned
 * an ID in the {@code R} class, so they are disregarded during binding generation.</p>
 */
public final class DialogFragmentContainerBinding implements ViewBinding {
  /**
   * Typed as FragmentContainerView because bind casts the root to it. Another root type fails with
   * ClassCastException.
   */
  @NonNull
  private final FragmentContainerView rootView;

  /**
   * Holds the same object as rootView. The layout's ID belongs to the root itself, so no child
   * lookup is done.
   */
  @NonNull
  public final FragmentContainerView containerView;

  private DialogFragmentContainerBinding(@NonNull FragmentContainerView rootView,
      @NonNull FragmentContainerView containerView) {
    this.rootView = rootView;
    this.containerView = containerView;
  }

  @Override
  @NonNull
  public FragmentContainerView getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogFragmentContainerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogFragmentContainerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.dialog_fragment_container, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DialogFragmentContainerBinding bind(@NonNull View rootView) {
    // Gives a null argument an explicit NullPointerException named "rootView" before any cast.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // No child is searched for. The root is reused as the container, so getRoot and containerView
    // return the same instance.
    FragmentContainerView containerView = (FragmentContainerView) rootView;

    return new DialogFragmentContainerBinding((FragmentContainerView) rootView, containerView);
  }
}
