package app.channels.grid;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

/** The categories column of the TV guide; its rows are clipped to the grid. */
public class ChannelGridAdapterBase extends GridHelper {

    public ChannelGridAdapterBase(VerticalGridView grid, View background) {
        super(grid, background);
        grid.setClipChildren(true);
        grid.setClipToPadding(true);
    }
}
