/*
 * Shows the foreign-press news in a staggered grid, loaded through DisNewsVM. onStart fetches only
 * while the ViewModel has no list. The loading observer then either builds a NewsAdapter and
 * submits the list or only hides the spinner. A tap opens NewsDetailActivity with the whole list
 * and the tapped index. refreshListViews rebuilds the layout manager and the spacing and repaints
 * the background, so it re-reads Utilities.columnCount and Utilities.darkModeActive.
 */
package des.iletisim.Views

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import des.iletisim.Models.NewsModel
import des.iletisim.R
import des.iletisim.Utilities
import des.iletisim.ViewModels.DisNewsVM

/**
 * Home pager tab 1: "Dünya basınında Türkiye", the foreign-press news.
 */
class DisNewsFragment : BaseFragment() {
    private var listener: OnFragmentInteractionListener? = null
    var recyclerView: RecyclerView? = null
    private var disNewsVM: DisNewsVM? = null

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.fragment_dis_news, container, false)
    }

    override fun onStart() {
        super.onStart()
        // disNewsVM is null until getDisNews runs, so the first onStart always fetches. A failed
        // fetch leaves the value null, so the next onStart tries again. Once a list has arrived,
        // later starts skip the fetch.
        if (disNewsVM?.disNewsList?.value == null) {
            getDisNews()
            configureViews()
        }
        configureRecyclerView()
    }

    fun refreshListViews() {
        configureRecyclerView(true)
        configureViews()
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    fun configureViews() {
        view!!.findViewById<ConstraintLayout>(R.id.disFragment).setBackgroundColor(
            context!!.getColor(if (Utilities.darkModeActive) R.color.darkModeColor else R.color.white))
    }

    fun configureRecyclerView(refresh: Boolean = false) {
        // When the list is already filled, the existing layout manager and decoration stay unless
        // refresh is true.
        if (disNewsVM?.disNewsList?.value.isNullOrEmpty() || refresh) {
            recyclerView = view!!.findViewById(R.id.newsList)
            recyclerView?.layoutManager = StaggeredGridLayoutManager(Utilities.columnCount, StaggeredGridLayoutManager.VERTICAL)
            // Index 0 is removed before a new decoration is added, so repeated calls don't stack
            // the spacing.
            if (recyclerView!!.itemDecorationCount > 0) {
                recyclerView?.removeItemDecorationAt(0)
            }
            recyclerView?.addItemDecoration(GridSpacingItemDecoration(Utilities.columnCount, 20, 20))
        }
    }

    fun getDisNews() {
        startLoading()
        // ViewModelProviders.of(this) returns the same DisNewsVM for this fragment while its owner
        // lives, including across configuration changes.
        disNewsVM = ViewModelProviders.of(this).get(DisNewsVM::class.java)
        setObserver()
        disNewsVM?.refresh()
    }

    fun loadDisNewsData() {
        val adapter = NewsAdapter { news: NewsModel, position: Int -> adapterOnClick(news, position) }
        recyclerView?.adapter = adapter
        // The cast needs a set list; this method is reached only from the observer after it has
        // seen a non-empty list.
        adapter.submitList(disNewsVM?.disNewsList?.value as MutableList<NewsModel>)
        stopLoading()
    }

    private fun adapterOnClick(news: NewsModel, position: Int) {
        val intent = Intent(context, NewsDetailActivity::class.java)
        // The whole list goes as a Serializable extra, so the detail screen can page through it
        // starting at index.
        intent.putExtra("newsList", disNewsVM?.disNews?.value as java.io.Serializable)
        intent.putExtra("index", position)
        startActivity(intent)
    }

    private fun setObserver() {
        disNewsVM?.loading?.observe(this, Observer {
            // Only the false event matters: fetchList sets it after the list is stored, or after a
            // failed call that left the list as it was.
            if (it == false) {
                if (!disNewsVM?.disNews?.value.isNullOrEmpty()) loadDisNewsData() else stopLoading()
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host that doesn't implement the interface throws at once.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
