/*
 * Shows news items from YerelNewsVM in a staggered grid and opens NewsDetailActivity when one is
 * tapped. On start, if the view model holds no yerelNewsList yet, getYerelNews shows loading, gets
 * the view model, observes its loading flag and calls refresh. When loading turns false with a
 * non-empty yerelNews, loadYerelNewsData builds a NewsAdapter and submits yerelNewsList.
 * configureRecyclerView and configureViews both use view!!, so they must run only after
 * onCreateView has returned a view. refreshListViews re-applies the column count and the dark-mode
 * colour to a list that is already loaded.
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

import des.iletisim.Models.NewsModel
import des.iletisim.R
import des.iletisim.Utilities
import des.iletisim.ViewModels.YerelNewsVM

private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

class YerelNewsFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    var recyclerView: RecyclerView? = null
    private var yerelNewsVM: YerelNewsVM? = null
    /**
     * Arguments are optional: with no bundle, param1 and param2 stay null.
     */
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
        // Inflate the layout for this fragment

        return inflater.inflate(R.layout.fragment_yerel_news, container, false)
    }

    override fun onStart() {
        super.onStart()

        // yerelNewsVM is null on the first start, so the safe-call chain yields null and starts
        // the fetch. Later starts with data already in the view model skip it.
        if (yerelNewsVM?.yerelNewsList?.value == null) {
            getYerelNews()
            configureViews()
        }

        // Runs on every start, but rebuilds the layout only while the list is null or empty.
        configureRecyclerView()

    }
    /**
     * Passing refresh=true makes configureRecyclerView rebuild the layout manager and spacing even
     * when data is present, and notifyDataSetChanged then redraws the existing items.
     */
    fun refreshListViews(){
        configureRecyclerView(true)
        configureViews()
        recyclerView?.adapter?.notifyDataSetChanged()
    }
    fun configureViews(){
        view!!.findViewById<ConstraintLayout>(R.id.yerelFragment).setBackgroundColor(if (Utilities.darkModeActive) context!!.getColor(
            R.color.darkModeColor
        ) else context!!.getColor(R.color.white))
    }
    fun configureRecyclerView(refresh: Boolean = false){
        // Any one condition is enough: no data yet, an empty list, or a forced refresh.
        if (yerelNewsVM?.yerelNewsList?.value == null || yerelNewsVM?.yerelNewsList?.value!!.size == 0 || refresh){
            recyclerView = view!!.findViewById(R.id.newsList)
            recyclerView?.layoutManager = StaggeredGridLayoutManager(Utilities.columnCount, StaggeredGridLayoutManager.VERTICAL)
            // Only the decoration at index 0 is removed before one is added, so repeated calls
            // keep a single spacing decoration instead of stacking one per call.
            if (recyclerView!!.getItemDecorationCount() > 0) {
                recyclerView?.removeItemDecorationAt(0);
            }
            recyclerView?.addItemDecoration(GridSpacingItemDecoration(Utilities.columnCount, 20, 20));
        }
    }
    fun getYerelNews(){
        startLoading()
        // ViewModelProviders.of(this) scopes the view model to this fragment, so a later call
        // returns the same instance.
        yerelNewsVM = ViewModelProviders.of(this).get(YerelNewsVM::class.java)

        // The observer is attached before refresh so that the loading changes refresh triggers are
        // seen.
        setObserver()
        yerelNewsVM?.refresh()
    }
    fun loadYerelNewsData(){
        val adapter = NewsAdapter(){ news: NewsModel, position: Int ->  adapterOnClick(news,position) }
        recyclerView?.adapter = adapter
        // stopLoading runs only after the list has been submitted to the new adapter.
        adapter.submitList(yerelNewsVM?.yerelNewsList?.value as MutableList<NewsModel>)
        stopLoading()
    }
    private fun adapterOnClick(news: NewsModel,position: Int){
        val intent = Intent(context,
            NewsDetailActivity::class.java)
        // The detail screen receives the whole yerelNews list plus the tapped position as index;
        // tapping the fourth cell sends 3.
        intent.putExtra("newsList",yerelNewsVM?.yerelNews?.value as java.io.Serializable)
        intent.putExtra("index", position)
        startActivity(intent)

    }

    private fun setObserver(){
        // A restart before the list arrived fetches again; the earlier observer goes first.
        yerelNewsVM?.loading?.removeObservers(this)
        yerelNewsVM?.loading?.observe(this, Observer {

            when(it) {
                true -> {
                    Log.d("aaaatrue","true")
                }
                false -> {
                    Log.d("aaaafalse",yerelNewsVM?.yerelNews?.value?.size.toString())
                    // The adapter is built only once loading ends with a non-empty yerelNews. An
                    // empty or null result leaves the list without an adapter and stops loading.
                    if (yerelNewsVM?.yerelNews?.value != null && yerelNewsVM?.yerelNews?.value!!.size > 0)
                        loadYerelNewsData()
                    else stopLoading()
                }
            }

        })

    }

    /**
     * The host activity must implement OnFragmentInteractionListener; any other host makes
     * attachment fail with a RuntimeException.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(
                context.toString() + " must implement OnFragmentInteractionListener"
            )
        }
    }
    /**
     * Clearing listener drops the reference to the activity once the fragment is detached.
     */
    override fun onDetach() {
        super.onDetach()
        listener = null
    }
    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
    companion object {
        /**
         * Use this factory method to create a new instance of
         * this fragment using the provided parameters.
         *
         * @param param1 Parameter 1.
         * @param param2 Parameter 2.
         * @return A new instance of fragment YerelNewsFragment.
         */
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            YerelNewsFragment().apply {
                // Both values go into the arguments bundle, which onCreate reads back.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
