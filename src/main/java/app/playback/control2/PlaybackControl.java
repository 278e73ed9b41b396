package app.playback.control2;

import java.util.List;

public interface PlaybackControl {

    /**
     * Raw List: element type is not checked by this interface.
     */
    public void setPlaylist(List list);

    public void start();

    public void stop();

    public void release();
}
