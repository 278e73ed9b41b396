package app.notifications2;

import android.view.View;
import androidx.lifecycle.LiveData;
import com.zenrorio.database.models.EntityNotification;
import java.util.List;
import kotlin.Unit;

/**
 * The reminders dialog's view: NotificationsView shows the list, and the dialog fragment follows
 * its play, info and empty events.
 */
public interface NotificationsDialogView {
    LiveData<EntityNotification> getPlayEvents();

    LiveData<EntityNotification> getInfoEvents();

    LiveData<Unit> getEmptyEvents();

    View getView();

    void addNotification(EntityNotification notification);

    void setNotifications(List<EntityNotification> notificationList);

    void onDestroy();
}
