package app.database.dao;

import entity.Profile;

import kotlin.coroutines.Continuation;

public interface ProfileDao {
    Object insert(Profile profile, Continuation<? super Long> continuation);

    /**
     * Completes with null when no profile has the given dreid.
     */
    Object getProfile(String dreid, Continuation<? super Profile> continuation);

    void update(Profile profile);
}
