/*
 * List item type that reports one fixed layout resource to its base class.
 */
package app.orientation;

import androidx.annotation.LayoutRes;

import app.items.ListItemBase;

public final class ListItemLayout extends ListItemBase {
  @LayoutRes
  @Override
  public int getLayoutId() {
    return 2131624068;
  }
}
