/*
 * Shows a staggered grid of news built from three view models, interleaving their lists one item
 * from each in turn. On the first start it gets the three view models, observes their loading
 * flags and triggers a refresh on each. Each flag turning false calls loadNewsData, which builds
 * only once all three report false. The merged list backs a fresh NewsAdapter and is passed whole
 * to the detail screen on a tap. refreshListViews reapplies the background colour and grid from
 * Utilities.darkModeActive and Utilities.columnCount.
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
import androidx.fragment.app.Fragment
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.StaggeredGridLayoutManager

import des.iletisim.Models.NewsModel
import des.iletisim.R
import des.iletisim.Utilities
import des.iletisim.ViewModels.DisNewsVM
import des.iletisim.ViewModels.TurkceNewsVM
import des.iletisim.ViewModels.YerelNewsVM

import kotlin.math.max

/**
 * A simple [Fragment] subclass.
 * Use the [TurkceNewsFragment.newInstance] factory method to
 * create an instance of this fragment.
 */
class TurkceNewsFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    private var turkceNewsVM: TurkceNewsVM? = null
    private var disNewsVM: DisNewsVM? = null
    private var yerelNewsVM: YerelNewsVM? = null
    var recyclerView: RecyclerView? = null
    /**
     * Holds the merged list that feeds both the adapter and the detail intent. It stays empty
     * until the first build, and onStart and configureRecyclerView test whether it is empty to
     * decide whether to set up again.
     */
    private var newsList = ArrayList<NewsModel>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_turkce_news, container, false)
    }

    override fun onStart() {
        super.onStart()

        // Fetching and colouring happen only while nothing has been built, so returning to this
        // tab reuses the list already merged.
        if(newsList.size == 0) {
            getTurkceNews()
            configureViews()
        }
        // Once the list is filled and refresh is false, this call changes nothing, and the grid
        // set up earlier stays in place.
        configureRecyclerView()
    }

    /**
     * Forces the grid setup even when the list is filled, so new Utilities.columnCount or
     * Utilities.darkModeActive values take effect, then redraws every item.
     */
    fun refreshListViews(){
        configureViews()
        configureRecyclerView(true)
        recyclerView?.adapter?.notifyDataSetChanged()
    }

    fun configureViews(){
        // The view!! and context!! calls require the view to exist and the fragment to be
        // attached, so call this only after onCreateView and before the view is destroyed.
        view!!.findViewById<ConstraintLayout>(R.id.turkceFragment).setBackgroundColor(
            context!!.getColor(if (Utilities.darkModeActive) R.color.darkModeColor else R.color.white))
    }

    fun configureRecyclerView(refresh: Boolean = false){
        if(newsList.size == 0 || refresh) {
            recyclerView = view!!.findViewById(R.id.newsList)
            recyclerView?.layoutManager = StaggeredGridLayoutManager(Utilities.columnCount, StaggeredGridLayoutManager.VERTICAL)
            // The spacing decoration is always inserted at index 0, so removing index 0 first
            // keeps exactly one and stops repeated refreshes from stacking spacing.
            if(recyclerView!!.itemDecorationCount > 0) {
                recyclerView?.removeItemDecorationAt(0)
            }
            recyclerView?.addItemDecoration(
                GridSpacingItemDecoration(
                    Utilities.columnCount,
                    20,
                    20
                )
            , 0)
        }
    }

    fun getTurkceNews(){
        startLoading()
        // ViewModelProviders.of(this) scopes the view models to this fragment, so a later call
        // returns the same instances.
        turkceNewsVM = ViewModelProviders.of(this).get(TurkceNewsVM::class.java)
        disNewsVM = ViewModelProviders.of(this).get(DisNewsVM::class.java)
        yerelNewsVM = ViewModelProviders.of(this).get(YerelNewsVM::class.java)

        // Observers are attached before the refreshes so that the loading changes each refresh
        // causes are delivered to them.
        setObserver()
        turkceNewsVM?.refresh()
        disNewsVM?.refresh()
        yerelNewsVM?.refresh()
    }
    
    fun loadNewsData(){
        // All three flags must be false; a null view model or null flag fails the comparison and
        // skips the build. For example, if turkce is false and dis is still true, nothing happens
        // until dis also turns false.
        if(turkceNewsVM?.loading?.value == false && disNewsVM?.loading?.value == false && yerelNewsVM?.loading?.value == false) {

            val adapter = NewsAdapter { news, position ->
                adapterOnClick(news, position)
            }
            recyclerView?.adapter = adapter

            val turkceList = turkceNewsVM?.turkceNewsList?.value
            val disList = disNewsVM?.disNewsList?.value
            val yerelList = yerelNewsVM?.yerelNewsList?.value
            // Sets the loop length to the longest list, so sizes of 3, 1 and 2 give 3 rounds.
            val max = max(turkceList?.size ?: 0, max(disList?.size ?: 0, yerelList?.size ?: 0))
            // Built afresh each time, so a second build after a restart does not repeat items.
            newsList.clear()
            // Interleave the three sources item by item
            for(i in 0 until max){
                // Each list adds its item only while it still has one. With T=[t0,t1,t2], D=[d0]
                // and Y=[y0,y1], the result is t0 d0 y0 t1 y1 t2.
                if(i < (turkceList?.size ?: 0)) newsList.add(turkceList!![i])
                if(i < (disList?.size ?: 0)) newsList.add(disList!![i])
                if(i < (yerelList?.size ?: 0)) newsList.add(yerelList!![i])
            }
            // Submits a copy, so later clear and add calls on newsList do not change the list the
            // adapter holds.
            adapter.submitList(newsList.toMutableList())

            // This pairs with startLoading in getTurkceNews and is reached only when all three
            // sources have finished.
            stopLoading()
        }
    }

    private fun adapterOnClick(news: NewsModel, position: Int) {
        val intent = Intent(context, NewsDetailActivity::class.java)
        // The tapped position indexes into this list because the adapter received a copy in the
        // same order. The ArrayList is sent as a Serializable extra.
        intent.putExtra("newsList", newsList)
        intent.putExtra("index", position)
        startActivity(intent)
    }

    private fun setObserver(){
        // The three observers differ only in their source and log tag; a true value only logs.
        turkceNewsVM?.loading?.observe(this, Observer { isLoading ->
            isLoading?.let {
                if(isLoading == true) {
                    Log.d("aaaa" + isLoading, "true")
                }
                else if(isLoading == false){
                    Log.d("aaaa" + isLoading, turkceNewsVM?.turkceNews?.value?.size.toString())
                    // Each observer rebuilds on any false, so whichever source finishes last,
                    // even with an empty list, builds the list.
                    loadNewsData()
                }
            }
        })
        yerelNewsVM?.loading?.observe(this, Observer { isLoading ->
            isLoading?.let {
                if(isLoading == true) {
                    Log.d("aaaa" + isLoading, "true")
                }
                else if(isLoading == false){
                    Log.d("aaaa" + isLoading, yerelNewsVM?.yerelNews?.value?.size.toString())
                    loadNewsData()
                }
            }
        })
        disNewsVM?.loading?.observe(this, Observer { isLoading ->
            isLoading?.let {
                if(isLoading == true) {
                    Log.d("disbasin", "true")
                }
                else if(isLoading == false){
                    Log.d("disbasin", disNewsVM?.disNews?.value?.size.toString())
                    loadNewsData()
                }
            }
        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a host without this interface throws, so the fragment can only be hosted by
        // activities that implement it.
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

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        /**
         * Creates a new instance of this fragment with an empty argument bundle.
         * The parameters are not stored.
         *
         * @return A new instance of fragment TurkceNewsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            TurkceNewsFragment().apply {
                arguments = Bundle()
            }
    }
}
