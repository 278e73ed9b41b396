package notification;

import com.zenrorio.database.models.EntityNotification;
import java.util.List;
import kotlinx.coroutines.flow.Flow;

/**
 * Exposes a Flow together with start() and stop() lifecycle calls.
 */
public interface FlowController {
    Flow<List<EntityNotification>> getFlow();

    void start();

    void stop();
}
