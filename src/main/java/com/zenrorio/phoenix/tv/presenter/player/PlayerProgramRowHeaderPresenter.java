/*
 * Binds the header of a player program row. It inflates program_row_header, optionally overrides
 * the top margin of the header text view, and takes the text from a header item set on the
 * presenter in preference to the row's own header.
 */
package com.zenrorio.phoenix.tv.presenter.player;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrorio.tricoloronline.R;

public class PlayerProgramRowHeaderPresenter extends RowHeaderPresenter {

    /**
     * A value of -1 means no margin override. Only onCreateViewHolder reads this field, so
     * setTopPadding affects only views created after it is called.
     */
    private int topPadding = -1;
    private HeaderItem internalHeaderItem = null;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View root = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.program_row_header, parent, false);

        if (topPadding != -1) {
            ((ViewGroup.MarginLayoutParams) root.findViewById(R.id.header).getLayoutParams()).topMargin = topPadding;
        }

        return new RowHeaderPresenter.ViewHolder(root);
    }

    public void setInternalHeaderItem(HeaderItem headerItem) {
        internalHeaderItem = headerItem;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder viewHolder, Object item) {
        HeaderItem headerItem = item == null ? null : ((Row) item).getHeaderItem();
        // When internalHeaderItem is set, it replaces the header of every row this presenter
        // binds. When neither header exists, the text view keeps whatever text it already had.
        if (internalHeaderItem != null) {
            headerItem = internalHeaderItem;
        }
        RowHeaderPresenter.ViewHolder vh = (RowHeaderPresenter.ViewHolder) viewHolder;
        if (headerItem != null) {
            ((TextView) vh.view.findViewById(R.id.header)).setText(headerItem.getName());
        }
    }

    public void setTopPadding(int paddingTop) {
        this.topPadding = paddingTop;
    }
}
