/*
 * Shows one page of news in a staggered grid and opens a detail screen when an item is tapped. On
 * every onStart the list is configured, then fetchNews hides it, shows the loading state, requests
 * a page on the IO dispatcher chosen by desNewsType, and switches to the main thread to fill the
 * list through loadNews or to show an error toast. A tap hands the whole newsList and the tapped
 * position to NewsDetailActivity. The context the fragment attaches to must implement
 * OnFragmentInteractionListener, or attaching throws.
 */
package des.iletisim.Views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import des.iletisim.R
import des.iletisim.Utilities
import des.iletisim.Models.DesNewsBodyModel
import des.iletisim.Models.DesNewsModel
import des.iletisim.Models.PagerItemModel
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import retrofit2.Response
import java.io.Serializable

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class DesItemFragment : BaseFragment() {

    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * With these defaults each request asks for 20 items starting at 0; nothing here changes
     * either value between requests.
     */
    var offset: Int = 0
    var limit: Int = 20
    /**
     * When this is null the request is sent with id 0.
     */
    var pagerItem: PagerItemModel? = null
    var desNewsType: DesNewsType = DesNewsType.Bulletins
    var newsList: ArrayList<DesNewsModel>? = null
    var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?,
                              savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_des_item, container, false)
    }

    override fun onStart() {
        super.onStart()
        configureRecyclerView()
        // Runs on every onStart, so returning to this fragment reloads the page from the server.
        fetchNews(desNewsType)
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    fun fetchNews(desNewsType: DesNewsType) {
        startLoading()
        // Must run while the fragment's view exists, since view!! throws otherwise.
        recyclerView = view!!.findViewById(R.id.newsList)
        recyclerView?.visibility = View.INVISIBLE

        // A failed request ends like an unsuccessful response, on the main thread.
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            CoroutineScope(Dispatchers.Main).launch {
                stopLoading()
                recyclerView?.visibility = View.VISIBLE
                onError("Exception handled: ${exception.localizedMessage}")
            }
        }

        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val response: Response<DesNewsBodyModel>? = when(desNewsType) {
                // All three branches send the same offset, limit and id; only the endpoint
                // differs.
                DesNewsType.Agencies -> apiBuilder.getAgencyNews(offset, limit, pagerItem?.id ?: 0, true)
                DesNewsType.Bulletins -> apiBuilder.getBulletinNews(offset, limit, pagerItem?.id ?: 0, true)
                DesNewsType.Kisisellestirme -> apiBuilder.getCustomizationsNews(offset, limit, pagerItem?.id ?: 0, true)
                else -> null
            }

            withContext(Dispatchers.Main) {
                if (response?.isSuccessful == true) {
                    val newsBody = response.body()

                    newsBody?.news?.let {
                        newsList = it
                        loadNews()
                    }
                } else {
                    stopLoading()
                    recyclerView?.visibility = View.VISIBLE
                    onError("Bir hata oluştu. Lütfen, tekrar deneyiniz.")
                }
            }
        }
    }

    private fun adapterOnClick(news: DesNewsModel, position: Int) {
        val intent = Intent(context, NewsDetailActivity::class.java)
        // The full list is passed instead of the single item, so the detail screen gets every
        // loaded item and starts at the tapped index.
        intent.putExtra("desNewsList", newsList as Serializable)
        intent.putExtra("index", position)
        startActivity(intent)
    }

    fun configureRecyclerView(refresh: Boolean = false) {
        recyclerView = view!!.findViewById(R.id.newsList)
        recyclerView?.layoutManager = StaggeredGridLayoutManager(Utilities.columnCount, StaggeredGridLayoutManager.VERTICAL)

        // Only one spacing decoration is kept, so calling this again does not add up the spacing.
        if (recyclerView!!.itemDecorationCount > 0) {
            recyclerView?.removeItemDecorationAt(0)
        }

        // Spacing of 20 on both axes, laid out for the same column count as the layout manager.
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(Utilities.columnCount, 20, 20))
    }

    /**
     * Rebuilds the layout manager and spacing from the current Utilities.columnCount, then redraws
     * the items the adapter already holds.
     */
    fun refreshListViews() {
        configureRecyclerView(true)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    fun loadNews() {
        stopLoading()

        recyclerView?.visibility = View.VISIBLE
        // A new adapter is made on each load, so any earlier adapter and its list are replaced.
        val adapter = DesNewsAdapter { news, position -> adapterOnClick(news, position) }

        recyclerView?.adapter = adapter
        // newsList is an ArrayList, so the cast to MutableList holds once a response has set it.
        adapter.submitList(newsList as MutableList<DesNewsModel>)
    }

    fun onError(message: String) {
        Toast.makeText(context, "Bir hata oluştu. Lütfen, tekrar deneyiniz.", Toast.LENGTH_LONG).show()
    }

    override fun onDetach() {
        super.onDetach()
        // Dropping the reference keeps the fragment from holding the detached context.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DesItemFragment().apply {
                // Storing the values in arguments lets them come back when the system recreates
                // the fragment; onCreate reads them back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
