package notification;

import kotlinx.coroutines.flow.Flow;

/**
 * Exposes a Flow together with start() and stop() lifecycle calls.
 */
public interface FlowController {
    Flow getFlow();

    void start();

    void stop();
}
