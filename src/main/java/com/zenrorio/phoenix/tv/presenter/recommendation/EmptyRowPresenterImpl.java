/*
 * Shows a non-focusable placeholder row whose text is the bound item, cast to String, and placed
 * in the row's tv_empty_row view.
 */
package com.zenrorio.phoenix.tv.presenter.recommendation;

import androidx.leanback.widget.Presenter;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrorio.phoenix.tv.view.recommendation.PopularRowView;
import com.zenrorio.tricoloronline.R;

public class EmptyRowPresenterImpl extends Presenter {
    public static final String TAG = EmptyRowPresenterImpl.class.getSimpleName();

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent) {
        return new ViewHolder(new PopularRowView(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(ViewHolder viewHolder, Object item) {
        // Turning off focus lets D-pad navigation pass over this placeholder row.
        viewHolder.view.setFocusable(false);
        viewHolder.view.setFocusableInTouchMode(false);
        ((TextView) viewHolder.view.findViewById(R.id.tv_empty_row)).setText((String) item);
    }

    @Override
    public void onUnbindViewHolder(ViewHolder viewHolder) {

    }
}
