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

import des.iletisim.Models.DailyNewspaper
import des.iletisim.R
import des.iletisim.Utilities
import des.iletisim.ViewModels.DailyNewspaperVM

/**
 * Keys for the two string arguments that newInstance writes into the arguments bundle and onCreate
 * reads back.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"
var recyclerView: RecyclerView? = null


/**
 * Shows daily newspapers from DailyNewspaperVM in a two-column grid and opens ReaderActivity with
 * a newspaper's content when its cell is tapped.
 */
class DailyNewspaperFragment : BaseFragment() {
    private var param1: String? = null
    private var param2: String? = null
    private var listener: OnFragmentInteractionListener? = null
    /**
     * Stays null until getDailyNewspaper runs, so the safe calls on it before then do nothing.
     */
    private var dailyNewspaperVM: DailyNewspaperVM? = null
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
        return inflater.inflate(R.layout.fragment_daily_newspaper, container, false)
    }

    override fun onStart() {
        super.onStart()

        // If the view model already holds a list, the grid is already set up, so the layout
        // manager and spacing decoration are not added a second time; onResume still applies the
        // colors.
        if (dailyNewspaperVM?.dailyNewspaperList?.value != null) return

        // onStart runs after onCreateView, so the view exists here.
        recyclerView = view!!.findViewById(R.id.newsList)
        recyclerView?.layoutManager = StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL)
        recyclerView?.addItemDecoration(GridSpacingItemDecoration(2, 40, 100))

        configureViews()
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume so the background follows the current Utilities.darkModeActive
        // value.
        configureViews()
    }

    // Set views settings according to the app mode, dark or light.
    fun configureViews() {
        // Set background color according to the app mode, dark or light.
        view!!.findViewById<ConstraintLayout>(R.id.dailyNewspaperFragment).setBackgroundColor(
            context!!.getColor(if (Utilities.darkModeActive) R.color.darkModeColor else R.color.white)
        )

    }

    // Initialize the dailyNewspaper settings.
    // Then create observer and refresh the data.
    fun getDailyNewspaper() {
        startLoading()

        // The provider is scoped to this fragment, so repeated calls return the same view model
        // while the fragment lives.
        dailyNewspaperVM = ViewModelProviders.of(this).get(DailyNewspaperVM::class.java)
        // The observer is registered before refresh so the loading change that refresh causes is
        // delivered.
        setObserver()
        dailyNewspaperVM?.refresh()
    }

    // Set the data to the adapter.
    fun loadDailyNewspaperData() {
        // A new adapter is built on each load, and its cell clicks go to adapterOnClick.
        val adapter = DailyNewspaperAdapter { adapterOnClick(it) }
        recyclerView?.adapter = adapter


        adapter.submitList(dailyNewspaperVM?.dailyNewspaperList?.value as MutableList<DailyNewspaper>)
        // The loading indicator stops only after the list has been handed to the adapter.
        stopLoading()
    }

    // Start the activity with arguments when a cell is clicked.
    // The argument is the newspaper content passed as the url extra
    private fun adapterOnClick(dailyNewspaper: DailyNewspaper) {
        val intent = Intent(context, ReaderActivity::class.java)
        // ReaderActivity has to read the same "dailyNewspaperUrl" key to get the content.
        intent.putExtra("dailyNewspaperUrl", dailyNewspaper.content)
        startActivity(intent)

    }

    // Set observers to the liveData variables
    private fun setObserver() {
        // With the fragment as lifecycle owner, updates arrive only while it is active, and the
        // observer is removed when it is destroyed.
        dailyNewspaperVM?.loading?.observe(this, Observer { it ->
            if (it == true)
                Log.d("aaaatrue", "true")
            else if (it == false) {
                Log.d("aaaafalse", dailyNewspaperVM?.dailyNewspapers?.value?.size.toString())
                // Loads only when the list is non-null and non-empty; otherwise only loading stops.
                if (dailyNewspaperVM?.dailyNewspapers?.value != null && dailyNewspaperVM?.dailyNewspapers?.value!!.isNotEmpty())
                    loadDailyNewspaperData()
                else stopLoading()
            }

        })
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Attaching to a context that does not implement the listener fails immediately with a
        // RuntimeException.
        if (context is OnFragmentInteractionListener) {
            listener = context
        } else {
            throw RuntimeException(context.toString() + " must implement OnFragmentInteractionListener")
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Drops the reference so the detached host is no longer held.
        listener = null
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }

    companion object {
        @JvmStatic
        fun newInstance(param1: String, param2: String) =
            DailyNewspaperFragment().apply {
                // Storing the values in arguments lets onCreate read them again when the fragment
                // is recreated.
                arguments = Bundle().apply {
                    putString(ARG_PARAM1, param1)
                    putString(ARG_PARAM2, param2)
                }
            }
    }
}
