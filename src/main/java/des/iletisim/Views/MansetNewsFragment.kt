/*
 * Shows MansetModel items in a staggered grid, with the data held by MansetNewsVM. On the first
 * onStart there is no view model yet, so the fragment creates one, observes its loading flag,
 * starts a refresh and sets the background colour. When loading turns false, a new MansetAdapter
 * gets mansetNewsList and the loading indicator stops. Tapping an item opens MansetDetailsActivity
 * with that item. The host activity must implement OnFragmentInteractionListener, or attaching
 * throws.
 */
package des.iletisim.Views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager
import des.iletisim.Models.MansetModel
import des.iletisim.R
import des.iletisim.Utilities
import des.iletisim.ViewModels.MansetNewsVM
import java.io.Serializable

/**
 * These keys are written by newInstance and read back in onCreate.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class MansetNewsFragment : BaseFragment() {

    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private var mansetNewsVM: MansetNewsVM? = null
    var recyclerView: RecyclerView? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            param1 = it.getString(ARG_PARAM1)
            param2 = it.getString(ARG_PARAM2)
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_manset_news, container, false)
    }

    /**
     * mansetNewsVM is null until getMansetNews runs, so the first start always fetches. A later
     * start with a loaded list skips the fetch, and configureRecyclerView then leaves the grid as
     * it is.
     */
    override fun onStart() {
        super.onStart()
        var currentNewsList = mansetNewsVM?.mansetNewsList?.value
        if (currentNewsList == null) {
            getMansetNews()
            configureViews()
        }
        configureRecyclerView()
    }

    /**
     * Passing true rebuilds the layout manager and spacing even when the list is loaded. The
     * current adapter is then redrawn and the background colour set again.
     */
    fun refreshListViews() {
        configureRecyclerView(true)
        recyclerView?.adapter?.notifyDataSetChanged()
        configureViews()
    }

    fun configureViews() {
        // view!! needs onCreateView to have finished; onStart and refreshListViews both call this
        // after it.
        var layoutYerelLayout = view!!.findViewById<ConstraintLayout>(R.id.yerelNewsFragment)
        layoutYerelLayout.setBackgroundColor(if(Utilities.darkModeActive) getContext()!!.getColor(R.color.darkModeColor) else getContext()!!.getColor(R.color.white))
    }

    fun configureRecyclerView(refresh:Boolean = false)
    {
        // Setup runs only when the list is missing or empty, or when refresh is true. With a
        // loaded list and refresh false, the existing recyclerView setup is kept.
        if (mansetNewsVM?.mansetNewsList?.value == null || mansetNewsVM?.mansetNewsList?.value?.size == 0 || refresh) {
            recyclerView = view!!.findViewById<RecyclerView>(R.id.newsList)
            recyclerView?.layoutManager = StaggeredGridLayoutManager(Utilities.columnCount, StaggeredGridLayoutManager.VERTICAL)
            // The first decoration is removed before a new one is added, so repeated calls do not
            // stack spacing.
            if (recyclerView!!.itemDecorationCount > 0) {
                recyclerView?.removeItemDecorationAt(0)
            }
            recyclerView?.addItemDecoration(GridSpacingItemDecoration(Utilities.columnCount, 20, 20))
        }
    }

    fun getMansetNews() {
        startLoading()
        // ViewModelProviders.of(this) scopes the view model to this fragment, so it returns the
        // same instance while the fragment lives.
        mansetNewsVM = ViewModelProviders.of(this).get(MansetNewsVM::class.java!!)
        // The observer is registered before refresh(), so the loading change that refresh() causes
        // is seen.
        setObserver()
        mansetNewsVM?.refresh()
    }

    fun loadMansetNewsData() {
        var newsCount = mansetNewsVM?.mansetNews?.value?.size ?: 0
        // When the count is zero, no adapter is set and only the loading indicator is stopped.
        if(newsCount > 0)
        {
            var newsAdapter = MansetAdapter { news ->
                adapterOnClick(news)
            }

            recyclerView?.adapter = newsAdapter
            // A new adapter replaces the old one on every load. The list must be a MutableList at
            // runtime, or the cast throws ClassCastException.
            newsAdapter.submitList(mansetNewsVM?.mansetNewsList?.value as MutableList<MansetModel>)
            stopLoading()
        } else stopLoading()
    }

    private fun adapterOnClick(news: MansetModel) {
        var intent = Intent(getContext(), MansetDetailsActivity::class.java)
        // MansetDetailsActivity reads the same "news" key and casts it back to MansetModel.
        intent.putExtra("news", news as Serializable)
        startActivity(intent)
    }

    private fun setObserver() {
        // The observer is tied to this fragment's lifecycle. true only logs, false loads the data,
        // and null does nothing.
        mansetNewsVM?.loading?.observe(this, Observer<Boolean>{
            if (it == true) {
                Log.d("disbasin", "true")
            } else if (it == false) {
                Log.d("disbasin", mansetNewsVM?.mansetNews?.value?.size.toString())

                loadMansetNewsData()
            }

        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            // The host activity must implement the interface; attaching to any other context fails
            // here.
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener means the fragment keeps no reference to the activity after it
        // detaches.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {

        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            MansetNewsFragment().apply {
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
