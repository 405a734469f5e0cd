/*
 * Content is only held; the library's activity displays it.
 */
package androidx.activity

import android.content.Intent
import androidx.compose.runtime.Composable

/** Stand-in for androidx.activity.ComponentActivity (not reachable here): keeps its content, hands on results. */
open class ComponentActivity : android.app.Activity() {
    var composeContent: (@Composable () -> Unit)? = null
    val resultCallbacks = mutableMapOf<Int, (Int, Intent?) -> Unit>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultCallbacks[requestCode]?.invoke(resultCode, data) ?: super.onActivityResult(requestCode, resultCode, data)
    }
}
