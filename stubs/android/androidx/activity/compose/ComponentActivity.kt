/*
 * setContent ignores parent and only stores the content, where the library displays it; launchers
 * use startActivityForResult with their own request codes.
 */
package androidx.activity.compose

import android.net.Uri
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.compose.runtime.Composable
import androidx.compose.runtime.CompositionContext
import androidx.compose.runtime.CompositionLocalProvider
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberUpdatedState
import androidx.compose.ui.platform.LocalContext

/** Stand-in for androidx.activity.compose.setContent: keeps the content, with LocalContext, for a host to show. */
fun ComponentActivity.setContent(parent: CompositionContext? = null, content: @Composable () -> Unit) {
    composeContent = { CompositionLocalProvider(LocalContext provides this) { content() } }
}

class ManagedActivityResultLauncher(val launch: (String) -> Unit)

/** Stand-in for rememberLauncherForActivityResult: startActivityForResult, the result through onActivityResult. */
@Composable
fun rememberLauncherForActivityResult(contract: ActivityResultContracts.GetContent, onResult: (Uri?) -> Unit): ManagedActivityResultLauncher {
    val activity = LocalContext.current as ComponentActivity
    val callback = rememberUpdatedState(onResult)
    val requestCode = remember { 0x4100 + activity.resultCallbacks.size }
    activity.resultCallbacks[requestCode] = { resultCode, data -> callback.value(contract.parseResult(resultCode, data)) }
    return remember { ManagedActivityResultLauncher { activity.startActivityForResult(contract.createIntent(it), requestCode) } }
}
