/*
 * Inflates a custom row header layout and fills its header text view. If an internal header item
 * is set, it replaces the bound row's header for every binding by this presenter.
 */
package com.zenrorio.phoenix.tv.presenter.recommendation;

import androidx.leanback.widget.HeaderItem;
import androidx.leanback.widget.Presenter;
import androidx.leanback.widget.Row;
import androidx.leanback.widget.RowHeaderPresenter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zenrorio.tricoloronline.R;

public class ProgramRowHeaderPresenter extends RowHeaderPresenter {

    /**
     * Stays at -1 until setTopPadding is called.
     */
    private int topPadding = -1;
    // When set, it is shown instead of the header of the bound row
    private HeaderItem mInternalHeaderItem = null;

    @Override
    public Presenter.ViewHolder onCreateViewHolder(ViewGroup parent) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.program_row_header,
                parent, false);

        return new RowHeaderPresenter.ViewHolder(view);
    }

    public void setInternalHeaderItem(HeaderItem internalHeaderItem) {
        this.mInternalHeaderItem = internalHeaderItem;
    }

    @Override
    public void onBindViewHolder(Presenter.ViewHolder vh, Object item) {
        // One priority - internal header
        HeaderItem header = item == null ? null : ((Row) item).getHeaderItem();
        // For example, with an internal item named "Today" set, every row shows "Today" whatever
        // its own header is.
        header = mInternalHeaderItem != null ? mInternalHeaderItem : header;

        RowHeaderPresenter.ViewHolder viewHolder = (RowHeaderPresenter.ViewHolder) vh;
        // With no internal item and a null row or header, the text view keeps whatever text it
        // already has.
        if (header != null) {
            ((TextView) viewHolder.view.findViewById(R.id.header)).setText(
                    header.getName());
        }
    }

    public void setTopPadding(int padding) {
        this.topPadding = padding;
    }
}
