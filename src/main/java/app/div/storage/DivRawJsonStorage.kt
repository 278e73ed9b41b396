/*
 * Holds three storage dependencies and exposes only rawJsonRepository, which overrides a
 * PlayerComponent member.
 */
package app.div.storage

import com.yandex.div.storage.a_2
import com.yandex.div.storage.c_2
import com.yandex.div.storage.e_2

class DivRawJsonStorage(
    private val repository: a_2,
    override val rawJsonRepository: e_2,
    private val storage: c_2
) : PlayerComponent
