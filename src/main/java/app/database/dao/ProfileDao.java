/*
 * Declares profile storage keyed by dreid, with a suspendable insert and lookup and a blocking
 * update.
 */
package app.database.dao;

import com.zenrorio.database.models.EntityProfile;

import kotlin.coroutines.Continuation;

public interface ProfileDao {
    Object insert(EntityProfile profile, Continuation<? super Long> continuation);

    Object getProfile(String dreid, Continuation<? super EntityProfile> continuation);

    void update(EntityProfile profile);
}
