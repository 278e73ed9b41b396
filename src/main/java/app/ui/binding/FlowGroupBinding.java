/*
 * Binds a layout that arranges its content with a Flow and a Group, plus an icon, two text views
 * and four nested bindings for item views. inflate creates the layout from its resource and hands
 * the root to bind. bind resolves each child by id in a fixed order and wraps each item view in a
 * TextViewBinding as soon as it is found. It either returns the populated binding or throws a
 * NullPointerException naming the first id that was not found.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.helper.widget.Flow;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Group;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class FlowGroupBinding implements ViewBinding {
  @NonNull
  private final ConstraintLayout rootView;

  @NonNull
  public final Flow flow;

  @NonNull
  public final Group group;

  @NonNull
  public final ImageView iconImage;

  /**
   * A nested binding over one item view rather than a plain view; its own fields reach the views
   * inside that item.
   */
  @NonNull
  public final TextViewBinding item1;

  @NonNull
  public final TextViewBinding item2;

  @NonNull
  public final TextViewBinding item3;

  @NonNull
  public final TextViewBinding item4;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final TextView subtitleText;

  private FlowGroupBinding(@NonNull ConstraintLayout rootView, @NonNull Flow flow,
      @NonNull Group group, @NonNull ImageView iconImage, @NonNull TextViewBinding item1,
      @NonNull TextViewBinding item2, @NonNull TextViewBinding item3, @NonNull TextViewBinding item4,
      @NonNull TextView titleText, @NonNull TextView subtitleText) {
    this.rootView = rootView;
    this.flow = flow;
    this.group = group;
    this.iconImage = iconImage;
    this.item1 = item1;
    this.item2 = item2;
    this.item3 = item3;
    this.item4 = item4;
    this.titleText = titleText;
    this.subtitleText = subtitleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlowGroupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches directly, so the returned view is the layout root, not parent; the
    // root is added afterwards only when attachToParent is true. With a null parent and
    // attachToParent false, the view is inflated without parent layout params.
    View root = inflater.inflate(2131624353, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FlowGroupBinding bind(@NonNull View rootView) {
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    missingId: {
      id = 2131427855;
      Flow flow = ViewBindings.findChildViewById(rootView, id);
      if (flow == null) {
        break missingId;
      }

      id = 2131427863;
      Group group = ViewBindings.findChildViewById(rootView, id);
      if (group == null) {
        break missingId;
      }

      id = 2131427993;
      ImageView iconImage = ViewBindings.findChildViewById(rootView, id);
      if (iconImage == null) {
        break missingId;
      }

      id = 2131428538;
      // Fetched as a plain View because only its nested binding is kept, not the view itself.
      View item1 = ViewBindings.findChildViewById(rootView, id);
      if (item1 == null) {
        break missingId;
      }
      // Runs before the later lookups, so anything it throws for this item stops binding before
      // item2 onward are searched.
      TextViewBinding binding_item1 = TextViewBinding.bind(item1);

      id = 2131428539;
      View item2 = ViewBindings.findChildViewById(rootView, id);
      if (item2 == null) {
        break missingId;
      }
      TextViewBinding binding_item2 = TextViewBinding.bind(item2);

      id = 2131428540;
      View item3 = ViewBindings.findChildViewById(rootView, id);
      if (item3 == null) {
        break missingId;
      }
      TextViewBinding binding_item3 = TextViewBinding.bind(item3);

      id = 2131428541;
      View item4 = ViewBindings.findChildViewById(rootView, id);
      if (item4 == null) {
        break missingId;
      }
      TextViewBinding binding_item4 = TextViewBinding.bind(item4);

      id = 2131428548;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = 2131428573;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      return new FlowGroupBinding((ConstraintLayout) rootView, flow, group, iconImage,
          binding_item1, binding_item2, binding_item3, binding_item4, titleText, subtitleText);
    }
    // Reached only from a break; id then holds the first id whose lookup returned null, for
    // instance the item3 id when everything before it was found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
