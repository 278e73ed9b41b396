/*
 * Keeps the player size string and the fallback advertising UUID in private SharedPreferences
 * named "vitrine_data". Writes go through the edit helper, which applies them.
 */
package vitrine.player

import android.content.Context
import android.util.Size
import androidx.core.content.edit

class VitrineDataRepository(
    context: Context
) {
    private val prefs = context.getSharedPreferences("vitrine_data", Context.MODE_PRIVATE)

    var playerSize: String
        get() = prefs.getString("player_size", null) ?: ""
        private set(value) {
            prefs.edit {
                putString("player_size", value)
            }
        }

    var uuidAd: String?
        get() = prefs.getString("UUID_AD", null)
        set(value) {
            prefs.edit {
                putString("UUID_AD", value)
            }
        }

    fun setPlayerSize(size: Size) {
        playerSize = formatSize(size)
    }

    companion object {
        /**
         * A 1920 by 1080 Size is stored as "1920,1080".
         */
        private fun formatSize(size: Size): String = "${size.width},${size.height}"
    }
}
