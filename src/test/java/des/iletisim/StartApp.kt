/*
 * Runs MainActivity headless in Robolectric against the stub with native graphics. It waits until
 * the first home page lists news, then two seconds more for pictures. It then prints every shown
 * text and saves a PNG of the window to target/start-screen.png.
 */
package des.iletisim

import android.graphics.Bitmap
import android.graphics.Canvas

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import des.iletisim.Views.MainActivity

import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode

import java.io.File

/** Starts the app headless against the stub: mvn -q test -Dtest=StartApp */
@RunWith(RobolectricTestRunner::class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h780dp")
class StartApp {
    @Test
    fun start() {
        // Gives the URL of the running stub, starting one only if this JVM has none; the URL is
        // printed below.
        val stub = startStub()
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        waitUntil(what = { "the home feed" }) {
            // The pager's first child is its inner RecyclerView, whose first holder contains
            // newsList; any null on the way counts as 0, so the wait goes on.
            val pager = activity.findViewById<ViewPager2>(des.iletisim.R.id.newsPager)
            ((pager.getChildAt(0) as RecyclerView).findViewHolderForAdapterPosition(0)?.itemView
                ?.findViewById<RecyclerView>(des.iletisim.R.id.newsList)?.adapter?.itemCount ?: 0) > 0
        }
        // a moment more for the pictures
        val picturesBy = System.currentTimeMillis() + 2000
        // A timed wait through waitUntil keeps idling the main looper, so replies posted by the
        // image loads are still handled.
        waitUntil { System.currentTimeMillis() > picturesBy }
        println("== MainActivity started against $stub; visible texts:")
        shownTexts(activity).forEach { println("   $it") }
        val root = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val out = File("target/start-screen.png")
        out.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("== screenshot ${root.width}x${root.height} -> ${out.absolutePath}")
    }
}
