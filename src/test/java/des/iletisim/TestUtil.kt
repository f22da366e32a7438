package des.iletisim

import android.app.Activity
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import org.junit.Assert.fail
import org.robolectric.Shadows.shadowOf

import stubs.StubServer

import java.time.Duration

/** One stub per test JVM: ApiBuilder reads api.server once, so every later test reuses it. */
fun startStub(): String = System.getProperty("api.server")
    ?: StubServer(StubServer.load()).start().url.also { System.setProperty("api.server", it) }

/** Runs the main looper and sleeps until [cond] holds: background threads post to the main looper,
 *  which in PAUSED mode runs only when the test idles it. */
fun waitUntil(timeoutMs: Long = 15_000, what: () -> String = { "condition" }, cond: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (true) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50))
        if (cond()) return
        if (System.currentTimeMillis() > end) fail("timed out waiting for " + what())
        Thread.sleep(50)
    }
}

/** The texts of every shown TextView under [root]. */
fun shownTexts(root: View): List<String> {
    val texts = mutableListOf<String>()
    fun walk(v: View) {
        if (v.isShown && v is TextView && v.text.isNotEmpty()) texts += v.text.toString()
        if (v is ViewGroup) for (i in 0 until v.childCount) walk(v.getChildAt(i))
    }
    walk(root)
    return texts
}

fun shownTexts(activity: Activity) = shownTexts(activity.window.decorView)
