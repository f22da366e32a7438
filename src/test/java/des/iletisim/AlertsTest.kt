/*
 * Robolectric tests for the MyToast dialogs and the quick-read screen. One test opens each alert
 * in turn on a bare Activity. It checks the alert's text and which buttons show, and that a tap on
 * its close button dismisses it. The update alert must also start an ACTION_VIEW intent to the
 * store link, and the clue alert must load info.html from the assets. ShadowDialog.getLatestDialog
 * returns the newest dialog, so each check reads the alert just opened.
 */
package des.iletisim

import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.view.View
import android.webkit.WebView
import android.widget.TextView

import des.iletisim.Views.QuickReadActivity
import des.iletisim.app.MyToast

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class AlertsTest {
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    /**
     * Fails unless the newest dialog is showing, then returns it.
     */
    private fun shown(): Dialog = ShadowDialog.getLatestDialog().also { assertTrue(it.isShowing) }
    private fun Dialog.text(id: Int) = findViewById<TextView>(id)
    /**
     * Taps the given button and asserts that the dialog has closed.
     */
    private fun Dialog.close(id: Int) {
        text(id).performClick()
        assertFalse(isShowing)
    }

    @Test
    fun alertsOpenWithTheirTextsAndCloseWithTheirButtons() {
        MyToast.toastAlert(activity, "Kaydedildi", true)
        shown().apply {
            assertEquals("Kaydedildi", text(R.id.txtMessageContent).text.toString())
            // With true the alert has a single OK button and the yes/no row stays hidden. With
            // false, shown below, Yes shows and OK is hidden.
            assertEquals(View.GONE, findViewById<View>(R.id.LLYesNo).visibility)
            close(R.id.txtOk)
        }
        MyToast.toastAlert(activity, "Emin misiniz?", false)
        shown().apply {
            assertTrue(text(R.id.txtYes).isShown)
            assertFalse(text(R.id.txtOk).isShown)
            close(R.id.txtNo)
        }
        MyToast.toastAlertConnection(activity)
        shown().apply {
            assertEquals(activity.getString(R.string.noConnection), text(R.id.txtMessageContent).text.toString())
            close(R.id.txtOk)
        }
        MyToast.toastAlertUpdate(activity)
        shown().apply {
            assertEquals(activity.getString(R.string.needUpdate), text(R.id.txtMessageContent).text.toString())
            close(R.id.txtOk)
        }
        // The update alert's OK must have started an ACTION_VIEW intent, read from the shadow's
        // queue of started activities, whose data is the store link.
        val store = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_VIEW, store.action)
        assertEquals(activity.getString(R.string.play_store_link), store.dataString)
        MyToast.toastAlertClue(activity)
        shown().apply {
            assertEquals("file:///android_asset/info.html", shadowOf(findViewById<WebView>(R.id.webviewTips)).lastLoadedUrl)
            close(R.id.txtOk)
        }
        // The bundled asset must exist and contain the text checked here.
        assertTrue(activity.assets.open("info.html").reader().readText().contains("DES"))
    }

    @Test
    fun quickReadOpens() {
        val quickRead = Robolectric.buildActivity(QuickReadActivity::class.java).setup().get()
        // shownTexts must find exactly one text, "Hızlı Oku".
        assertEquals(listOf("Hızlı Oku"), shownTexts(quickRead))
    }
}
