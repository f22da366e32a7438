package des.iletisim.Views

import android.net.Uri
import android.view.View

import androidx.fragment.app.Fragment

import des.iletisim.R

open class BaseFragment : Fragment() {

    // The indicator is the prgLoading view of the fragment's own layout.
    fun startLoading() {
        view?.findViewById<View>(R.id.prgLoading)?.visibility = View.VISIBLE
    }

    fun stopLoading() {
        view?.findViewById<View>(R.id.prgLoading)?.visibility = View.GONE
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
