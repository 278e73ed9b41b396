/*
 * Declares storage of per-film progress values grouped by domain code: a suspendable insert, a
 * listing of all entries for a domain, and bulk deletion of entries by film id.
 */
package app.database.dao;

import com.zenrorio.database.models.EntityMelneNia;

import java.util.List;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public interface WatchDao {
    Object insert(EntityMelneNia watch, Continuation<? super Long> continuation);

    Object getWatches(String domain_code, Continuation<? super List<EntityMelneNia>> continuation);

    Object deleteByFilmIds(String domainCode, String[] filmIds, Continuation<? super Unit> continuation);
}
