package app.channels.grid;

import android.view.View;

import androidx.leanback.widget.VerticalGridView;

import app.epg.model.Channel2;
import tvguide2.ChannelAdapter;

/** The channels column of the TV guide, over the grid's ChannelAdapter. */
public class ChannelGridAdapter extends GridHelper {

    public ChannelGridAdapter(VerticalGridView grid, View background) {
        super(grid, background);
    }

    /** The channel's row; 0 without an adapter or a channel, -1 for a channel not in the list. */
    public int positionOfChannel(Channel2 channel) {
        ChannelAdapter adapter = (ChannelAdapter) grid.getAdapter();
        if (adapter == null || channel == null) {
            return 0;
        }
        return adapter.getChannelPosition(channel);
    }

    /** While blocked, a row that takes the focus is reported as not newly focused. */
    public void setEnabled(boolean blocked) {
        ChannelAdapter adapter = (ChannelAdapter) grid.getAdapter();
        if (adapter != null) {
            adapter.setFocusBlocked(blocked);
        }
    }
}
