package drm

import android.content.Context
import android.net.Uri

class TokenProviderConfig(context: Context) {
    val authority: String = context.packageName + ".provider"

    private val baseUri: Uri = Uri.parse("content://$authority")

    val tokenPath: String = "token"

    val tokenUri: Uri = Uri.withAppendedPath(baseUri, tokenPath)

    val tokenNameKey: String = "token_name"
}
