/*
 * Runs the real MainActivity under Robolectric and draws its Compose content in a desktop window,
 * served by a local StudioServer. The helpers play the device: addGoogleAccount adds an account of
 * type com.google to the shadow AccountManager, and answerImagePicker answers a pending
 * GET_CONTENT request with a file URI. The test thread then loops, moving the main looper forward
 * and checking control files.
 */
package com.mirilia.atelier

import android.accounts.Account
import android.accounts.AccountManager
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Looper
import androidx.compose.runtime.key
import androidx.compose.runtime.mutableStateOf
import androidx.compose.ui.awt.ComposeWindow
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import java.awt.Dimension
import java.io.File
import java.time.Duration
import javax.swing.SwingUtilities

/** The device's part: a Google account; the picker's answer. */
fun addGoogleAccount(activity: Activity, email: String) = shadowOf(AccountManager.get(activity)).addAccount(Account(email, "com.google"))

fun answerImagePicker(activity: Activity, image: File) {
    // Without a pending request for a result it returns; a request that is not GET_CONTENT is left
    // unanswered.
    val request = shadowOf(activity).nextStartedActivityForResult ?: return
    if (request.intent.action == Intent.ACTION_GET_CONTENT) shadowOf(activity).receiveResult(request.intent, Activity.RESULT_OK, Intent().setData(Uri.fromFile(image)))
}

/**
 * The app in a window with the stub server (needs X; `mvn test` skips it). -Dstart.seconds closes it (600),
 * -Dstart.google=E-MAIL and -Dstart.image=FILE play the device; target/restart restarts the app, and while
 * target/offline exists the server is down.
 */
@RunWith(RobolectricTestRunner::class)
class AppStart {
    @Test
    fun start() {
        // wins over surefire's argLine: nothing has asked AWT yet
        System.setProperty("java.awt.headless", "false")
        val server = StudioServer()
        // Set before the activity is built, because PeachieAccountApi reads it when it is created.
        System.setProperty("atelier.api", server.url)
        val launch = { Robolectric.buildActivity(MainActivity::class.java).setup().get() }
        val activity = mutableStateOf(launch())
        System.getProperty("start.google")?.let { addGoogleAccount(activity.value, it) }
        lateinit var window: ComposeWindow
        SwingUtilities.invokeAndWait {
            window = ComposeWindow().apply {
                title = "Atelier"
                size = Dimension(480, 900)
                // key drops the old composition when activity changes, so a restarted activity
                // starts with fresh state.
                setContent { key(activity.value) { activity.value.composeContent!!() } }
                isVisible = true
            }
        }
        // This thread is Android's main thread: its looper turns while the window is open.
        val end = System.nanoTime() + Duration.ofSeconds(System.getProperty("start.seconds", "600").toLong()).toNanos()
        while (window.isVisible && System.nanoTime() < end) {
            // Each pass runs queued main-thread work and moves the looper clock 50 ms, so
            // coroutine delays such as the session timer's one second advance.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
            Thread.sleep(50)
            System.getProperty("start.image")?.let { answerImagePicker(activity.value, File(it)) }
            // delete returns true only when the file existed, so each file that is created
            // triggers exactly one restart.
            if (File("target/restart").delete()) activity.value = launch()
            // When the file's presence equals running, the server is toggled: file present and
            // server up stops it; file gone and server down starts it.
            if (File("target/offline").exists() == server.running) if (server.running) server.stop() else server.start()
        }
        SwingUtilities.invokeAndWait { window.dispose() }
        server.stop()
    }
}
