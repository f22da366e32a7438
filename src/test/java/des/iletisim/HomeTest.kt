/*
 * Exercises the home screen of MainActivity under Robolectric against the stub. It covers the four
 * news tabs of a ViewPager2, opening rows through NewsDetailActivity into WebViewActivity,
 * headlines, sharing, dark mode and the list type, the newspapers tab, and what happens when stub
 * paths fail. The list helper switches the pager page and polls until the resumed fragment of the
 * given type has bound rows; openDetail follows a tapped row's intent into a detail activity built
 * by hand. The stub.offline system property selects the paths the stub leaves unanswered, and it
 * is cleared in finally. Expected titles come from the stub's home data, keyed by source.
 */
package des.iletisim

import android.content.Intent
import android.graphics.drawable.ColorDrawable
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout

import des.iletisim.Models.MansetModel
import des.iletisim.Models.NewsModel
import des.iletisim.Views.DailyNewspaperFragment
import des.iletisim.Views.DisNewsFragment
import des.iletisim.Views.MainActivity
import des.iletisim.Views.MansetDetailsActivity
import des.iletisim.Views.MansetNewsFragment
import des.iletisim.Views.NewsDetailActivity
import des.iletisim.Views.NewsDetailsFragment
import des.iletisim.Views.ReaderActivity
import des.iletisim.Views.TurkceNewsFragment
import des.iletisim.Views.WebViewActivity
import des.iletisim.Views.YerelNewsFragment

import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config

@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w360dp-h780dp")
class HomeTest {
    private lateinit var activity: MainActivity

    @Before
    fun start() {
        startStub()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
    }

    /**
     * T is reified so that filterIsInstance can pick the tab's fragment type. Only a resumed
     * instance counts, because the pager can keep other instances. The wait also needs laid-out
     * children, because findViewHolderForAdapterPosition returns null for rows not yet laid out.
     */
    private inline fun <reified T : Fragment> list(position: Int): RecyclerView {
        activity.findViewById<ViewPager2>(R.id.newsPager).setCurrentItem(position, false)
        var list: RecyclerView? = null
        waitUntil(what = { "the list of tab $position" }) {
            list = activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isResumed }
                ?.view?.findViewById(R.id.newsList)
            (list?.adapter?.itemCount ?: 0) > 0 && list!!.childCount > 0
        }
        return list!!
    }

    /** Taps a row and follows the detail pager to the page of that row. */
    private fun openDetail(list: RecyclerView, position: Int): Pair<NewsDetailActivity, NewsDetailsFragment> {
        // Robolectric records the started intent instead of launching the activity, so the intent
        // is checked for its target and index and then used to build NewsDetailActivity directly.
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(position, intent.getIntExtra("index", -1))
        val detail = Robolectric.buildActivity(NewsDetailActivity::class.java, intent).setup().get()
        var page: NewsDetailsFragment? = null
        waitUntil(what = { "the detail page" }) {
            // The resumed NewsDetailsFragment is the page currently shown by the detail pager.
            page = detail.supportFragmentManager.fragments.filterIsInstance<NewsDetailsFragment>().firstOrNull { it.isResumed }
            page?.view != null
        }
        return detail to page!!
    }

    /**
     * Reads the title from the bound row view rather than from the adapter, so it checks what is
     * actually displayed; the row must already be laid out.
     */
    private fun title(list: RecyclerView, position: Int) =
        list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<TextView>(R.id.txtNewsTitle).text.toString()

    @Test
    fun startsWithBottomBarAndFourTabs() {
        val tabs = activity.findViewById<TabLayout>(R.id.tab_layout)
        // The layout has four tabs, but only the custom titles of tabs 1 to 3 are checked. The
        // bottom bar has 3 entries.
        assertEquals(4, tabs.tabCount)
        val titles = (1..3).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.txtTabTitle).text.toString() }
        assertEquals(listOf("Dünya basınında Türkiye", "Dünya'dan Manşetler", "Yerel Basın"), titles)
        assertEquals(3, activity.findViewById<BottomNavigationView>(R.id.bottomNav).menu.size())
    }

    @Test
    fun turkceTabInterleavesTheThreeSourcesAndOpensTheTappedItem() {
        val list = list<TurkceNewsFragment>(0)
        val data = stubs.StubServer.load().home
        // The Türkçe tab rotates through the sources: turkce[0], dis[0], yerel[0], then turkce[1].
        // Row 1 is therefore the first foreign press item.
        val expected = listOf(data.getValue("turkce")[0], data.getValue("dis")[0], data.getValue("yerel")[0], data.getValue("turkce")[1])
        assertEquals(expected.map { it.title }, (0..3).map { title(list, it) })

        val (detail, page) = openDetail(list, 1)
        assertEquals(expected[1].title, page.view!!.findViewById<TextView>(R.id.txtNewsDetailTitle).text.toString())
        // The detail pager must hold 9 pages. Clicking the page starts WebViewActivity with the
        // haber_url of the same item from the newsList extra, and the web activity loads exactly
        // that URL.
        val items = detail.intent.getSerializableExtra("newsList") as ArrayList<*>
        assertEquals(9, detail.findViewById<ViewPager2>(R.id.newsDetailsPager).adapter!!.itemCount)
        page.view!!.performClick()
        val web = shadowOf(detail).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals((items[1] as NewsModel).haber_url, web.getStringExtra("url"))
        val webActivity = Robolectric.buildActivity(WebViewActivity::class.java, web).setup().get()
        assertEquals(web.getStringExtra("url"), shadowOf(webActivity.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }

    @Test
    fun foreignAndLocalPressTabsOpenTheDetailPager() {
        val data = stubs.StubServer.load().home
        // Pager positions: 0 Türkçe, 1 DisNewsFragment, 2 MansetNewsFragment, 3 YerelNewsFragment.
        val dis = list<DisNewsFragment>(1)
        assertEquals(data.getValue("dis")[1].title, title(dis, 1))
        assertEquals(data.getValue("dis")[1].title,
            openDetail(dis, 1).second.view!!.findViewById<TextView>(R.id.txtNewsDetailTitle).text.toString())
        val yerel = list<YerelNewsFragment>(3)
        assertEquals(data.getValue("yerel")[0].title,
            openDetail(yerel, 0).second.view!!.findViewById<TextView>(R.id.txtNewsDetailTitle).text.toString())
    }

    @Test
    fun headlinesShowTheirDateAndOpenWithUpToFourTitles() {
        val list = list<MansetNewsFragment>(2)
        val row = list.findViewHolderForAdapterPosition(0)!!.itemView
        assertEquals("Berlin Post\nAlmanya", row.findViewById<TextView>(R.id.txtNewsTitle).text.toString())
        assertEquals("16 12 2026", row.findViewById<TextView>(R.id.txtNewsDate).text.toString())
        row.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        val details = Robolectric.buildActivity(MansetDetailsActivity::class.java, intent).setup().get()
        val shown = listOf(R.id.txtManset1, R.id.txtManset2, R.id.txtManset3, R.id.txtManset4)
            .map { details.findViewById<TextView>(it) }.filter { it.isShown }.map { it.text.toString() }
        assertEquals(listOf("Ekonomide yeni dönem", "Enerji fiyatları düştü", "Avrupa zirvesi başladı", "Kış turizmi canlandı"), shown)
        assertTrue((intent.getSerializableExtra("news") as MansetModel).path!!.endsWith("images/manset/1.png"))
    }

    @Test
    fun shareSendsTheRowsLink() {
        val list = list<TurkceNewsFragment>(0)
        // The share icon starts a chooser. The wrapped EXTRA_INTENT carries a text ending in the
        // path of the first row's news.
        list.findViewHolderForAdapterPosition(0)!!.itemView.findViewById<ImageView>(R.id.imgShare).performClick()
        val chooser = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_CHOOSER, chooser.action)
        val send = chooser.getParcelableExtra<Intent>(Intent.EXTRA_INTENT)!!
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT)!!.endsWith("/haber/1"))
    }

    @Test
    fun darkModeRecoloursTheScreenAndTogglesBack() {
        val list = list<TurkceNewsFragment>(0)
        val button = activity.findViewById<Button>(R.id.btnDarkMode)
        fun barColour() = (activity.findViewById<android.view.View>(R.id.topbarContainerLayout).background as ColorDrawable).color
        fun logo() = shadowOf(activity.findViewById<ImageView>(R.id.imageView).drawable).createdFromResId
        // Dark mode is on at start. One click turns the bar white and switches to ciblogo. Calling
        // list again returns a different RecyclerView, showing the tab was rebuilt, with black
        // titles and a white tab bar. A second click restores darkModeColor and whiteciblogo.
        assertTrue(Utilities.darkModeActive)
        button.performClick()
        assertEquals(activity.getColor(R.color.white), barColour())
        assertEquals(R.drawable.ciblogo, logo())
        val light = list<TurkceNewsFragment>(0)
        assertEquals(activity.getColor(R.color.black), light.findViewHolderForAdapterPosition(0)!!.itemView
            .findViewById<TextView>(R.id.txtNewsTitle).currentTextColor)
        assertEquals(activity.getColor(R.color.white), (activity.findViewById<TabLayout>(R.id.tab_layout).background as ColorDrawable).color)
        button.performClick()
        assertEquals(activity.getColor(R.color.darkModeColor), barColour())
        assertEquals(R.drawable.whiteciblogo, logo())
        assertTrue(list !== light)
    }

    @Test
    @Config(qualifiers = "+hdpi")
    fun listTypeSwitchesBetweenTwoColumnsAndOneWithTallerImages() {
        val list = list<TurkceNewsFragment>(0)
        activity.findViewById<Button>(R.id.btnSelectListType).performClick()
        try {
            // 400 dp at the 1.5 density of hdpi
            waitUntil { list.findViewHolderForAdapterPosition(0)?.itemView?.findViewById<ImageView>(R.id.imgNews)?.layoutParams?.height == 600 }
            assertEquals(1, (list.layoutManager as StaggeredGridLayoutManager).spanCount)
            // After the switch, no fragment of the activity may still show its loading indicator.
            val loading = activity.supportFragmentManager.fragments.mapNotNull { it.view?.findViewById<android.view.View>(R.id.prgLoading) }
            assertTrue(loading.none { it.isShown })
        } finally {
            activity.findViewById<Button>(R.id.btnSelectListType).performClick()
        }
        // Once the list type is reverted in finally, the grid has 2 columns again.
        assertEquals(2, (list.layoutManager as StaggeredGridLayoutManager).spanCount)
    }

    @Test
    fun newspapersTabShowsTodaysFrontPagesAndOpensTheReader() {
        activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.menu_newspaper
        var list: RecyclerView? = null
        // Waits for row 1 to be bound rather than for the item count, because the click below
        // needs its view holder.
        waitUntil {
            list = activity.supportFragmentManager.fragments.filterIsInstance<DailyNewspaperFragment>().firstOrNull()
                ?.view?.findViewById(R.id.newsList)
            list?.findViewHolderForAdapterPosition(1) != null
        }
        assertEquals(3, list!!.adapter!!.itemCount)
        list!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, intent.component!!.className)
        val url = intent.getStringExtra("dailyNewspaperUrl")!!
        // Tapping row 1 of 3 gives a URL ending in images/daily/2/page.png, and the reader's
        // WebView loads exactly that URL.
        assertTrue(url.endsWith("images/daily/2/page.png"))
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        assertEquals(url, shadowOf(reader.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
    }

    /** Starts the app with the given paths unanswered, waits for the Türkçe tab to stop loading, and
     *  checks it lists the news of the other sources. */
    private fun startOffline(offline: String, shown: List<String>) {
        // The property is set before the activity is built, so the activity's first requests
        // already meet the unanswered paths. Both lists are sorted before comparing, because the
        // rotation order depends on which sources answered.
        System.setProperty("stub.offline", offline)
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        loadingEnds<TurkceNewsFragment>(0)
        val home = stubs.StubServer.load().home
        val turkce = activity.supportFragmentManager.fragments.filterIsInstance<TurkceNewsFragment>().first().view!!.findViewById<RecyclerView>(R.id.newsList)
        assertEquals(shown.flatMap { home.getValue(it) }.map { it.title }.sorted(),
            (turkce.adapter as androidx.recyclerview.widget.ListAdapter<*, *>).currentList.map { (it as NewsModel).title.toString() }.sorted())
    }

    /**
     * Waits for prgLoading to become GONE rather than for rows, since a failed source can leave
     * its tab empty.
     */
    private inline fun <reified T : Fragment> loadingEnds(position: Int) {
        activity.findViewById<ViewPager2>(R.id.newsPager).setCurrentItem(position, false)
        waitUntil(what = { "the loading of tab $position to end" }) {
            activity.supportFragmentManager.fragments.filterIsInstance<T>().firstOrNull { it.isResumed }
                ?.view?.findViewById<android.view.View>(R.id.prgLoading)?.visibility == android.view.View.GONE
        }
    }

    @Test
    fun sourcesThatFailStopTheirLoadingAndTheTurkceTabShowsTheOthers() {
        try {
            // In the first run the Türkçe source and two headline paths fail. The Türkçe tab lists
            // only the foreign and local news, and the headline and newspaper tabs still end their
            // loading. The second run builds a new activity with only the local press path
            // failing.
            startOffline("/turkce/haberJson,/mansetApiService/api/Manset/newmanset,/mansetApiService/api/Manset/uluOnePage", listOf("dis", "yerel"))
            loadingEnds<MansetNewsFragment>(2)
            activity.findViewById<BottomNavigationView>(R.id.bottomNav).selectedItemId = R.id.menu_newspaper
            waitUntil(what = { "the newspapers' loading to end" }) {
                activity.supportFragmentManager.fragments.filterIsInstance<DailyNewspaperFragment>().firstOrNull()
                    ?.view?.findViewById<android.view.View>(R.id.prgLoading)?.visibility == android.view.View.GONE
            }
            startOffline("/turkce/yerelBasinJson", listOf("turkce", "dis"))
            loadingEnds<YerelNewsFragment>(3)
        } finally {
            System.clearProperty("stub.offline")
        }
    }

    @Test
    fun aRestartBeforeTheTurkceTabHasLoadedListsEachItemOnce() {
        // The foreign press source answers only after a second, so the restart comes while it loads
        System.setProperty("stub.offline", "/turkce/disJson")
        try {
            val controller = Robolectric.buildActivity(MainActivity::class.java).setup()
            // The activity is paused, stopped, restarted and resumed while the foreign press
            // request is still pending.
            controller.pause().stop().restart().start().resume()
            activity = controller.get()
            var list: RecyclerView? = null
            waitUntil(what = { "the Türkçe list" }) {
                val fragment = activity.supportFragmentManager.fragments.filterIsInstance<TurkceNewsFragment>().firstOrNull()
                list = fragment?.view?.findViewById(R.id.newsList)
                (list?.adapter?.itemCount ?: 0) > 0 && fragment!!.view!!.findViewById<android.view.View>(R.id.prgLoading).visibility == android.view.View.GONE
            }
            val home = stubs.StubServer.load().home
            // The count must equal the Türkçe and local sizes together exactly, so items added
            // twice after the restart would make it larger.
            assertEquals(home.getValue("turkce").size + home.getValue("yerel").size, list!!.adapter!!.itemCount)
        } finally {
            System.clearProperty("stub.offline")
        }
    }
}
