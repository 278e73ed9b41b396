package app.persons

import app.person.Person
import app.result.Result
import com.zenrorio.vod.model.VodItems as ExtraInfo

/** A person's card and the VOD items of one of the person's roles, from the content server. */
interface PersonCardApi {
    suspend fun getPerson(id: String): Result<Person?>

    suspend fun getVodItem(personId: String, role: String, limit: Int = 0): Result<ExtraInfo?>
}
