package notification;

import flow.Flow2;

/**
 * Exposes a Flow2 together with start() and stop() lifecycle calls.
 */
public interface FlowController {
    Flow2 getFlow();

    void start();

    void stop();
}
