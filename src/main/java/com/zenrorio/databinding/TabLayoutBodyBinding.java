/*
 * Binds a layout whose children are inflated straight into a caller-supplied parent instead of
 * under a root of their own, so the binding's root is that parent. inflate attaches the children
 * and then binds against parent. bind finds two Guidelines, an ImageView and a Flow. There is no
 * one-argument inflate, because the children need a parent to go into.
 */
package com.zenrorio.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.Guideline;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.zenrorio.R;

public final class TabLayoutBodyBinding implements ViewBinding {
  /**
   * Typed View because it is whatever parent the caller supplied, not a fixed layout class.
   */
  @NonNull
  private final View rootView;

  @NonNull
  public final Guideline endGuideline;

  @NonNull
  public final ImageView icLogo;

  @NonNull
  public final Guideline startGuideline;

  @NonNull
  public final Flow tabsFlow;

  private TabLayoutBodyBinding(@NonNull View rootView, @NonNull Guideline endGuideline,
      @NonNull ImageView icLogo, @NonNull Guideline startGuideline, @NonNull Flow tabsFlow) {
    this.rootView = rootView;
    this.endGuideline = endGuideline;
    this.icLogo = icLogo;
    this.startGuideline = startGuideline;
    this.tabsFlow = tabsFlow;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static TabLayoutBodyBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // The explicit check makes a null parent fail here, with the message "parent", before the
    // inflater is touched. The @NonNull annotation alone is not enforced at run time.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The two-argument inflate adds the inflated children to parent and returns parent. The return
    // value is ignored, since bind is handed parent directly.
    inflater.inflate(R.layout.tab_layout_body, parent);
    return bind(parent);
  }

  /**
   * When called directly, rootView must be the parent that already holds these children, because
   * the ids are searched beneath it.
   */
  @NonNull
  public static TabLayoutBodyBinding bind(@NonNull View rootView) {
    // Stops at the first missing view and reports its id.
    int id;
    missingId: {
      id = R.id.end_guideline;
      Guideline endGuideline = ViewBindings.findChildViewById(rootView, id);
      if (endGuideline == null) {
        break missingId;
      }

      id = R.id.ic_logo;
      ImageView icLogo = ViewBindings.findChildViewById(rootView, id);
      if (icLogo == null) {
        break missingId;
      }

      id = R.id.start_guideline;
      Guideline startGuideline = ViewBindings.findChildViewById(rootView, id);
      if (startGuideline == null) {
        break missingId;
      }

      id = R.id.tabs_flow;
      Flow tabsFlow = ViewBindings.findChildViewById(rootView, id);
      if (tabsFlow == null) {
        break missingId;
      }

      // No cast is needed, because the root is kept as a plain View.
      return new TabLayoutBodyBinding(rootView, endGuideline, icLogo, startGuideline, tabsFlow);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
