/*
 * Binds a list of category pairs to grid items and reports focus on them. The first element of
 * each pair is the category id, and the second is its display name, which also picks the icon.
 * When an item gains focus, the listener gets a CATEGORY event with the item's id and a flag
 * saying whether this view object differs from the last focused one. The helper methods map
 * between positions and ids in the same list.
 */
package com.zenrorio.phoenix.tv.view.tv.adapters;

import android.annotation.SuppressLint;
import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenrorio.phoenix.App;
import com.zenrorio.phoenix.providers.CategoryDrawableIdProvider;
import com.zenrorio.phoenix.tv.view.tv.decorators.grid.CategoriesGridDecorator;
import com.zenrorio.phoenix.tv.view.tv.interfaces.OnTvGridFocusChangeListener;
import com.zenrorio.phoenix.tv.view.tv.interfaces.TvGridClass;
import com.zenrorio.tricoloronline.R;

import java.util.List;

public class CategoryAdapter extends RecyclerView.Adapter<CategoryAdapter.ViewHolder> {
    public static final String TAG = CategoryAdapter.class.getSimpleName();

    /**
     * Held by reference, so the item count and lookups follow the caller's list.
     */
    List<Pair<String, String>> categories;
    private final OnTvGridFocusChangeListener onTvGridFocusChangeListener;
    /**
     * Last item view passed to isNewFocused, used to tell a new focus target from a repeat.
     */
    private View lastFocused;

    public CategoryAdapter(OnTvGridFocusChangeListener onTvGridFocusChangeListener,
                           List<Pair<String, String>> categories) {
        this.onTvGridFocusChangeListener = onTvGridFocusChangeListener;
        this.categories = categories;
    }

    @NonNull
    @Override
    public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View categoryItemView = LayoutInflater
                .from(parent.getContext())
                .inflate(R.layout.tv_fragment_rv_categories_item, parent, false);
        ViewHolder viewHolder = new ViewHolder(categoryItemView);
        viewHolder.itemView.setOnFocusChangeListener((v, hasFocus) -> {
            // A holder that is being removed or not yet bound reports NO_POSITION, which would
            // make categories.get fail, so such focus events are dropped.
            if (hasFocus && viewHolder.getAdapterPosition() != RecyclerView.NO_POSITION) {
                onTvGridFocusChangeListener.onFocusChange(TvGridClass.CATEGORY,
                        categories.get(viewHolder.getAdapterPosition()).first,
                        isNewFocused(v));
            }
        });
        return viewHolder;
    }

    private boolean isNewFocused(View v) {
        boolean isNewFocused;
        // Compares view objects, not categories: if the same view object regains focus while
        // showing another category, it still counts as not new. A true result also records v as
        // the last focused view.
        if (lastFocused == null || lastFocused != v) {
            isNewFocused = true;
            lastFocused = v;
        } else {
            isNewFocused = false;
        }
        return isNewFocused;
    }

    @Override
    public void onViewRecycled(@NonNull ViewHolder holder) {
        super.onViewRecycled(holder);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
        setCategoryName(holder, position);
        loadAndSetImage(holder, position);
    }

    private void setCategoryName(@NonNull ViewHolder holder, int position) {
        holder.categoryName.setText(categories.get(position).second);
    }

    @SuppressLint("NewApi")
    private void loadAndSetImage(@NonNull ViewHolder holder, int position) {
        int categoryIconId = CategoryDrawableIdProvider
                .INSTANCE
                .getDrawableIdForCategory(categories.get(position).second);
        // A zero id, which is never a valid resource, means no icon matched the name, so the
        // generic icon is used.
        categoryIconId = categoryIconId == 0 ? R.drawable.ic_category_undefined : categoryIconId;
        holder.categoryImage.setImageDrawable(App.getInstance().getDrawable(categoryIconId));
    }

    /**
     * Treats payload as a list index; an index outside the list throws.
     */
    public String getCategoryIdForPosition(int payload) {
        return categories.get(payload).first;
    }

    public int getCategoryPositionById(String categoryId) {
        // Linear scan returning the first index whose id equals categoryId, or -1 if none; for ids
        // a, b, b and input b, the result is 1.
        int returnIndex = -1;
        for (int i = 0; i < categories.size(); i++) {
            if (categories.get(i).first.equals(categoryId)) {
                returnIndex = i;
                break;
            }
        }
        return returnIndex;
    }

    @Override
    public int getItemCount() {
        return categories.size();
    }

    public class ViewHolder extends CategoriesGridDecorator.BaseViewHolder {

        TextView categoryName;
        ImageView categoryImage;
        Boolean isSelected = false;

        public ViewHolder(View itemView) {
            super(itemView);
            categoryName = itemView.findViewById(R.id.name);
            categoryImage = itemView.findViewById(R.id.tv_category_icon);

            initViewElements();
        }

        public View getName() {
            return categoryName;
        }

        private void initViewElements() {
        }
    }
}
