/*
 * Robolectric tests drive MainActivity against the stub server on a 360×780 dp screen. Each test
 * logs in, waits for the LastMinnute news, then opens a drawer section and checks the tabs and
 * pages DesMainFragment builds. Expected titles come from the same stub data through newsOf,
 * ordered newest first. Loading runs on background coroutines, so checks poll with waitUntil. The
 * tests cover bulletins, agencies, saving and removing a customization filter, the pick dialogs, a
 * failing news request and newspapers.
 */
package des.iletisim

import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout

import des.iletisim.Models.DesNewsModel
import des.iletisim.Utils.MyCustomDialog
import des.iletisim.Views.CustomizationActivity
import des.iletisim.Views.DesItemFragment
import des.iletisim.Views.DesMainFragment
import des.iletisim.Views.DesNewsAdapter
import des.iletisim.Views.DesNewsType
import des.iletisim.Views.MainActivity
import des.iletisim.Views.NewsDetailActivity
import des.iletisim.Views.ReaderActivity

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
class DesTabsTest {
    private lateinit var activity: MainActivity
    private lateinit var des: DesMainFragment
    /**
     * Every expected value below is derived from this stub data, so the tests follow whatever the
     * stubs hold.
     */
    private val stubData = stubs.StubServer.load()

    @Before
    fun start() {
        startStub()
        activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        des = activity.login()
        des.waitForNews(DesNewsType.LastMinnute)
    }

    private fun tabTitles(count: Int? = null): List<String> {
        val tabs = des.view!!.findViewById<TabLayout>(R.id.des_tab_layout)
        // With a count, the wait is for exactly that many tabs. Without one, it is for at least
        // one: coerceAtLeast(1) turns a tabCount of 0 into 1, so 0 never matches, while 3 matches
        // 3.
        waitUntil(what = { "$count tabs" }) {
            des.view!!.findViewById<View>(R.id.pagerContainer).isShown && tabs.tabCount == (count ?: tabs.tabCount.coerceAtLeast(1))
        }
        // Titles are read from each tab's custom view.
        return (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.customView!!.findViewById<TextView>(R.id.txtTabTitle).text.toString() }
    }

    /** The news titles the page of the given item lists. */
    private fun pageTitles(item: Int): List<String> {
        var list: RecyclerView? = null
        waitUntil(what = { "the page of item $item" }) {
            // The pager keeps several page fragments. The one whose pagerItem id matches and whose
            // view exists is used, and the wait ends when its adapter has a row.
            list = activity.supportFragmentManager.fragments.filterIsInstance<DesItemFragment>()
                .firstOrNull { it.pagerItem?.id == item && it.view != null }?.view?.findViewById(R.id.newsList)
            (list?.adapter?.itemCount ?: 0) > 0
        }
        return (list!!.adapter as DesNewsAdapter).currentList.map { it.title!! }
    }

    /**
     * Newest first: date descending, then time descending when dates are equal.
     */
    private fun newsOf(select: (stubs.DesNews) -> Boolean) =
        stubData.news.filter(select).sortedWith(compareByDescending<stubs.DesNews> { it.date }.thenByDescending { it.time }).map { it.title }

    @Test
    fun bulletinsGetATabEachAndEachTabListsItsOwnNewsEvenWhenSwipedEarly() {
        activity.drawer(R.id.btnBulletins)
        assertEquals(stubData.bulletins.map { it.name }, tabTitles(3))
        // Jumping without animation to index 1, the second tab, before the first page is read
        // checks that an early swipe still gives each page its own bulletin's news.
        des.view!!.findViewById<ViewPager2>(R.id.desNewsPager).setCurrentItem(1, false)
        // Pages are expected to list at most 20 news, hence take(20).
        assertEquals(newsOf { 2 in it.bulletins }.take(20), pageTitles(2))
        assertEquals(newsOf { 1 in it.bulletins }.take(20), pageTitles(1))
        // Both pages loading at once: each still fills and shows its own list
        val pages = activity.supportFragmentManager.fragments.filterIsInstance<DesItemFragment>().filter { it.view != null }
        // At this point only the two visited pages have views.
        assertEquals(2, pages.size)
        // Both pages fetch at once, and each must still end visible with its own bulletin's news.
        pages.forEach { it.fetchNews(DesNewsType.Bulletins) }
        pages.forEach { page ->
            val list = page.view!!.findViewById<RecyclerView>(R.id.newsList)
            waitUntil(what = { "page ${page.pagerItem?.id} shown" }) { list.visibility == View.VISIBLE }
            assertEquals(newsOf { page.pagerItem!!.id in it.bulletins }.take(20), (list.adapter as DesNewsAdapter).currentList.map { it.title })
        }
        // Dark mode redraws the tabs and their pages
        activity.findViewById<Button>(R.id.btnDarkMode).performClick()
        activity.findViewById<Button>(R.id.btnDarkMode).performClick()
        assertEquals(stubData.bulletins.map { it.name }, tabTitles(3))
        assertEquals(newsOf { 2 in it.bulletins }.take(20), pageTitles(2))
    }

    @Test
    fun agenciesGetATabEachListingThatAgencysNewsWhichOpenTheDetailPager() {
        activity.drawer(R.id.btnAgencies)
        assertEquals(stubData.agencies.map { it.name }, tabTitles(2))
        assertEquals(newsOf { it.agency == 1 }, pageTitles(1))
        val page = activity.supportFragmentManager.fragments.filterIsInstance<DesItemFragment>().first { it.pagerItem?.id == 1 }
        // Tapping the first row must start NewsDetailActivity with the page's list under
        // desNewsList, whose first title is the newest agency-1 news.
        page.view!!.findViewById<RecyclerView>(R.id.newsList).findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(NewsDetailActivity::class.java.name, intent.component!!.className)
        assertEquals(newsOf { it.agency == 1 }[0], (intent.getSerializableExtra("desNewsList") as ArrayList<DesNewsModel>)[0].title)
    }

    @Test
    fun customizationSavesAFilterAndTheTabsReloadWithIt() {
        activity.drawer(R.id.btnKisisellestirme)
        val before = tabTitles()
        // The first two tabs come from the stub data, and the page of item 1 lists country 2's
        // news.
        assertEquals(listOf("Almanya", "Türkçe Kaynaklar"), before.take(2))
        assertEquals(newsOf { it.country == 2 }.take(20), pageTitles(1))
        // A page that loads must leave the error container hidden as INVISIBLE.
        assertEquals(View.INVISIBLE, des.view!!.findViewById<View>(R.id.errorContainer).visibility)

        val filter = des.view!!.findViewById<Button>(R.id.btnFilter)
        assertEquals(View.VISIBLE, filter.visibility)
        // The filter button starts CustomizationActivity for a result. Robolectric only records
        // the intent, so the test builds that activity from it by hand.
        filter.performClick()
        val intent = shadowOf(activity).nextStartedActivityForResult
        val customization = Robolectric.buildActivity(CustomizationActivity::class.java, intent.intent).setup().get()

        customization.findViewById<ImageView>(R.id.imgCountries).performClick()
        var dialog: MyCustomDialog? = null
        var rows: RecyclerView? = null
        // Waits until row 2 is bound, since rows 1 and 2 are tapped later.
        waitUntil {
            dialog = customization.supportFragmentManager.findFragmentByTag("EditCustomization") as MyCustomDialog?
            rows = dialog?.view?.findViewById(R.id.customRecyclerView)
            rows?.findViewHolderForAdapterPosition(2) != null
        }
        assertEquals(stubData.countries.size, rows!!.adapter!!.itemCount)
        // Opens the save dialog. OK with no name and then with no pick must each be refused with
        // its own toast.
        dialog!!.view!!.findViewById<TextView>(R.id.txtCustomization).performClick()
        val save = ShadowDialog.getLatestDialog()
        save.findViewById<TextView>(R.id.txtOk).performClick()
        assertEquals("Lütfen, kayıt için bir isim giriniz", ShadowToast.getTextOfLatestToast())
        save.findViewById<EditText>(R.id.edtCustomizationKeyName).setText("Fransa Haberleri")
        save.findViewById<TextView>(R.id.txtOk).performClick()
        assertEquals("Lütfen, seçiminizi yapınız.", ShadowToast.getTextOfLatestToast())
        // Row 2 is tapped once and row 1 twice, and afterwards row 2's check mark must be on. The
        // saved filter's page later lists country 3's news.
        rows!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        rows!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        rows!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        assertEquals(R.drawable.checkmark_on, shadowOf(rows!!.findViewHolderForAdapterPosition(2)!!.itemView
            .findViewById<ImageView>(R.id.imgCheck).background).createdFromResId)
        save.findViewById<TextView>(R.id.txtOk).performClick()
        // Saving can end later, so the test waits for the dialog to close.
        waitUntil { !save.isShowing }

        customization.findViewById<ImageView>(R.id.imgShowCustomization).performClick()
        // The result is handed back to MainActivity by hand. DesMainFragment must then reload its
        // tabs with one more tab, the new filter last.
        shadowOf(activity).receiveResult(intent.intent, shadowOf(customization).resultCode, shadowOf(customization).resultIntent)
        val after = tabTitles(before.size + 1)
        assertEquals("Fransa Haberleri", after.last())
        des.view!!.findViewById<ViewPager2>(R.id.desNewsPager).setCurrentItem(after.size - 1, false)
        var saved: DesItemFragment? = null
        // The new page's fragment may appear only after the pager moves to it, so the test waits
        // for it.
        waitUntil { saved = activity.supportFragmentManager.fragments.filterIsInstance<DesItemFragment>()
            .firstOrNull { it.pagerItem?.name == "Fransa Haberleri" }; saved != null }
        assertEquals(newsOf { it.country == 3 }.take(20), pageTitles(saved!!.pagerItem!!.id!!))

        // The edit list shows the saved filters and removes one on tap
        val edit = Robolectric.buildActivity(CustomizationActivity::class.java).setup().get()
        // A CustomizationActivity started without an intent opens the edit list of saved filters.
        edit.findViewById<ImageView>(R.id.imgEditCustomization).performClick()
        fun names(): List<String> {
            val editDialog = edit.supportFragmentManager.findFragmentByTag("EditCustomization") as MyCustomDialog?
            val list = editDialog?.view?.findViewById<RecyclerView>(R.id.customRecyclerView)
            // Only bound rows give a name; mapNotNull skips positions that have no view holder
            // yet.
            return (0 until (list?.adapter?.itemCount ?: 0)).mapNotNull { list!!.findViewHolderForAdapterPosition(it)
                ?.itemView?.findViewById<TextView>(R.id.txtKeywordName)?.text?.toString() }
        }
        // The edit list must name the same filters as the tabs, in the same order.
        waitUntil { names() == after }
        val list = (edit.supportFragmentManager.findFragmentByTag("EditCustomization") as MyCustomDialog)
            .view!!.findViewById<RecyclerView>(R.id.customRecyclerView)
        // Removing the last row must bring the list back to the tab names from before saving.
        list.findViewHolderForAdapterPosition(after.size - 1)!!.itemView.findViewById<ImageView>(R.id.imgRemove).performClick()
        waitUntil { names() == before }
    }

    @Test
    fun eachPickDialogListsItsItems() {
        val customization = Robolectric.buildActivity(CustomizationActivity::class.java).setup().get()
        for ((button, items) in listOf(R.id.imgLanguages to stubData.languages, R.id.imgColumnists to stubData.columnists,
            R.id.imgSources to stubData.sources)) {
            // Each button opens its own MyCustomDialog. The newest one must be a
            // CustomDialogAdapter list whose names equal the stub's items in order.
            customization.findViewById<ImageView>(button).performClick()
            waitUntil(what = { "the items of ${items.first().name}" }) {
                val dialog = customization.supportFragmentManager.fragments.filterIsInstance<MyCustomDialog>().lastOrNull()
                val rows = dialog?.view?.findViewById<RecyclerView>(R.id.customRecyclerView)
                (rows?.adapter as? des.iletisim.Views.CustomDialogAdapter)?.currentList?.map { it.name } == items.map { it.name }
            }
            // Dismissed before the next button, so lastOrNull finds the newest dialog.
            customization.supportFragmentManager.fragments.filterIsInstance<MyCustomDialog>().last().dismiss()
        }
    }

    @Test
    fun aPageWhoseNewsCannotBeFetchedStopsLoadingAndSaysSo() {
        // Marks the news path so that its requests fail. finally clears the property, so later
        // tests get a working server.
        System.setProperty("stub.offline", "/restful_service/mobileservices_v2/news")
        try {
            activity.drawer(R.id.btnBulletins)
            tabTitles(3)
            waitUntil(what = { "the first page to end its loading" }) {
                val page = activity.supportFragmentManager.fragments.filterIsInstance<DesItemFragment>()
                    .firstOrNull { it.pagerItem?.id == 1 && it.view != null }?.view
                // A failed fetch must show the error toast, hide the spinner and still leave the
                // list view shown.
                ShadowToast.getTextOfLatestToast() == "Bir hata oluştu. Lütfen, tekrar deneyiniz." &&
                    page?.findViewById<View>(R.id.prgLoading)?.visibility == View.GONE && page.findViewById<View>(R.id.newsList).isShown
            }
        } finally {
            System.clearProperty("stub.offline")
        }
    }

    @Test
    fun newspapersShowTheirFrontPagesAndOpenTheReaderWhereTheRightAllows() {
        activity.drawer(R.id.btnNewspapers)
        var list: RecyclerView? = null
        waitUntil(what = { "the newspapers" }) {
            // Newspapers use the fragment's own recyclerView with DesNewspaperAdapter. The wait
            // lasts until every front-page image has a drawable.
            list = des.recyclerView
            list?.adapter is des.iletisim.Views.DesNewspaperAdapter && list?.isShown == true &&
                (0 until stubData.newspapers.size).all { i ->
                    list!!.findViewHolderForAdapterPosition(i)?.itemView?.findViewById<ImageView>(R.id.imgNews)?.drawable != null }
        }
        assertEquals(stubData.newspapers.size, list!!.adapter!!.itemCount)
        // Row 1 must open ReaderActivity with newspaperId 2, and the reader must load
        // READ_NOW_NEWSPAPER_URL formatted with the base address and that id.
        list!!.findViewHolderForAdapterPosition(1)!!.itemView.performClick()
        val intent = shadowOf(activity).nextStartedActivity
        assertEquals(ReaderActivity::class.java.name, intent.component!!.className)
        assertEquals(2, intent.getIntExtra("newspaperId", 0))
        val reader = Robolectric.buildActivity(ReaderActivity::class.java, intent).setup().get()
        assertEquals(reader.getString(R.string.READ_NOW_NEWSPAPER_URL, "https://news-portal.example", 2),
            shadowOf(reader.findViewById<android.webkit.WebView>(R.id.webView)).lastLoadedUrl)
        // Tapping row 2 must show the error toast instead.
        list!!.findViewHolderForAdapterPosition(2)!!.itemView.performClick()
        assertEquals("Bir hata oluştu. Lütfen, tekrar deneyiniz.", ShadowToast.getTextOfLatestToast())
    }
}
