/*
 * Runs the app's main screen, where a bottom navigation bar switches among three containers: a
 * home view holding a tabbed news pager, a daily-newspaper fragment, and a fragment that checks
 * the user's login. A drawer menu wires each of its items to a listener. Top-bar buttons toggle
 * the column layout and dark mode by flipping the shared Utilities fields columnCount,
 * cellImageHeight and darkModeActive, then call refreshListViews so attached list fragments
 * redraw. The DesMainFragment instance kept in desMainFragment receives keyword results,
 * saved-news requests, logout re-checks and the top-bar button references. The login callback
 * fills the drawer's name and its rights-based items.
 */
package des.iletisim.Views

import android.app.Activity
import android.app.AlertDialog
import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.View
import android.view.Window
import android.view.WindowManager
import android.view.inputmethod.InputMethodManager
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.GravityCompat
import androidx.drawerlayout.widget.DrawerLayout
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import des.iletisim.Models.LoginModel
import des.iletisim.Models.NewsModel
import des.iletisim.R
import des.iletisim.Utilities

/**
 * Implements each fragment's interaction listener so those fragments can call back into the
 * activity. The overrides shown here are onFragmentInteraction, which only logs, and
 * onFragmentLoginInteraction.
 */
class MainActivity : BaseActivity(),
    DesItemFragment.OnFragmentInteractionListener,
    DesMainFragment.OnFragmentInteractionListener,
    DailyNewspaperFragment.OnFragmentInteractionListener,
    MansetNewsFragment.OnFragmentInteractionListener,
    TurkceNewsFragment.OnFragmentInteractionListener,
    DisNewsFragment.OnFragmentInteractionListener,
    BaseFragment.OnFragmentInteractionListener,
    YerelNewsFragment.OnFragmentInteractionListener {
    /**
     * Null until the Des tab is first selected. Every use goes through ?., so a keyword result,
     * saved-news tap or logout that comes before then does nothing to this fragment.
     */
    var desMainFragment : DesMainFragment? = null
    /**
     * Set only once the newspaper tab has been opened. Until then the dark mode toggle skips its
     * configureViews call.
     */
    private var dailyNewspaperFragment : DailyNewspaperFragment? = null

    /**
     * A plain container view, not a fragment. It is visible for the home tab and GONE for the
     * other two tabs.
     */
    private var homeFragment: View? = null
    /**
     * onActivityResult acts only on results that carry this request code.
     */
    val KEYWORD_ACTIVITY_REQUEST_CODE = 5
    /**
     * The view references below are filled by findViewById in changeMainTopBarStyle and
     * setBottomNavBar. Each use is guarded by a null check or ?., so a layout without one of these
     * ids just skips that step.
     */
    var imageView : ImageView? = null
    var btnMenu : Button? = null
    var btnDarkMode : Button? = null
    var btnSelectListType : Button? = null

    /**
     * Locked closed in changeMainTopBarStyle. The user cannot swipe it open; it opens only through
     * btnMenu's openDrawer call.
     */
    var mDrawer : DrawerLayout? = null
    var imgLogout: ImageView? = null
    /**
     * Made visible by onFragmentLoginInteraction and hidden again when logout is confirmed.
     */
    var loginContainer: LinearLayout? = null
    var txtName : TextView? = null


    /**
     * The setup calls must follow setContentView because each one looks up views by id.
     * setBottomNavBar assigns btnMenu before changeMainTopBarStyle looks it up again.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)

        loginContainer = findViewById(R.id.loginMenuContainer)
        setBottomNavBar()
        setViewPager()
        setMenuListener()

        // Hides the action bar, colors the status bar and wires the top-bar buttons and drawer.
        // All styling follows Utilities.darkModeActive.
        changeMainTopBarStyle(false)
    }

    /**
     * super pops any back-stack entry, such as the fragment transactions added in setBottomNavBar.
     * finish then closes the activity anyway, so a single back press always leaves this screen.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        finish()
    }

    /**
     * A single instance is kept in a field so setViewPager can unregister and re-register the same
     * object. This keeps callbacks from stacking up each time the dark mode toggle rebuilds the
     * pager.
     */
    var newsgangerPageChangeCallback: ViewPager2.OnPageChangeCallback = NewsgangerPageChangeCallback()

    fun changeMainTopBarStyle(darkMode : Boolean = false) {
        supportActionBar?.hide()

        // setStatusBarColor exists from API 21 on; older devices keep the theme's status bar
        // color. The color is darkModeColor in both modes.
        if(Build.VERSION.SDK_INT >= 21) {
            val window : Window = this.getWindow();
            window.setStatusBarColor(ContextCompat.getColor(this, R.color.darkModeColor))
        }

        imageView = findViewById(R.id.imageView)

        btnSelectListType = findViewById(R.id.btnSelectListType)
        if(btnSelectListType != null) {
            btnSelectListType!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The two settings flip independently. columnCount goes 2 → 1 and any other
                    // value → 2; cellImageHeight goes 195 → 400 and anything else → 195. From the
                    // pair 2/195, one tap gives 1/400 and the next gives 2/195 again.
                    Utilities.columnCount = when (Utilities.columnCount) {
                        2 -> 1
                        else -> 2
                    }
                    Utilities.cellImageHeight = when (Utilities.cellImageHeight) {
                        195 -> 400
                        else -> 195
                    }
                    if(btnSelectListType != null) {
                        // The icon depends on both settings. Two columns picks a multilist icon
                        // and one column a list icon. Dark mode uses the light variant, otherwise
                        // the dark variant.
                        btnSelectListType!!.background = if (Utilities.columnCount == 2) if(Utilities.darkModeActive) resources.getDrawable(R.drawable.multilistlight,null) else resources.getDrawable(R.drawable.multilistdark,null) else
                            if(Utilities.darkModeActive) resources.getDrawable(R.drawable.listlight,null) else resources.getDrawable(R.drawable.listdark,null)
                    }
                    // Runs after both fields are updated so every fragment redraws with the new
                    // column count and image height.
                    refreshListViews()
                }

            })
        }

        btnDarkMode = findViewById(R.id.btnDarkMode)
        if(btnDarkMode != null) {
            btnDarkMode!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // The flag is flipped first because every step below reads the new value.
                    Utilities.darkModeActive = !(Utilities.darkModeActive)
                    val constraintLayout: ConstraintLayout? = findViewById(R.id.topbarContainerLayout)
                    // topbarContainerLayout must exist in the layout; the !! throws if
                    // findViewById returns null.
                    constraintLayout!!.setBackgroundColor(if(Utilities.darkModeActive) getColor(R.color.darkModeColor) else getColor(R.color.white) )
                    // While dark mode is active the button shows darkmodeoff; otherwise it shows
                    // darkmodeon.
                    v.background = if(Utilities.darkModeActive) resources.getDrawable(R.drawable.darkmodeoff) else resources.getDrawable(R.drawable.darkmodeon)

                    if(btnSelectListType != null) {
                        btnSelectListType!!.background = if (Utilities.columnCount == 2) if(Utilities.darkModeActive) resources.getDrawable(R.drawable.multilistlight,null) else resources.getDrawable(R.drawable.multilistdark,null) else
                            if(Utilities.darkModeActive) resources.getDrawable(R.drawable.listlight,null) else resources.getDrawable(R.drawable.listdark,null)
                    }

                    if(imageView != null) {
                        imageView!!.setImageResource(if(Utilities.darkModeActive) R.drawable.whiteciblogo else R.drawable.ciblogo)
                    }

                    refreshListViews()

                    if(btnMenu != null) {
                        btnMenu!!.background = if(Utilities.darkModeActive) resources.getDrawable(R.drawable.menu) else resources.getDrawable(R.drawable.menublack)
                    }


                    // Only fragments already created by a tab selection are reconfigured; null
                    // references are skipped.
                    dailyNewspaperFragment?.configureViews()
                    desMainFragment?.configureViews()



                    // Rebuilds the tab colors, the custom tab views and the adapter. The tab title
                    // colors are set only while tabs are being configured, so the new mode would
                    // not reach them otherwise.
                    setViewPager()
                }

            })
        }

        mDrawer = findViewById(R.id.drawer_layout)
        btnMenu = findViewById(R.id.btnMenu)
        if(mDrawer != null) {
            mDrawer!!.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED)
        }
        if(btnMenu != null) {
            // Starts hidden. Selecting the home or newspaper tab hides it again, and the Des tab
            // hands the reference to DesMainFragment.
            btnMenu!!.visibility = View.INVISIBLE
        }

        if(btnMenu != null) {
            btnMenu!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View) {
                    // Hides the soft keyboard before the drawer slides over the screen.
                    val imm = applicationContext.getSystemService(INPUT_METHOD_SERVICE) as InputMethodManager
                    imm.hideSoftInputFromWindow(btnMenu?.windowToken, 0)
                    val btnSavedNews : Button = findViewById<Button>(R.id.btnSavedNews)
                    // Recomputed on every open because the saved-news list can change after
                    // setMenuListener first set this visibility. An empty list hides the item.
                    btnSavedNews.visibility = if (Utilities.getSavedNews(applicationContext).size > 0) View.VISIBLE else View.GONE

                    mDrawer?.openDrawer(GravityCompat.START)
                }

            })
        }

    }


    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == KEYWORD_ACTIVITY_REQUEST_CODE) {
            if (resultCode == Activity.RESULT_OK) {
                // If data is null or has no keywordsIDS extra, null is passed on as the keyword
                // list.
                val keywordIDS = data?.getStringExtra("keywordsIDS")
                desMainFragment?.fetchNews(DesNewsType.Keywords, keywordIDS)
            }
        }
    }

    fun setMenuListener() {
        // imgLogout is optional, but the drawer buttons below are used without null checks, so
        // their ids must exist in the layout.
        imgLogout = findViewById(R.id.imgLogout)
        if(imgLogout != null) {
            imgLogout!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    showLogoutDialog()
                }
            })
        }


        txtName = findViewById(R.id.txtName)

        val btnAllNews = findViewById<Button>(R.id.btnAllNews)
        val btnSonDakika = findViewById<Button>(R.id.btnSonDakika)
        val btnBulletin = findViewById<Button>(R.id.btnBulletins)
        val btnKisisellestirme = findViewById<Button>(R.id.btnKisisellestirme)
        val btnAgencies = findViewById<Button>(R.id.btnAgencies)
        val btnSearch = findViewById<Button>(R.id.btnSearch)
        val btnKeywords = findViewById<Button>(R.id.btnKeywords)
        val btnNewspapers = findViewById<Button>(R.id.btnNewspapers)
        val btnSavedNews = findViewById<Button>(R.id.btnSavedNews)
        // Sets the initial visibility from the stored saved-news count; btnMenu's click handler
        // refreshes it on each drawer open.
        btnSavedNews.visibility = if (Utilities.getSavedNews(applicationContext).size > 0) View.VISIBLE else View.GONE

        btnSavedNews.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Loads saved news into DesMainFragment if it exists. The drawer closes either
                // way.
                desMainFragment?.fetchNews(DesNewsType.SavedNews)
                mDrawer?.closeDrawer(GravityCompat.START)
            }

        })

        // Each drawer item gets its own listener object, built with this activity so the listener
        // can reach it.
        btnSonDakika.setOnClickListener(LastMinuteMenuClickListener(this))
        btnAllNews.setOnClickListener(AllNewsMenuClickListener(this))
        btnBulletin.setOnClickListener(BulletinsMenuClickListener(this))
        btnKisisellestirme.setOnClickListener(KisisellestirmeMenuClickListener(this))
        btnAgencies.setOnClickListener(AgenciesMenuClickListener(this))
        btnSearch.setOnClickListener(SearchMenuClickListener(this))
        btnKeywords.setOnClickListener(KeywordsMenuClickListener(this))
        btnNewspapers.setOnClickListener(NewspapersMenuClickListener(this))
    }

    fun showLogoutDialog() {
        var builder: AlertDialog.Builder = AlertDialog.Builder(this)
        var inflater: LayoutInflater = LayoutInflater.from(this)
        // The dialog uses the custom alert_dialog layout instead of the builder's own title and
        // buttons.
        var content: View = inflater.inflate(R.layout.alert_dialog, null)
        builder.setView(content)

        // The dialog is created before the listeners are wired so both the yes and no handlers can
        // close this exact instance.
        var alertDialog = builder.create()

        val messageTextView = content.findViewById<TextView>(R.id.txtMessageContent)
        messageTextView.text = "Çıkış yapmak istediğinize emin misiniz?"

        val llYesNo = content.findViewById<LinearLayout>(R.id.LLYesNo)

        val yesTextView = content.findViewById<TextView>(R.id.txtYes)
        val noTextView = content.findViewById<TextView>(R.id.txtNo)

        noTextView.setOnClickListener(LogoutCancelListener(alertDialog))

        yesTextView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(p0: View?) {
                // Order matters here. The stored user is cleared before checkUser runs, so the
                // fragment sees the logged-out state. The top-bar buttons are then handed to the
                // fragment again.
                Utilities.clearUser(applicationContext)


                alertDialog.cancel()
                desMainFragment?.checkUser()

                desMainFragment?.btnMenu = btnMenu
                desMainFragment?.btnSelectListType = btnSelectListType

                // After logout the drawer closes and the login name area is hidden until the next
                // onFragmentLoginInteraction.
                mDrawer?.closeDrawer(GravityCompat.START)
                loginContainer?.visibility = View.INVISIBLE
            }

        })

        // The yes/no row is made visible explicitly for this dialog.
        llYesNo.visibility = View.VISIBLE



        // A dialog returned by create() has a window, which the !! relies on.
        val window: Window = alertDialog.window!!
        val wlp: WindowManager.LayoutParams = window.attributes

        wlp.gravity = Gravity.CENTER
        // Clears only the FLAG_DIM_BEHIND bit (flags AND the inverted bit) and keeps every other
        // flag, so the screen behind the dialog is not dimmed.
        wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
        window.attributes = wlp

        alertDialog.show()
    }

    private fun setBottomNavBar() {
        //Bottom NavBar
        homeFragment = findViewById<View>(R.id.homeFragment)
        var bottomNav = findViewById<BottomNavigationView>(R.id.bottomNav)
        var desFragment = findViewById<View>(R.id.desFragment)
        var dailyNewspaperFragmentContainer = findViewById<View>(R.id.dailyNewspaperFragment)

        btnMenu = findViewById<Button>(R.id.btnMenu)
        // Returns true for the three known item ids so the tab shows as selected. Any other id
        // returns false and leaves the selection unchanged.
        bottomNav.setOnNavigationItemSelectedListener(object : BottomNavigationView.OnNavigationItemSelectedListener {



            override fun onNavigationItemSelected(it: MenuItem): Boolean {


                when (it.itemId) {
                    R.id.menu_home -> {
                        if(btnMenu != null) {
                            btnMenu!!.visibility = View.INVISIBLE
                        }
                        if(btnSelectListType != null) {
                            btnSelectListType!!.visibility = View.VISIBLE
                        }
                        // The home tab shows the pager container and hides the other two
                        // containers.
                        homeFragment?.visibility = View.VISIBLE
                        dailyNewspaperFragmentContainer.visibility = View.GONE
                        desFragment.visibility = View.GONE
                        return true
                    }

                    R.id.menu_newspaper -> {
                        if(btnMenu != null) {
                            btnMenu!!.visibility = View.INVISIBLE
                        }
                        if(btnSelectListType != null) {
                            btnSelectListType!!.visibility = View.INVISIBLE
                        }
                        dailyNewspaperFragmentContainer.visibility = View.VISIBLE

                        homeFragment?.visibility = View.GONE
                        desFragment.visibility = View.GONE

                        // Looks up the fragment by tag first, so repeated taps reuse the existing
                        // one. Only a newly created fragment gets its getDailyNewspaper call.
                        dailyNewspaperFragment = supportFragmentManager.findFragmentByTag("daily0") as? DailyNewspaperFragment
                        if(dailyNewspaperFragment == null) {
                            val fragment = DailyNewspaperFragment()
                            val fragmentManager = supportFragmentManager
                            val fragmentTransaction = fragmentManager.beginTransaction()
                            fragmentTransaction.replace(R.id.dailyNewspaperFragment, fragment, "daily0")
                            fragmentTransaction.addToBackStack(null)
                            fragmentTransaction.commit()
                            // Runs the commit right away, so the fragment is attached before
                            // getDailyNewspaper is called on it.
                            fragmentManager.executePendingTransactions()
                            dailyNewspaperFragment = fragment
                            dailyNewspaperFragment?.getDailyNewspaper()
                        }


                        return true
                    }
                    R.id.menu_des -> {
                        if(btnSelectListType != null) {
                            btnSelectListType!!.visibility = View.VISIBLE
                        }

                        // Same reuse-by-tag pattern under the deslogin tag. checkUser runs only on
                        // a fresh instance, after executePendingTransactions has attached it.
                        desMainFragment = supportFragmentManager.findFragmentByTag("deslogin") as? DesMainFragment
                        if(desMainFragment == null) {
                            val fragment = DesMainFragment()
                            val fragmentManager = supportFragmentManager
                            val fragmentTransaction = fragmentManager.beginTransaction()
                            fragmentTransaction.replace(R.id.desFragment, fragment, "deslogin")
                            fragmentTransaction.addToBackStack(null)
                            fragmentTransaction.commit()
                            fragmentManager.executePendingTransactions()

                            desMainFragment = fragment

                            desMainFragment?.checkUser()
                        }

                        // Runs on every Des selection, including reuse, so the fragment always
                        // holds the current button references before configureButtonViews styles
                        // them.
                        desMainFragment?.btnMenu = btnMenu
                        desMainFragment?.btnSelectListType = btnSelectListType
                        desMainFragment?.configureButtonViews()


                        homeFragment?.visibility = View.GONE
                        dailyNewspaperFragmentContainer.visibility = View.GONE
                        desFragment.visibility = View.VISIBLE

                        return true
                    }
                }
                return false
            }
        })
    }

    private fun setViewPager() {
        var tabLayout = findViewById<TabLayout>(R.id.tab_layout)
        tabLayout.setBackgroundColor(if(Utilities.darkModeActive) getColor(R.color.darkModeColor) else getColor(R.color.white))
        tabLayout.setSelectedTabIndicatorColor(if(Utilities.darkModeActive) getColor(R.color.white) else getColor(R.color.black) )

        var viewPager = findViewById<ViewPager2>(R.id.newsPager)
        viewPager.apply {
            // Unregistering first keeps the single callback instance from being registered twice
            // when this method runs again.
            unregisterOnPageChangeCallback(newsgangerPageChangeCallback)
            registerOnPageChangeCallback(newsgangerPageChangeCallback)
        }
        // A new adapter is set on every call, so the pager's pages are recreated with the current
        // settings.
        viewPager.adapter =
            ViewPagerAdapter(
                supportFragmentManager,
                lifecycle
            )

        // TabLayoutMediator calls this strategy for each position. Positions 0–3 get custom views,
        // and any other position keeps a default tab without one.
        TabLayoutMediator(
            tabLayout,
            viewPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                when (position) {
                    0 -> {
                        // Tab 0 uses custom_tab with no title text and no mode-dependent color.
                        var tabTextView: View = this.layoutInflater.inflate(R.layout.custom_tab, null)
                        tab.customView = tabTextView
                    }
                    1 -> {
                        val tabTextView: View = this.layoutInflater.inflate(R.layout.custom_text_tab, null)
                        val titleTextView : TextView = tabTextView.findViewById(R.id.txtTabTitle)
                        titleTextView.setTextColor(if(Utilities.darkModeActive) getColor(R.color.white) else getColor(R.color.black) )
                        // The typeface is loaded from assets for each tab; createFromAsset throws
                        // if the font file is missing.
                        titleTextView.setTypeface(Typeface.createFromAsset(assets, "fonts/TiemposHeadline-Bold.otf"))
                        titleTextView.text = "Dünya basınında Türkiye"
                        tab.customView = tabTextView
                    }
                    2 -> {
                        val tabTextView: View = this.layoutInflater.inflate(R.layout.custom_text_tab, null)
                        val titleTextView : TextView = tabTextView.findViewById(R.id.txtTabTitle)
                        titleTextView.setTextColor(if(Utilities.darkModeActive) getColor(R.color.white) else getColor(R.color.black) )
                        titleTextView.setTypeface(Typeface.createFromAsset(assets, "fonts/TiemposHeadline-Bold.otf"))
                        titleTextView.text = "Dünya'dan Manşetler"
                        tab.customView = tabTextView
                    }
                    3 -> {
                        val tabTextView: View = this.layoutInflater.inflate(R.layout.custom_text_tab, null)
                        val titleTextView : TextView = tabTextView.findViewById(R.id.txtTabTitle)
                        titleTextView.setTextColor(if(Utilities.darkModeActive) getColor(R.color.white) else getColor(R.color.black) )
                        titleTextView.setTypeface(Typeface.createFromAsset(assets, "fonts/TiemposHeadline-Bold.otf"))
                        titleTextView.text = "Yerel Basın"
                        tab.customView = tabTextView
                    }
                }
            }
        ).attach()
    }

    /**
     * Only writes a debug log line; the uri is not used.
     */
    override fun onFragmentInteraction(uri: Uri) {
        Log.d("MainActivity", "güneş")
    }

    override fun onFragmentLoginInteraction(user : LoginModel?) {
        var btnNewspapers = findViewById<Button>(R.id.btnNewspapers)
        var txtNewspapersHeader = findViewById<TextView>(R.id.txtNewspapersHeader)
        // A null user, null rights or false right all collapse to false through ?: false. In that
        // case the newspapers header and button become INVISIBLE and keep their space.
        txtNewspapersHeader.visibility = if(user?.rights?.nationalPubRight ?: false) View.VISIBLE else View.INVISIBLE
        btnNewspapers.visibility =  if(user?.rights?.nationalPubRight ?: false) View.VISIBLE else View.INVISIBLE

        var btnAgencies = findViewById<Button>(R.id.btnAgencies)
        // Unlike the newspapers entry, agencies becomes GONE without the right, so its space
        // collapses.
        btnAgencies.visibility = if(user?.rights?.foreignAgencyRight ?: false) View.VISIBLE else View.GONE

        // The login container is shown whenever this callback runs, whatever rights the user has.
        loginContainer?.visibility = View.VISIBLE
        txtName?.text = user?.name + " " + user?.surname
    }

    /**
     * Called by the dark mode and list type buttons: every list fragment redraws with the new
     * settings.
     */
    fun refreshListViews() {
        // Checked one by one: a pager that refreshes first can remove the pages after it.
        supportFragmentManager.fragments.asSequence().filter { it.view != null }.forEach {
            // Fragments of any other type, such as DailyNewspaperFragment, fall through the when
            // untouched. Fragments without a created view were already dropped by the filter.
            when (it) {
                is TurkceNewsFragment -> it.refreshListViews()
                is DisNewsFragment -> it.refreshListViews()
                is MansetNewsFragment -> it.refreshListViews()
                is YerelNewsFragment -> it.refreshListViews()
                is DesMainFragment -> it.refreshListViews()
                is DesItemFragment -> it.refreshListViews()
            }
        }
    }

    private fun adapterOnClick(news: NewsModel) {

    }
}
