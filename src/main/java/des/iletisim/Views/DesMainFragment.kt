/*
 * A news fragment that switches one screen between a login form, a search-tips panel, a paged news
 * list, a newspaper grid and a tabbed pager by toggling container visibility. onCreate keeps the
 * arguments and the application context, and onStart wires the search box. checkUser reads the
 * stored user, and configureLoginViews either shows the form or signs in again through fetchUsers.
 * fetchNews and fetchPagerItems launch IO coroutines through the *Job helpers, while loadNews,
 * setViewPager and loadNewsPapersData turn the stored newsList and pagerItems into views.
 * desNewsType, limit, totalcount, isLoading and currentPosition carry state between these calls,
 * and the scroll listener uses them to request larger pages.
 */
package des.iletisim.Views

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.KeyEvent
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.view.inputmethod.InputMethodManager
import android.webkit.WebView
import android.widget.Button
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import androidx.viewpager2.widget.ViewPager2

import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator

import des.iletisim.ApiBuilder
import des.iletisim.ApiService
import des.iletisim.Models.DesNewsModel
import des.iletisim.Models.LoginModel
import des.iletisim.Models.PagerItemModel
import des.iletisim.Models.PagerItems
import des.iletisim.R
import des.iletisim.Utilities

import java.io.Serializable
import java.net.ConnectException
import java.net.SocketTimeoutException
import java.util.ArrayList

import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import okhttp3.Headers

import retrofit2.Response

/**
 * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * Top-level, so every instance's onCreate overwrites it; fetchNews reads it with !! for saved
 * news, so onCreate must have run with an attached context first.
 */
var applicationContext: Context? = null
var customGlobalHeaders: Headers? = null

/**
 * Created once, when this file's top-level properties are first initialized.
 */
val apiBuilder: ApiService = ApiBuilder.getDesNewsService()

/**
 * The host activity must implement OnFragmentInteractionListener, or onAttach throws before any
 * view exists.
 */
class DesMainFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    var listener: OnFragmentInteractionListener? = null
    var newsList: ArrayList<DesNewsModel>? = null
    var recyclerView: RecyclerView? = null
    var pagerContainer: ConstraintLayout? = null
    var errorContainer: ConstraintLayout? = null
    var btnMenu: Button? = null
    var btnSelectListType: Button? = null
    var btnFilter: Button? = null
    var pagerItems: PagerItems? = null
    var customHeaders: Headers? = null
    // Set true when the list hits its bottom and set false again in loadNews a second after a list
    // is shown; while true, the scroll listener requests no further page.
    var isLoading = false
    var offset: Int = 0
    var totalcount: Int = 0
    // Number of items requested; starts at 20, is reset to 20 by every fetch that shows loading,
    // and grows by 20 per scroll-to-bottom until it reaches totalcount.
    var limit: Int = 20
    // Decides which list or pager is built, which tab source setViewPager reads, and which path
    // refreshListViews takes.
    var desNewsType: DesNewsType = DesNewsType.LastMinnute
    var keywordIDS: String? = null
    var FILTER_ACTIVITY_REQUEST_CODE = 0
    // Last selected pager page; setViewPager jumps back to it after rebuilding, and
    // fetchPagerItems resets it to 0 for a new tab set.
    var currentPosition = 0
    var user: LoginModel? = null
    var searchKeyword = ""
    var edtSearch: EditText? = null
    var mDrawer: DrawerLayout? = null
    var scrolldx: Float = 0F
    var scrolldy: Float = 0F

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
        // Keeps the application context rather than the activity, in the shared top-level
        // property.
        applicationContext = context?.applicationContext
    }

    override fun onStart() {
        super.onStart()
        // onStart runs every time the fragment becomes visible, so these listeners and the
        // background colour are set again; each set replaces the previous listener.
        configureSearchViews()
        configureViews()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            FILTER_ACTIVITY_REQUEST_CODE -> {
                // Only an OK result reloads the tabs; the current desNewsType is passed back so
                // the type stays the same while currentPosition drops to 0.
                if (resultCode == Activity.RESULT_OK) {
                    fetchPagerItems(desNewsType)
                }
            }
        }
    }

    override fun onResume() {
        super.onResume()
        configureButtonViews()
    }

    fun configureViews() {
        // Uses view!! and context!!, so it may only run between onCreateView and onDestroyView
        // while attached, as it does from onStart.
        view!!.findViewById<ConstraintLayout>(R.id.newsContainer).setBackgroundColor(
            if (Utilities.darkModeActive) context!!.getColor(R.color.darkModeColor) else context!!.getColor(
                R.color.white
            )
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_des_main, container, false)
    }

    fun checkUser() {
        // The loading started here is ended by the stopLoading at the end of configureLoginViews.
        startLoading()
        user = Utilities.getUser(context!!)
        configureLoginViews()
    }

    fun configureSearchViews() {
        edtSearch = view!!.findViewById(R.id.edtSearch)
        edtSearch?.setOnEditorActionListener(object : TextView.OnEditorActionListener {
            override fun onEditorAction(v: TextView?, actionId: Int, event: KeyEvent?): Boolean {
                // Only the keyboard's search action runs the query; returning false for other
                // actions leaves them to default handling.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    getSearchQueryResults()
                    return true
                }
                return false
            }
        })
        view!!.findViewById<ImageView>(R.id.imgMenuSearch).setOnClickListener(object :
            View.OnClickListener {
            override fun onClick(v: View?) {
                getSearchQueryResults()
            }
        })
    }

    fun hideKeyboard(v: View) {
        val imm = v.context
            .getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(v.windowToken, 0)
    }

    fun getSearchQueryResults() {
        // fetchNews takes no keyword argument, so the search path reads the query from this field.
        searchKeyword = edtSearch?.text.toString()
        Log.d("query", searchKeyword)
        hideKeyboard(edtSearch!!)
        fetchNews(DesNewsType.Search)
    }

    fun configureButtonViews() {
        // Same logged-in test as configureLoginViews: a user object with a non-null email.
        if (user != null && user?.email != null) {
            btnMenu?.visibility = View.VISIBLE
            btnSelectListType?.visibility = View.VISIBLE
        } else {
            btnMenu?.visibility = View.INVISIBLE
            btnSelectListType?.visibility = View.INVISIBLE
        }
    }

    fun configureLoginViews() {
        val webViewTips = view!!.findViewById<WebView>(R.id.webviewSearchTips)
        webViewTips.loadUrl(
            if (Utilities.darkModeActive) "file:///android_asset/ipucu/arama_ipuclari.html"
            else "file:///android_asset/ipucu/arama_ipuclari_light.html"
        )
        // Keeps the tips page from scrolling
        webViewTips.setOnTouchListener { _, event -> event.action == MotionEvent.ACTION_MOVE }
        val loginLayout = view?.findViewById<ConstraintLayout>(R.id.loginContainer)
        val gangerItemsContainerLayout =
            view?.findViewById<ConstraintLayout>(R.id.gangerItemsContainer)
        val searchLayout = view?.findViewById<ConstraintLayout>(R.id.searchContainer)
        // No stored user or no email: the login form is shown and the menu buttons, pager area and
        // search panel are hidden.
        if (user == null || user?.email == null) {
            loginLayout?.visibility = View.VISIBLE
            btnMenu?.visibility = View.INVISIBLE
            btnSelectListType?.visibility = View.INVISIBLE
            gangerItemsContainerLayout?.visibility = View.GONE
            searchLayout?.visibility = View.GONE
            val btnLogin = view!!.findViewById<Button>(R.id.btnLogin)
            val txtUser = view!!.findViewById<EditText>(R.id.txtMail)
            val txtPassword = view!!.findViewById<EditText>(R.id.txtPassword)
            btnLogin.setOnClickListener(object : View.OnClickListener {
                override fun onClick(v: View?) {
                    // Both fields must be non-empty, otherwise only a toast appears and no request
                    // is made; fromLogin = true marks a sign-in from the form.
                    if (txtUser.text.isNotEmpty() && txtPassword.text.isNotEmpty())
                        fetchUsers(txtUser.text.toString(), txtPassword.text.toString(), true)
                    else {
                        Toast.makeText(
                            context,
                            "Lütfen, kullanıcı adı ve şifrenizi kontrol ediniz.",
                            Toast.LENGTH_LONG
                        ).show()
                    }
                }
            })
        } else {
            errorContainer?.visibility = View.INVISIBLE
            loginLayout?.visibility = View.INVISIBLE
            btnMenu?.visibility = View.VISIBLE
            btnSelectListType?.visibility = View.VISIBLE
            gangerItemsContainerLayout?.visibility = View.VISIBLE
            searchLayout?.visibility = View.GONE
            // Signs in again with the saved credentials; the !! on password throws if a stored
            // user has an email but no password.
            fetchUsers(user?.email!!, user?.password!!)
        }
        // Runs as soon as fetchUsers has launched its coroutine, not when the sign-in finishes,
        // because fetchUsers returns right after launch.
        stopLoading()
    }

    // Used after a sign-in: hides the form, shows the pager area and starts the latest-news list.
    fun configureLoginUser() {
        val loginLayout = view!!.findViewById<ConstraintLayout>(R.id.loginContainer)
        loginLayout?.visibility = View.INVISIBLE
        view?.findViewById<ConstraintLayout>(R.id.gangerItemsContainer)?.visibility = View.VISIBLE
        startLoading()
        fetchNews(DesNewsType.LastMinnute)
    }

    private fun fetchUsers(username: String, password: String, fromLogin: Boolean = false) {
        // Each call builds a fresh scope on the IO dispatcher, so the job is not cancelled with
        // the fragment; uncaught exceptions go to the handler built with this fragment.
        CoroutineScope(Dispatchers.IO + FetchUsersExceptionHandler(CoroutineExceptionHandler, this)).launch {
            fetchUsersJob(this@DesMainFragment, username, password)
        }
    }

    // Records the selected page so a later setViewPager can return to it.
    var newsgangerPageChangeCallback: ViewPager2.OnPageChangeCallback = object : ViewPager2.OnPageChangeCallback() {
        override fun onPageSelected(position: Int) {
            currentPosition = position
        }
    }

    fun setViewPager() {
        startLoading()
        errorContainer?.visibility = View.INVISIBLE
        recyclerView?.visibility = View.INVISIBLE
        pagerContainer?.visibility = View.VISIBLE
        val tabLayout = view!!.findViewById<TabLayout>(R.id.des_tab_layout)
        tabLayout.setBackgroundColor(
            if (Utilities.darkModeActive) context!!.getColor(R.color.darkModeColor)
            else context!!.getColor(R.color.white)
        )
        tabLayout.setSelectedTabIndicatorColor(
            if (Utilities.darkModeActive) context!!.getColor(R.color.white)
            else context!!.getColor(R.color.black)
        )
        // Tab source by type: Bulletins use entities, Agencies sources, Kisisellestirme filters;
        // any other type gives a null list to the adapter.
        val pagerItemList = when (desNewsType) {
            DesNewsType.Bulletins -> pagerItems?.entities
            DesNewsType.Agencies -> pagerItems?.sources
            DesNewsType.Kisisellestirme -> pagerItems?.filters
            else -> null
        }
        val desNewsPager = view!!.findViewById<ViewPager2>(R.id.desNewsPager)
        // Unregistering first keeps a rebuild from adding the same callback twice.
        desNewsPager.unregisterOnPageChangeCallback(newsgangerPageChangeCallback)
        desNewsPager.registerOnPageChangeCallback(newsgangerPageChangeCallback)
        // A new adapter is built on every call from the activity's fragment manager, this
        // fragment's lifecycle, the tab list and the type.
        desNewsPager.adapter =
            DesViewPagerAdapter(activity?.supportFragmentManager!!, lifecycle, pagerItemList,desNewsType)
        // Each tab title reads the same list by position, with "Other" when the list or name is
        // null; for Kisisellestirme the filter button is also made visible while tabs are built.
        TabLayoutMediator(
            tabLayout,
            desNewsPager,
            TabLayoutMediator.TabConfigurationStrategy { tab, position ->
                val tabView = layoutInflater.inflate(R.layout.custom_text_tab, null)
                val tabTitle = tabView.findViewById<TextView>(R.id.txtTabTitle)
                tabTitle.setTextColor(
                    if (Utilities.darkModeActive) context!!.getColor(R.color.white)
                    else context!!.getColor(R.color.black)
                )
                when (desNewsType) {
                    DesNewsType.Bulletins -> {
                        tabTitle.text = pagerItems?.entities?.get(position)?.name ?: "Other"
                    }
                    DesNewsType.Agencies -> {
                        tabTitle.text = pagerItems?.sources?.get(position)?.name ?: "Other"
                    }
                    DesNewsType.Kisisellestirme -> {
                        btnFilter?.visibility = View.VISIBLE
                        tabTitle.text = pagerItems?.filters?.get(position)?.name ?: "Other"
                    }
                    else -> {
                    }
                }
                tab.customView = tabView
            }).attach()
        // false jumps straight to the saved page without a smooth scroll.
        desNewsPager.setCurrentItem(currentPosition, false)
        stopLoading()
    }

    // Stores the new type and hides the list, filter button and search panel before launching the
    // request on IO; errors go to fetchPagerItemsExceptionHandler.
    fun fetchPagerItems(desNewsType: DesNewsType) {
        currentPosition = 0
        this.desNewsType = desNewsType
        startLoading()
        errorContainer?.visibility = View.INVISIBLE
        recyclerView?.visibility = View.INVISIBLE
        btnFilter?.visibility = View.GONE
        val searchLayout = view!!.findViewById<ConstraintLayout>(R.id.searchContainer)
        searchLayout?.visibility = View.INVISIBLE
        CoroutineScope(Dispatchers.IO + fetchPagerItemsExceptionHandler(this)).launch {
            fetchPagerItemsJob(this@DesMainFragment, desNewsType)
        }
    }

    suspend fun fetchPagerItemsCustom(newsCall: Response<*>?) {
        // The response argument is not read; the tabs come from fetchCustomizations.
        handlePagerItems(DesNewsType.Kisisellestirme, fetchCustomizations())
    }

    fun showPagerItems(newsCall: Response<*>?) {
        // Kisisellestirme's tabs come from fetchPagerItemsCustom; no request is made for it here.
        if (newsCall == null && desNewsType == DesNewsType.Kisisellestirme) return
        // Unchecked cast: the response body is taken to be PagerItems.
        handlePagerItems(desNewsType, newsCall as Response<PagerItems>?)
    }

    fun loadNewsPapersData() {
        // A null gazete list counts as size 0, so both null and empty show the error container.
        if ((pagerItems?.gazete?.size ?: 0) > 0) {
            val newspaperAdapter = DesNewspaperAdapter { gazete, position ->
                desAdapterOnClick(
                    gazete,
                    position
                )
            }
            recyclerView?.adapter = newspaperAdapter
            newspaperAdapter.submitList(pagerItems?.gazete as MutableList<PagerItemModel>)
            val searchLayout = view!!.findViewById<ConstraintLayout>(R.id.searchContainer)
            val loginLayout = view!!.findViewById<ConstraintLayout>(R.id.loginContainer)
            recyclerView?.visibility = View.VISIBLE
            searchLayout.visibility = View.INVISIBLE
            loginLayout.visibility = View.INVISIBLE
            pagerContainer?.visibility = View.INVISIBLE
            errorContainer?.visibility = View.INVISIBLE
            stopLoading()
        } else {
            errorContainer?.visibility = View.VISIBLE
            stopLoading()
        }
    }

    // Only switches the screen to the search panel and hides the rest; neither argument is read
    // here.
    fun fetchSearchNews(desNewsType: DesNewsType, keyword: String) {
        val searchLayout = view!!.findViewById<ConstraintLayout>(R.id.searchContainer)
        val loginLayout = view!!.findViewById<ConstraintLayout>(R.id.loginContainer)
        searchLayout.visibility = View.VISIBLE
        loginLayout.visibility = View.INVISIBLE
        recyclerView?.visibility = View.INVISIBLE
        pagerContainer?.visibility = View.INVISIBLE
        errorContainer?.visibility = View.INVISIBLE
        btnFilter?.visibility = View.GONE
    }

    fun fetchNews(desNewsType: DesNewsType, keywordIds: String? = null, showLoading: Boolean = true) {
        if (showLoading){
            // A fresh load resets the page size to 20; paged loads (showLoading = false) keep the
            // grown limit so the next request asks for more items.
            limit = 20
            startLoading()
        }
        this.keywordIDS = keywordIds
        this.desNewsType = desNewsType
        btnFilter?.visibility = View.GONE
        // A fresh load hides the list; a paged load keeps its current visibility so the shown
        // items stay on screen while the bigger page loads.
        recyclerView?.visibility = if (showLoading) View.INVISIBLE else recyclerView?.visibility ?: View.VISIBLE
        errorContainer?.visibility = View.INVISIBLE
        val searchLayout = view!!.findViewById<ConstraintLayout>(R.id.searchContainer)
        searchLayout?.visibility = View.INVISIBLE
        // Saved news come from local storage and are shown at once; every other type is requested
        // on IO.
        if (desNewsType == DesNewsType.SavedNews) {
            newsList = Utilities.getSavedNews(applicationContext!!)
            loadNews()
        } else {
            CoroutineScope(Dispatchers.IO + fetchNewsExceptionHandler(this)).launch {
                fetchNewsJob(desNewsType)
            }
        }
    }

    // Hides the pager and error views, reconfigures the list and submits newsList to a new
    // adapter, which starts at the top.
    fun loadNews() {
        stopLoading()
        recyclerView?.visibility = View.VISIBLE
        pagerContainer?.visibility = View.INVISIBLE
        errorContainer?.visibility = View.INVISIBLE
        configureRecyclerView()
        val adapter = DesNewsAdapter { news, position ->
            adapterOnClick(
                news,
                position
            )
        }
        recyclerView?.adapter = adapter
        adapter.submitList(newsList as MutableList<DesNewsModel>)
        // After one second on Main, scrolls back near where the previous page ended: limit 20
        // gives position 2, limit 40 gives 22; only then is isLoading cleared so the next page can
        // be asked for.
        CoroutineScope(Dispatchers.Main).launch {
            delay(1000)
            recyclerView?.scrollToPosition(limit - 18)
            isLoading = false
        }
    }

    fun addScrollEventListener() {
        // Each list load comes here again, so the listener of the previous load is removed.
        recyclerView?.clearOnScrollListeners()
        recyclerView?.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // The newspapers grid has no further pages.
                if (!recyclerView.canScrollVertically(1) && !isLoading && desNewsType != DesNewsType.Newspapers) {
                    // The value stored here is not read in the code shown.
                    scrolldy = recyclerView.scaleY
                    isLoading = true
                    // Once limit equals totalcount nothing more is fetched and isLoading stays
                    // true, so further scrolling requests nothing.
                    if (limit == totalcount) {

                    } else {
                        // Worked example with totalcount 45: 20 becomes 40, then 60 is not below
                        // 45 so limit becomes 45, and the next bottom reach stops at the check
                        // above.
                        if (limit + 20 < totalcount)
                            limit += 20
                        else limit = totalcount
                        fetchNews(desNewsType, keywordIDS, showLoading = false)
                    }
                }
            }
        })
    }

    // Looks the views up again on each call and re-adds the scroll listener, so it can follow a
    // rebuild of the view.
    fun configureRecyclerView(refresh: Boolean = false) {
        recyclerView = view!!.findViewById<RecyclerView>(R.id.newsList)
        addScrollEventListener()
        pagerContainer = view!!.findViewById(R.id.pagerContainer)
        errorContainer = view!!.findViewById(R.id.errorContainer)
        btnFilter = view!!.findViewById(R.id.btnFilter)
        configureFilterButton(btnFilter, this)
        recyclerView?.layoutManager =
            StaggeredGridLayoutManager(Utilities.columnCount, StaggeredGridLayoutManager.VERTICAL)
        // Drops the old decoration at index 0 so repeated calls keep one spacing decoration
        // instead of stacking them.
        if (recyclerView!!.itemDecorationCount > 0) {
            recyclerView?.removeItemDecorationAt(0)
        }
        recyclerView?.addItemDecoration(
            GridSpacingItemDecoration(
                Utilities.columnCount,
                20,
                20
            )
        )
    }

    // Pager types rebuild the tabbed pager; every other type reconfigures the list. Then the tips
    // page and title colour are reloaded for the current dark-mode setting.
    fun refreshListViews() {
        startLoading()
        when {
            desNewsType == DesNewsType.Bulletins || desNewsType == DesNewsType.Kisisellestirme || desNewsType == DesNewsType.Agencies -> {
                setViewPager()
            }
            else -> {
                GlobalScope.launch(block = {
                    withContext(Dispatchers.Main) {
                        recyclerView?.invalidate()
                    }
                })
                configureRecyclerView(true)
                recyclerView?.invalidate()
            }
        }
        val webViewSearchTips = view!!.findViewById<WebView>(R.id.webviewSearchTips)
        webViewSearchTips.loadUrl(
            if (Utilities.darkModeActive) "file:///android_asset/ipucu/arama_ipuclari.html"
            else "file:///android_asset/ipucu/arama_ipuclari_light.html"
        )
        val txtSearchTipTitle = view!!.findViewById<TextView>(R.id.txtSearchTipTitle)
        txtSearchTipTitle.setTextColor(
            if (Utilities.darkModeActive) resources.getColor(R.color.white) else resources.getColor(R.color.black)
        )
        // Runs refreshListViewsAfterPause in GlobalScope, so it outlives this fragment.
        GlobalScope.launch { refreshListViewsAfterPause() }
    }

    fun refreshListViewsOnMain() {
        // Delegates to refreshListViewsStop with this fragment.
        refreshListViewsStop(this)
    }

    private fun adapterOnClick(news: DesNewsModel, position: Int) {
        val intent = Intent(context, NewsDetailActivity::class.java)
        // Sends the whole list and the tapped index, so the detail screen gets every item; the
        // list must be Serializable for the extra.
        intent.putExtra("desNewsList", newsList as Serializable)
        intent.putExtra("index", position)
        startActivity(intent)
    }

    private fun desAdapterOnClick(gazete: PagerItemModel, position: Int) {
        readNewspaper(gazete)
    }
    fun readNewspaper(gazete:PagerItemModel){
        // Opens the reader only when right is true; a null right counts as false and a null id is
        // sent as 0.
        if (gazete.right ?: false){
            val intent = Intent(context, ReaderActivity::class.java)
            intent.putExtra("newspaperId", gazete.id ?: 0)
            startActivity(intent)
        }
        else {
            Toast.makeText(context,"Bir hata oluştu. Lütfen, tekrar deneyiniz.",Toast.LENGTH_LONG).show()
        }
    }
    fun onError(message: String) {
        // Switches to Main so it can be called from an IO coroutine; it shows the error container
        // and hides the list.
        GlobalScope.launch {
            withContext(Dispatchers.Main) {
                errorContainer?.visibility = View.VISIBLE
                recyclerView?.visibility = View.INVISIBLE
                stopLoading()
            }
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // Thrown during attach, so a host that does not implement the interface fails at once.
            throw RuntimeException("$context must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
        fun onFragmentLoginInteraction(user: LoginModel?)
    }

    companion object {
        /**
         * Puts both strings in the arguments Bundle, which onCreate reads back into param1 and
         * param2.
         */
        @JvmStatic fun newInstance(param1: String, param2: String) =
            DesMainFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
