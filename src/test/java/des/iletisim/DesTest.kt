/*
 * Drives the DES tab of MainActivity under Robolectric against the stub server. It covers login,
 * menu buttons that depend on the user's rights, logging in again from a stored user, logout
 * confirmation, paging, search, the detail and save flow, the top-bar toggles and the session
 * cookie. The top-level extensions wrap the recurring steps: openDes selects the tab through the
 * bottom bar, login fills and submits the form, and waitForNews polls until the list shows the
 * wanted news type, then reads titles from the adapter. Each test starts the stub and builds a
 * fresh activity in start. Expected counts and titles are recomputed from stubData rather than
 * written in.
 */
package des.iletisim

import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.webkit.CookieManager
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.google.android.material.bottomnavigation.BottomNavigationView

import des.iletisim.Models.DesNewsModel
import des.iletisim.Views.DesMainFragment
import des.iletisim.Views.DesNewsDetailActivity
import des.iletisim.Views.DesNewsType
import des.iletisim.Views.MainActivity
import des.iletisim.Views.NewsDetailActivity
import des.iletisim.Views.NewsDetailsFragment
import des.iletisim.Views.apiBuilder

import kotlinx.coroutines.runBlocking

import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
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

/**
 * Default credentials used by login; tests that expect a successful login and later compare the
 * stored email against USER rely on them.
 */
const val USER = "ali@example.com"
const val PASSWORD = "gizli123"

/**
 * Setting selectedItemId goes through the same selection listener as a tap. The fragment is read
 * afterwards, and the !! fails the test at once if selecting did not create desMainFragment.
 */
fun MainActivity.openDes(): DesMainFragment {
    findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.menu_des
    return desMainFragment!!
}

/**
 * Reads each title straight from the adapter's currentList for every index below itemCount, and
 * drops null titles, so the result can be shorter than itemCount. The cast assumes the adapter is
 * DesNewsAdapter, which waitForNews checks before calling this.
 */
fun DesMainFragment.newsTitles(): List<String> =
    (0 until (recyclerView?.adapter?.itemCount ?: 0)).mapNotNull { (recyclerView!!.adapter as des.iletisim.Views.DesNewsAdapter).currentList[it].title }

/** Waits until the DES list shows news of [type], and returns their titles. */
fun DesMainFragment.waitForNews(type: DesNewsType, count: Int = 1): List<String> {
    // All four conditions must hold at once: desNewsType has already switched to type, the list is
    // visible, it holds at least count items and the DES adapter is attached. This keeps titles of
    // the previous type or of a stale adapter from being read.
    waitUntil(what = { "$type news" }) {
        desNewsType == type && recyclerView?.isShown == true && (recyclerView?.adapter?.itemCount ?: 0) >= count &&
            recyclerView?.adapter is des.iletisim.Views.DesNewsAdapter
    }
    return newsTitles()
}

/**
 * Writes into the fragment's form fields and clicks the button without waiting for a result, so
 * callers wait afterwards with waitForNews or waitUntil.
 */
fun MainActivity.login(email: String = USER, password: String = PASSWORD): DesMainFragment {
    val des = openDes()
    des.view!!.findViewById<EditText>(R.id.txtMail).setText(email)
    des.view!!.findViewById<EditText>(R.id.txtPassword).setText(password)
    des.view!!.findViewById<Button>(R.id.btnLogin).performClick()
    return des
}

/**
 * Clicks the activity's button with the given id; the tests use it for the menu entries that
 * switch the news type or the pane.
 */
fun MainActivity.drawer(id: Int) = findViewById<Button>(id).performClick()

/**
 * A fixed screen size keeps layout and list measurement the same in every run.
 */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class DesTest {
    private lateinit var activity: MainActivity
    // Loaded per test instance; expected sizes, the newest title and the search matches are all
    // derived from it.
    private val stubData = stubs.StubServer.load()

    @Before
    fun start() {
        // The stub is started before the activity is built, because setup may already issue
        // requests.
        startStub()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    @Test
    fun loginShowsLastMinuteNewsTheNameAndTheMenuTheRightsAllow() {
        val des = activity.login()
        val titles = des.waitForNews(DesNewsType.LastMinnute)
        // The last-minute view holds 10 items. Its first item must be the newest stub news:
        // compareBy orders by date and uses time only to break a tie.
        assertEquals(10, titles.size)
        assertEquals(stubData.news.maxWith(compareBy({ it.date }, { it.time })).title, titles[0])
        assertEquals("Ali Veli", activity.findViewById<TextView>(R.id.txtName).text.toString())
        assertTrue(activity.findViewById<View>(R.id.loginMenuContainer).visibility == View.VISIBLE)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnNewspapers).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnAgencies).visibility)
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnMenu).visibility)
    }

    @Test
    fun userWithoutRightsSeesNeitherNewspapersNorAgencies() {
        // A second stub account whose rights hide both buttons, but in different ways: newspapers
        // INVISIBLE and agencies GONE, and both are asserted as they are.
        val des = activity.login("ayse@example.com", "parola456")
        des.waitForNews(DesNewsType.LastMinnute)
        assertEquals("Ayşe Kara", activity.findViewById<TextView>(R.id.txtName).text.toString())
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.btnNewspapers).visibility)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnAgencies).visibility)
    }

    @Test
    fun emptyFieldsAndWrongCredentialsAreRefused() {
        // An empty email is refused with a toast that is read immediately, without waiting. The
        // wrong password needs waitUntil, because its toast only appears once the server has
        // answered. Afterwards no user email is stored and the form is still shown.
        val des = activity.login("", PASSWORD)
        assertEquals("Lütfen, kullanıcı adı ve şifrenizi kontrol ediniz.", ShadowToast.getTextOfLatestToast())
        activity.login(USER, "yanlis")
        waitUntil { ShadowToast.getTextOfLatestToast() == "Kullanıcı adı veya şifre hatalı." }
        assertTrue(des.view!!.findViewById<View>(R.id.loginContainer).isShown)
        assertEquals(null, Utilities.getUser(activity).email)
    }

    @Test
    fun aStoredUserLogsInAgainWhenTheDesTabOpens() {
        // The first activity logs in and stores the user. The second activity, built in the same
        // test, only opens the tab. Its list loads and the form stays hidden, which shows the
        // stored user was logged in again without any input.
        activity.login().waitForNews(DesNewsType.LastMinnute)
        val again = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        val des = again.openDes()
        des.waitForNews(DesNewsType.LastMinnute)
        assertFalse(des.view!!.findViewById<View>(R.id.loginContainer).isShown)
        assertEquals("Ali Veli", again.findViewById<TextView>(R.id.txtName).text.toString())
    }

    @Test
    fun logoutAsksFirstAndYesShowsTheLoginForm() {
        val des = activity.login()
        des.waitForNews(DesNewsType.LastMinnute)
        // The first logout is declined with txtNo: the dialog closes and the stored email is
        // unchanged. The second is confirmed with txtYes, which clears the user, shows the form
        // and hides btnMenu.
        activity.findViewById<ImageView>(R.id.imgLogout).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txtNo).performClick()
        assertFalse(ShadowDialog.getLatestDialog().isShowing)
        assertEquals(USER, Utilities.getUser(activity).email)
        activity.findViewById<ImageView>(R.id.imgLogout).performClick()
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.txtYes).performClick()
        assertEquals(null, Utilities.getUser(activity).email)
        assertTrue(des.view!!.findViewById<View>(R.id.loginContainer).isShown)
        assertEquals(View.INVISIBLE, activity.findViewById<View>(R.id.btnMenu).visibility)
    }

    @Test
    fun allNewsLoadsTwentyThenMoreAtTheEndOfTheListAndSonDakikaGoesBack() {
        val des = activity.login()
        des.waitForNews(DesNewsType.LastMinnute)
        activity.drawer(R.id.btnAllNews)
        // AllNews loads a first page of 20 while totalcount already reports the whole stub size.
        // Scrolling to position 19, the last loaded row, makes the list fetch the rest until
        // itemCount equals that size.
        assertEquals(20, des.waitForNews(DesNewsType.AllNews).size)
        assertEquals(stubData.news.size, des.totalcount)
        des.recyclerView!!.scrollToPosition(19)
        waitUntil { des.recyclerView!!.adapter!!.itemCount == stubData.news.size }
        activity.drawer(R.id.btnSonDakika)
        assertEquals(10, des.waitForNews(DesNewsType.LastMinnute).size)
    }

    @Test
    fun searchListsTheMatchingNewsAndPagingKeepsTheQuery() {
        val des = activity.login()
        des.waitForNews(DesNewsType.LastMinnute)
        activity.drawer(R.id.btnBulletins)
        waitUntil { des.view!!.findViewById<View>(R.id.pagerContainer).isShown }
        activity.drawer(R.id.btnSearch)
        waitUntil { des.view!!.findViewById<View>(R.id.searchContainer).isShown }
        assertFalse(des.view!!.findViewById<View>(R.id.pagerContainer).isShown)
        // Opening search hides the bulletin pager and loads the search tips page from the app's
        // assets.
        assertEquals("file:///android_asset/ipucu/arama_ipuclari.html",
            shadowOf(des.view!!.findViewById<WebView>(R.id.webviewSearchTips)).lastLoadedUrl)
        val search = des.view!!.findViewById<EditText>(R.id.edtSearch)
        // Only the final text is submitted by the IME search action. The expected set is a
        // case-insensitive match on title or summary, and both the list size and totalcount must
        // equal it.
        search.setText("ENERJİ")
        search.setText("enerji")
        search.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val titles = des.waitForNews(DesNewsType.Search)
        val expected = stubData.news.filter { it.title.contains("enerji", true) || it.summary.contains("enerji", true) }
        assertEquals(expected.size, titles.size)
        assertTrue(titles.all { it.startsWith("Enerji") })
        assertEquals(expected.size, des.totalcount)
    }

    @Test
    fun aDesNewsOpensItsDetailAndItsSaveIconFeedsTheSavedList() {
        val des = activity.login()
        val titles = des.waitForNews(DesNewsType.LastMinnute)
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnSavedNews).visibility)
        // Taps position 2. The started intent carries index 2 and is replayed by hand to build
        // NewsDetailActivity, whose resumed page must show the same title. Clicking that page
        // starts DesNewsDetailActivity.
        des.recyclerView!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(2, intent.getIntExtra("index", -1))
        val pager = Robolectric.buildActivity(NewsDetailActivity::class.java, intent).setup().get()
        var page: NewsDetailsFragment? = null
        waitUntil { page = pager.supportFragmentManager.fragments.filterIsInstance<NewsDetailsFragment>().firstOrNull { it.isResumed }; page?.view != null }
        assertEquals(titles[2], page!!.view!!.findViewById<TextView>(R.id.txtNewsDetailTitle).text.toString())
        page!!.view!!.performClick()
        val detailIntent = shadowOf(pager).nextStartedActivity
        val detail = Robolectric.buildActivity(DesNewsDetailActivity::class.java, detailIntent).setup().get()
        assertEquals(titles[2], detail.findViewById<TextView>(R.id.txtNewsDetailTitle).text.toString())
        val save = detail.findViewById<ImageView>(R.id.imgSave)
        // One click stores the news and switches the icon's background to the active drawable.
        // btnSavedNews, which was GONE with nothing saved, becomes visible once the menu is
        // reopened.
        save.performClick()
        assertEquals(listOf(titles[2]), Utilities.getSavedNews(activity).map { it.title })
        assertEquals(R.drawable.ikon_kaydet_aktif, shadowOf(save.background).createdFromResId)

        activity.findViewById<Button>(R.id.btnMenu).performClick()
        assertEquals(View.VISIBLE, activity.findViewById<View>(R.id.btnSavedNews).visibility)
        // The saved list shows without holding up the main thread for a second
        val started = System.currentTimeMillis()
        activity.drawer(R.id.btnSavedNews)
        assertEquals(listOf(titles[2]), des.waitForNews(DesNewsType.SavedNews))
        // The 1000 ms bound covers the drawer click and the whole wait for the saved list.
        assertTrue(System.currentTimeMillis() - started < 1000)

        // A second click on the same icon removes the entry, so the saved list is empty and the
        // menu entry is GONE again.
        save.performClick()
        assertTrue(Utilities.getSavedNews(activity).isEmpty())
        activity.findViewById<Button>(R.id.btnMenu).performClick()
        assertEquals(View.GONE, activity.findViewById<View>(R.id.btnSavedNews).visibility)
    }

    @Test
    fun theTopBarTogglesRedrawTheDesListAndLeaveNoLoadingIndicatorOn() {
        val des = activity.login()
        des.waitForNews(DesNewsType.LastMinnute)
        activity.findViewById<Button>(R.id.btnDarkMode).performClick()
        activity.findViewById<Button>(R.id.btnSelectListType).performClick()
        // The finally block clicks both toggles again so that a failed assertion does not leave
        // dark mode and the list type switched; HomeTest expects Utilities.darkModeActive to be
        // true at start.
        try {
            assertEquals(activity.getColor(R.color.white),
                (des.view!!.findViewById<View>(R.id.newsContainer).background as android.graphics.drawable.ColorDrawable).color)
            assertEquals(1, (des.recyclerView!!.layoutManager as androidx.recyclerview.widget.StaggeredGridLayoutManager).spanCount)
            waitUntil(what = { "the loading indicator to go off" }) { !des.view!!.findViewById<View>(R.id.prgLoading).isShown }
        } finally {
            activity.findViewById<Button>(R.id.btnDarkMode).performClick()
            activity.findViewById<Button>(R.id.btnSelectListType).performClick()
        }
        // Once the list type is reverted, the grid is back to 2 columns.
        assertEquals(2, (des.recyclerView!!.layoutManager as androidx.recyclerview.widget.StaggeredGridLayoutManager).spanCount)
    }

    @Test
    fun theLoginCookieIsSentWithLaterCallsAndIsThereForTheWebView() {
        // Cookies are cleared first, so getKeywords gets 401 without a session. After login the
        // CookieManager holds DESSESSION for the api.server address, and the same call returns
        // 200, showing apiBuilder's calls now carry the login session.
        val server = System.getProperty("api.server")!!
        CookieManager.getInstance().removeAllCookies(null)
        runBlocking {
            assertEquals(401, apiBuilder.getKeywords().code())
        }
        activity.login().waitForNews(DesNewsType.LastMinnute)
        assertTrue(CookieManager.getInstance().getCookie(server)!!.contains("DESSESSION="))
        runBlocking {
            assertEquals(200, apiBuilder.getKeywords().code())
        }
    }
}
