/*
 * Drives the keywords screen end to end in Robolectric: each test logs in on MainActivity, opens
 * KeywordsActivity through the drawer, acts on its views, then checks toasts, the list and what
 * the stub server holds or returns. The stub runs once per JVM and keeps keyword and settings
 * changes in memory. So the first test deletes the keyword it kept, and two tests check names only
 * with containsAll. Background replies reach the views only when the main looper runs, so each
 * check goes through waitUntil. A picked keyword set reaches MainActivity only when the test hands
 * the result intent over with receiveResult.
 */
package des.iletisim

import android.app.Activity
import android.app.AlertDialog
import android.os.Looper
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.NumberPicker
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import des.iletisim.Views.DesNewsType
import des.iletisim.Views.KeywordsActivity
import des.iletisim.Views.MainActivity
import des.iletisim.Views.apiBuilder

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class KeywordsTest {
    /**
     * Built fresh for each test in start(); openKeywords starts from its drawer, and the keyword
     * result is delivered back to it.
     */
    private lateinit var activity: MainActivity
    /**
     * A second, separate parse of the data file. The running stub changes its own copy, so this
     * keeps the file's starting keywords and news, from which the tests work out expected ids and
     * counts.
     */
    private val stubData = stubs.StubServer.load()

    @Before
    fun start() {
        // Must come before the activity: startStub sets the api.server property the app reads, and
        // reuses the server if an earlier test in this JVM already started it.
        startStub()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * Clicks the drawer's keywords entry, waits for MainActivity to ask for a result, and builds
     * KeywordsActivity from that very intent. The intent is returned too, so a test can later feed
     * the keywords screen's result back to MainActivity.
     */
    private fun openKeywords(): Pair<KeywordsActivity, android.content.Intent> {
        activity.drawer(R.id.btnKeywords)
        var intent: org.robolectric.shadows.ShadowActivity.IntentForResult? = null
        // Polled, as the request may appear only after posted main-looper work has run; reading
        // nextStartedActivityForResult takes it off the queue.
        waitUntil { intent = shadowOf(activity).nextStartedActivityForResult; intent != null }
        return Robolectric.buildActivity(KeywordsActivity::class.java, intent!!.intent).setup().get() to intent!!.intent
    }

    /**
     * Row names in adapter order, read through their view holders. With no adapter yet it gives an
     * empty list, so a waitUntil comparing lists keeps waiting.
     */
    private fun KeywordsActivity.names(): List<String> {
        val list = findViewById<RecyclerView>(R.id.keywordRecyclerView)
        return (0 until (list.adapter?.itemCount ?: 0)).map {
            list.findViewHolderForAdapterPosition(it)!!.itemView.findViewById<TextView>(R.id.txtKeywordName).text.toString()
        }
    }

    /**
     * Waits until every position has a laid-out view holder, then returns the first row whose name
     * matches; a name not in the list ends in NoSuchElementException from first.
     */
    private fun KeywordsActivity.row(name: String): View {
        val list = findViewById<RecyclerView>(R.id.keywordRecyclerView)
        waitUntil { (0 until list.adapter!!.itemCount).all { list.findViewHolderForAdapterPosition(it) != null } }
        return (0 until list.adapter!!.itemCount).map { list.findViewHolderForAdapterPosition(it)!!.itemView }
            .first { it.findViewById<TextView>(R.id.txtKeywordName).text.toString() == name }
    }

    /**
     * Works on the dialog the previous click opened: the caller sets its pickers through the
     * dialog's decor view and the positive button confirms. Idling the main looper lets the
     * confirmed value reach the screen before the test reads it.
     */
    private fun pick(setValues: (View) -> Unit) {
        (ShadowDialog.getLatestDialog() as AlertDialog).let {
            setValues(it.window!!.decorView)
            it.getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        }
        shadowOf(Looper.getMainLooper()).idle()
    }

    @Test
    fun keywordsAreAddedDeletedListedAndTheirNotificationSettingsSaved() {
        val des = activity.login()
        des.waitForNews(DesNewsType.LastMinnute)
        val (keywords, request) = openKeywords()
        // Exact content and order, so this fails if another test left extra keywords on the shared
        // stub.
        waitUntil { keywords.names() == listOf("Enerji", "Turizm") }

        keywords.findViewById<TextView>(R.id.txtAdd).performClick()
        // Adding with an empty field only gives this toast. The typed name is then expected last,
        // because the stub numbers a new keyword one above the user's highest id and appends it.
        assertEquals("Lütfen, Anahtar Kelimenizi giriniz.", ShadowToast.getTextOfLatestToast())
        keywords.findViewById<EditText>(R.id.edtSearch).setText("haberi")
        keywords.findViewById<TextView>(R.id.txtAdd).performClick()
        waitUntil { keywords.names() == listOf("Enerji", "Turizm", "haberi") }
        keywords.findViewById<EditText>(R.id.edtSearch).setText("Silinecek")
        keywords.findViewById<TextView>(R.id.txtAdd).performClick()
        // Silinecek is added only to be removed through its row's remove icon; the size check
        // makes sure its row exists before row() searches for it.
        waitUntil { keywords.names().size == 4 }
        keywords.row("Silinecek").findViewById<ImageView>(R.id.imgRemove).performClick()
        waitUntil { keywords.names() == listOf("Enerji", "Turizm", "haberi") }

        // The minute picker's value is an index, not minutes: the assertions below expect index 2
        // to show as 30 and index 1 as 15. So hour 9 with index 2 gives "9:30", and hour 21 with
        // index 1 gives "21:15".
        keywords.findViewById<TextView>(R.id.txtNotifyStartTime).performClick()
        pick { it.findViewById<NumberPicker>(R.id.npHour).value = 9; it.findViewById<NumberPicker>(R.id.npMinute).value = 2 }
        keywords.findViewById<TextView>(R.id.txtNotifyFinishTime).performClick()
        pick { it.findViewById<NumberPicker>(R.id.npHour).value = 21; it.findViewById<NumberPicker>(R.id.npMinute).value = 1 }
        keywords.findViewById<TextView>(R.id.txtNotifyCount).performClick()
        pick { it.findViewById<NumberPicker>(R.id.npCount).value = 7 }
        assertEquals("9:30", keywords.findViewById<TextView>(R.id.txtNotifyStartTime).text.toString())
        assertEquals("21:15", keywords.findViewById<TextView>(R.id.txtNotifyFinishTime).text.toString())
        assertEquals("7", keywords.findViewById<TextView>(R.id.txtNotifyCount).text.toString())
        // The test waits for the list to show its three rows again before asking the server.
        keywords.findViewById<TextView>(R.id.txtSaveNotification).performClick()
        waitUntil { keywords.names().size == 3 }
        // A separate login through apiBuilder returns the settings the stub now holds. The times
        // come back as the strings shown on screen and the count as the number 7.
        val settings = runBlocking { apiBuilder.doLogin(USER, PASSWORD).body()!!.settings!! }
        assertEquals(listOf("9:30", "21:15", 7), listOf(settings.notificationStartTime, settings.notificationFinishTime, settings.notificationCount))

        // The news of the picked keywords, ids sent as "[3,7]"; paging keeps the ids
        keywords.row("haberi").performClick()
        // The second click on Turizm unpicks it, so only haberi stays picked, as its checkmark and
        // the single id below show.
        keywords.row("Turizm").performClick()
        keywords.row("Turizm").performClick()
        assertEquals(R.drawable.checkmark_on, shadowOf(keywords.row("haberi").findViewById<ImageView>(R.id.imgCheck).background).createdFromResId)
        keywords.findViewById<TextView>(R.id.txtListing).performClick()
        val ids = shadowOf(keywords).resultIntent.getStringExtra("keywordsIDS")
        // The stub numbers new keywords one above the user's highest id. With Enerji as 3 and
        // Turizm as 7, haberi gets 8 and Silinecek 9, so the extra reads "[8]". This takes the
        // file's first user to be the one logged in.
        assertEquals("[${stubData.users[0].keywords.maxOf { it.id } + 1}]", ids)
        // KeywordsActivity was built apart from MainActivity, so its result is handed over by
        // hand.
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(keywords).resultIntent)
        // The first page is expected to hold 20 news items.
        assertEquals(20, des.waitForNews(DesNewsType.Keywords).size)
        // Scrolling to the last loaded row makes the list fetch more. The count reaches the whole
        // of stubData.news only if every stub news item matches haberi and the later pages carry
        // the same keyword.
        des.recyclerView!!.scrollToPosition(19)
        waitUntil { des.recyclerView!!.adapter!!.itemCount == stubData.news.size }
        // Removes haberi from the shared stub, so later tests in this JVM again find only the
        // file's keywords; the notification settings saved above stay changed.
        runBlocking { apiBuilder.deleteKeyword(stubData.users[0].keywords.maxOf { it.id } + 1) }
    }

    @Test
    fun pickedKeywordsListTheNewsOfAnyOfThem() {
        activity.login().waitForNews(DesNewsType.LastMinnute)
        val (keywords, request) = openKeywords()
        // containsAll tolerates keywords that another test left on the shared stub.
        waitUntil { keywords.names().containsAll(listOf("Enerji", "Turizm")) }
        keywords.findViewById<TextView>(R.id.txtListing).performClick()
        // Listing with nothing picked gives the same toast as adding an empty keyword.
        assertEquals("Lütfen, Anahtar Kelimenizi giriniz.", ShadowToast.getTextOfLatestToast())
        keywords.row("Enerji").performClick()
        keywords.row("Turizm").performClick()
        keywords.findViewById<TextView>(R.id.txtListing).performClick()
        assertEquals("[3,7]", shadowOf(keywords).resultIntent.getStringExtra("keywordsIDS"))
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(keywords).resultIntent)
        // Rebuilds the stub's keyword match from the file: an item counts if its title or summary
        // contains either word, case ignored. Both sides are sorted because the order of the news
        // is not under test.
        val expected = stubData.news.filter { n -> listOf("enerji", "turizm").any { n.title.contains(it, true) || n.summary.contains(it, true) } }
        assertEquals(expected.map { it.title }.sorted(), activity.desMainFragment!!.waitForNews(DesNewsType.Keywords).sorted())
    }

    @Test
    fun aUserWithoutKeywordsSeesTheEmptyText() {
        // Logs in as another user of the file, one whose keyword list is empty.
        activity.login("ayse@example.com", "parola456").waitForNews(DesNewsType.LastMinnute)
        val (keywords, _) = openKeywords()
        // isShown also needs every parent to be visible, so the empty text must really be on
        // screen, not only present in the layout.
        waitUntil { keywords.findViewById<View>(R.id.txtNoHaveKeywords).isShown }
        assertEquals(0, keywords.names().size)
    }

    @Test
    fun aFailedOrRefusedKeywordRequestStopsTheSpinnerAndSaysSo() {
        activity.login().waitForNews(DesNewsType.LastMinnute)
        // The stub reads stub.offline on each request; for a listed path it waits a second and
        // closes the connection unanswered. Setting it before the screen opens makes the first
        // keyword load fail.
        System.setProperty("stub.offline", "/restful_service/mobileservices_v2/keywords")
        val keywords = try {
            openKeywords().first.also { keywords ->
                waitUntil(what = { "the error" }) {
                    // The error toast and the hidden spinner must both appear, so the failure path
                    // ends the loading state as well as reporting it.
                    ShadowToast.getTextOfLatestToast() == "Bir hata oluştu. Lütfen, tekrar deneyiniz." &&
                        keywords.findViewById<View>(R.id.prgKeywords).visibility == View.GONE
                }
            }
        } finally {
            // Cleared in finally, so later requests, including those of other tests in this JVM,
            // reach the stub even when the wait times out.
            System.clearProperty("stub.offline")
        }
        // A keyword of spaces is refused by the server
        ShadowToast.reset()
        keywords.findViewById<EditText>(R.id.edtSearch).setText("   ")
        // Three spaces pass the screen's own empty check, as no prompt toast is expected. The stub
        // refuses a blank label with code 0, which must give the same error toast and a hidden
        // spinner.
        keywords.findViewById<TextView>(R.id.txtAdd).performClick()
        waitUntil(what = { "the refusal" }) {
            ShadowToast.getTextOfLatestToast() == "Bir hata oluştu. Lütfen, tekrar deneyiniz." &&
                keywords.findViewById<View>(R.id.prgKeywords).visibility == View.GONE
        }
    }

    @Test
    fun notificationSettingsSaveForAStoredUserWithoutSettings() {
        activity.login().waitForNews(DesNewsType.LastMinnute)
        // Stores the logged-in user again with settings removed, so the keywords screen opens as
        // for a stored user that never had settings.
        Utilities.saveUser(PASSWORD, Utilities.getUser(activity).apply { settings = null }, activity)
        val (keywords, _) = openKeywords()
        waitUntil { keywords.names().containsAll(listOf("Enerji", "Turizm")) }
        // Saves with the pickers untouched; the check below expects the stub to end up with a
        // notification count of 0.
        keywords.findViewById<TextView>(R.id.txtSaveNotification).performClick()
        waitUntil { keywords.findViewById<View>(R.id.keywordRecyclerView).isShown }
        assertEquals(0, runBlocking { apiBuilder.doLogin(USER, PASSWORD).body()!!.settings!!.notificationCount })
    }
}
