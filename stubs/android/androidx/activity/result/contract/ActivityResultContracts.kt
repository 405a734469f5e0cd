/*
 * createIntent takes no Context, unlike the library's.
 */
package androidx.activity.result.contract

import android.app.Activity
import android.content.Intent

/** Stand-in for androidx.activity.result.contract.ActivityResultContracts: the content picker only. */
class ActivityResultContracts {
    class GetContent {
        fun createIntent(type: String) = Intent(Intent.ACTION_GET_CONTENT).addCategory(Intent.CATEGORY_OPENABLE).setType(type)

        fun parseResult(resultCode: Int, intent: Intent?) = intent?.data?.takeIf { resultCode == Activity.RESULT_OK }
    }
}
