package app.items;

import androidx.annotation.LayoutRes;

/**
 * A list item drawn from one layout resource.
 */
public abstract class ListItemBase {
    @LayoutRes
    public abstract int getLayoutId();
}
