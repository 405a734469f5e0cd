package androidx.activity

import android.content.Intent
import androidx.compose.runtime.Composable

/** Stand-in for androidx.activity.ComponentActivity (Google's AAR is not reachable): keeps its content for a host, hands results to launchers. */
open class ComponentActivity : android.app.Activity() {
    var composeContent: (@Composable () -> Unit)? = null
    val resultCallbacks = mutableMapOf<Int, (Int, Intent?) -> Unit>()

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        resultCallbacks[requestCode]?.invoke(resultCode, data) ?: super.onActivityResult(requestCode, resultCode, data)
    }
}
