/*
 * Binds a LinearLayout root that holds three included rows, each wrapped in its own
 * ItemRowBinding. bind finds each row view by id and binds it immediately. A row's icon, title and
 * footer_text must therefore all exist before the next row is even looked up.
 */
package app.ui.binding;

import com.zenrorio.R;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

public final class ThreeItemsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  /**
   * Nested binding for the first_item subtree; its views are reached as firstItem.titleText and
   * the like.
   */
  @NonNull
  public final ItemRowBinding firstItem;

  @NonNull
  public final ItemRowBinding secondItem;

  @NonNull
  public final ItemRowBinding thirdItem;

  private ThreeItemsBinding(@NonNull LinearLayout rootView, @NonNull ItemRowBinding firstItem,
      @NonNull ItemRowBinding secondItem, @NonNull ItemRowBinding thirdItem) {
    this.rootView = rootView;
    this.firstItem = firstItem;
    this.secondItem = secondItem;
    this.thirdItem = thirdItem;
  }

  public static ThreeItemsBinding bind(View view) {
    int id;
    id = R.id.first_item;
    // Fetched as a plain View. Its type is checked by ItemRowBinding.bind, which casts it to
    // LinearLayout.
    View firstItemView = ViewBindings.findChildViewById(view, id);
    if (firstItemView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    // A first row missing item_icon fails here with that id's name, before second_item is
    // searched.
    ItemRowBinding firstItem = ItemRowBinding.bind(firstItemView);
    id = R.id.second_item;
    View secondItemView = ViewBindings.findChildViewById(view, id);
    if (secondItemView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ItemRowBinding secondItem = ItemRowBinding.bind(secondItemView);
    id = R.id.third_item;
    View thirdItemView = ViewBindings.findChildViewById(view, id);
    if (thirdItemView == null) {
      String missingId = view.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
    ItemRowBinding thirdItem = ItemRowBinding.bind(thirdItemView);
    ThreeItemsBinding binding = new ThreeItemsBinding((LinearLayout) view, firstItem, secondItem, thirdItem);
    return binding;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }
}
