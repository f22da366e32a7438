/*
 * Shows a picker dialog that loads a list from the API, where the user either ticks items to save
 * as a named filter or deletes saved filters. The filterType field decides the title, the button
 * labels, what a row tap does and which JSON array receives the ticked ids. Ticked ids collect in
 * the top-level selectedItem list, which onStart empties. Each network call runs in an IO
 * coroutine and then switches to the main thread to update the views.
 */
package des.iletisim.Utils

import android.app.AlertDialog
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.fragment.app.DialogFragment
import androidx.recyclerview.widget.RecyclerView

import des.iletisim.R
import des.iletisim.Models.PagerItemModel
import des.iletisim.Views.CustomDialogAdapter
import des.iletisim.Views.FilterType
import des.iletisim.Views.apiBuilder

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import java.util.ArrayList

/**
 * Top-level mutable list, so every caller in the process shares one instance.
 */
// Ids of the items picked in the dialog
var selectedItem = ArrayList<Int>()

class MyCustomDialog : DialogFragment() {

    // The caller sets this before the dialog starts. onStart, the save handler and the row click
    // handler all branch on it, and it is passed on to the adapter.
    var filterType: FilterType? = null
    var recyclerView: RecyclerView? = null
    // Root view inflated in onCreateView. Every later view lookup goes through it, so those
    // lookups return null before it exists.
    var currentView: View? = null
    // Assigned only in loadCustomItem. Until the first list arrives, the calls that show or hide
    // it act on a null reference and do nothing.
    var prgLoading: ProgressBar? = null
    var txtCancel: TextView? = null
    var txtCustomization: TextView? = null
    var txtTitle : TextView?= null
    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The rounded background is set on the dialog window before the layout is inflated into
        // it.
        dialog!!.window?.setBackgroundDrawableResource(R.drawable.round_corner)
        currentView = inflater.inflate(R.layout.filters_edit_dialog, container, false)
        return currentView
    }

    override fun onStart() {
            super.onStart()
        // A fresh list on each start, so ticks made during an earlier showing are not carried into
        // this one.
        selectedItem = ArrayList<Int>()
        txtCancel = currentView?.findViewById(R.id.txtCancel)
        txtCustomization = currentView?.findViewById(R.id.txtCustomization)
        txtTitle = currentView?.findViewById(R.id.txtTitle)

        txtCustomization?.setOnClickListener {
            // In EditCustomization mode this button only closes the dialog, because rows are
            // deleted one by one on tap. In every other mode it opens the naming dialog that saves
            // the selection.
            if(filterType == FilterType.EditCustomization){
                dialog?.hide()
            }else{
                savingCustomizationAlert()
            }
        }
        txtCancel?.setOnClickListener {
            dialog?.hide()
        }
        // Both values are reset before the when, so a reused instance that moves away from
        // EditCustomization gets its cancel button and label back. Types outside the listed cases
        // keep the title from the layout.
        txtCancel?.visibility = View.VISIBLE
        txtCustomization?.text = "Kişiselleştir"
        when (filterType) {
            FilterType.EditCustomization -> {
                txtCancel?.visibility = View.GONE
                txtCustomization?.text = "Tamam"
                txtTitle?.text = "Filtrelenmiş Kelimelerim"
            }
            FilterType.AddSources -> {
                txtTitle?.text = "Kaynaklar"
            }
            FilterType.AddColumnist -> {
                txtTitle?.text = "Yazarlar"
            }
            FilterType.AddLanguage -> {
                txtTitle?.text = "Diller"
            }
            FilterType.AddCountry -> {
                txtTitle?.text = "Ülkeler"
            }
            else -> {
            }
        }
        // size the dialog relative to the screen
        val width = (resources.displayMetrics.widthPixels * 0.85).toInt()
        // Example: a 1080 by 2000 pixel screen gives a 918 by 1600 window.
        val height = (resources.displayMetrics.heightPixels * 0.8).toInt()
        dialog!!.window?.setLayout(width, height)

    }


    // Builds a second dialog that asks for a name and, on OK, sends the current selection as a
    // saved filter. The outer dialog closes only after the server answers with a non-negative
    // code.
    private fun savingCustomizationAlert() {
        val builder = AlertDialog.Builder(context)
        builder.setCancelable(true)
        val dialogView = LayoutInflater.from(context)
            .inflate(R.layout.save_customization_dialog, view as ViewGroup?, false)

        val cancelText = dialogView.findViewById<TextView>(R.id.txtCancel)
        val edtName = dialogView.findViewById<EditText>(R.id.edtCustomizationKeyName)
        val okText = dialogView.findViewById<TextView>(R.id.txtOk)

        builder.setView(dialogView)
        val textDialog = builder.create()
        cancelText.setOnClickListener {
            textDialog.hide()
        }
        okText.setOnClickListener {
            // Joins the ids with commas. The separator is skipped while the builder is still
            // empty, so [3, 7] gives "3,7".
            var idBuilder : StringBuilder = StringBuilder("")
            for(i in selectedItem)
            {
                if(!idBuilder.isBlank())
                {
                    idBuilder.append(",")
                }
                idBuilder.append(i)
            }
            var ids = idBuilder.toString()
            val name = edtName.text.toString().trim()
            // Only the array that matches filterType gets the ids. For AddCountry with [3, 7] the
            // body is {"sourceType":"all","countries":[3,7],"sources":[],"langs":[],"cols":[]}.
            val countries = if(filterType  == FilterType.AddCountry) idBuilder.toString() else ""
            val sources = if(filterType  == FilterType.AddSources) idBuilder.toString() else ""
            val langs = if(filterType  == FilterType.AddLanguage) idBuilder.toString() else ""
            val cols = if(filterType  == FilterType.AddColumnist) idBuilder.toString() else ""
            val jsonData = "{\"sourceType\":\"all\",\"countries\":[$countries],\"sources\":[$sources],\"langs\":[$langs],\"cols\":[$cols]}"
            Log.d("jsonData",jsonData)
            // The name is checked before the selection, so when both are missing only the name
            // message appears. The JSON is built and logged in either case.
            if(name.length==0) {
                Toast.makeText(context, "Lütfen, kayıt için bir isim giriniz",
                    Toast.LENGTH_LONG).show()
            } else  if(selectedItem.size == 0) {
                Toast.makeText(context, "Lütfen, seçiminizi yapınız.",
                    Toast.LENGTH_LONG).show()
            } else {
                prgLoading?.visibility = View.VISIBLE
                val exceptionHandler = CoroutineExceptionHandler { _, exception ->
                    onError("Exception handled: ${exception.localizedMessage}")
                }
                CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
                    val result = apiBuilder.saveFilter(name, jsonData)

                    withContext(Dispatchers.Main) {
                        if (result.isSuccessful) {
                            val item = result.body()
                            // A missing body counts as code 0, which the check below treats as
                            // success.
                            val code = item?.code ?: 0
                            if(code >= 0) {
                                textDialog.hide()
                                dialog?.hide()
                            } else {
                                // A negative code keeps both dialogs open and shows the server's
                                // message.
                                Toast.makeText(context, item?.message, Toast.LENGTH_LONG).show()
                            }
                        } else {
                            Toast.makeText(context, "Bir hata oluştu. Lütfen, tekrar deneyiniz.", Toast.LENGTH_LONG).show()
                            // An HTTP error shows a toast and then hides the spinner through
                            // onError.
                            onError("Error : ${result.message()} ")
                        }
                    }
                }

            }
        }
        textDialog.show()
    }

    // Fetches the saved customizations and shows their filters in the list. deleteItem calls it
    // again to refresh the list after a removal.
    fun loadItems(){
        prgLoading?.visibility = View.VISIBLE
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            this.onError("Exception handled: ${exception.localizedMessage}")
        }
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val result = apiBuilder.getCustomizations()
            withContext(Dispatchers.Main) {
                if (result.isSuccessful) {
                    val item = result.body()
                    loadCustomItem(item?.filters)
                } else {
                    onError("Error : ${result.message()} ")
                }
            }
        }
    }

    // Follows the same steps as loadItems and reads the countries list from the response body.
    // loadLanguages, loadSources and loadColumnists do the same, each with its own list.
    fun loadCountries()
    {
        prgLoading?.visibility = View.VISIBLE
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            this.onError("Exception handled: ${exception.localizedMessage}")
        }
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val result = apiBuilder.getCountries()
            withContext(Dispatchers.Main) {
                if (result.isSuccessful) {
                    val item = result.body()
                    loadCustomItem(item?.countries)
                } else {
                    onError("Error : ${result.message()} ")
                }
            }
        }
    }

    fun loadLanguages()
    {
        prgLoading?.visibility = View.VISIBLE
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            this.onError("Exception handled: ${exception.localizedMessage}")
        }
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val result = apiBuilder.getLanguages()
            withContext(Dispatchers.Main) {
                if (result.isSuccessful) {
                    val item = result.body()
                    loadCustomItem(item?.languages)
                } else {
                    onError("Error : ${result.message()} ")
                }
            }
        }
    }

    fun loadSources()
    {
        prgLoading?.visibility = View.VISIBLE
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            this.onError("Exception handled: ${exception.localizedMessage}")
        }
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val result = apiBuilder.getSources()
            withContext(Dispatchers.Main) {
                if (result.isSuccessful) {
                    val item = result.body()
                    loadCustomItem(item?.sources)
                } else {
                    onError("Error : ${result.message()} ")
                }
            }
        }
    }

    fun loadColumnists()
    {
        prgLoading?.visibility = View.VISIBLE
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            this.onError("Exception handled: ${exception.localizedMessage}")
        }
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val result = apiBuilder.getColumnists()
            withContext(Dispatchers.Main) {
                if (result.isSuccessful) {
                    val item = result.body()
                    loadCustomItem(item?.columnists)
                } else {
                    onError("Error : ${result.message()} ")
                }
            }
        }
    }

    // Creates a new adapter on each call, so the previous list is replaced rather than merged. The
    // adapter calls adapterOnClick with the tapped item, its position and its check image.
    fun loadCustomItem(items : ArrayList<PagerItemModel>?)
    {
        recyclerView = currentView?.findViewById(R.id.customRecyclerView)
        prgLoading = currentView?.findViewById(R.id.prgLoading)
        val adapter = CustomDialogAdapter{item,pos,iv -> adapterOnClick(item,pos,iv)}
        adapter.filterType = filterType
        recyclerView?.adapter = adapter
        // The list must be non-null here, because it is cast to a non-null MutableList before it
        // is submitted.
        adapter.submitList(items as MutableList<PagerItemModel>)
        prgLoading?.visibility = View.INVISIBLE
    }

    // In EditCustomization mode a tap deletes that saved filter at once. In other modes it flips
    // the check image and the id's membership in selectedItem.
    private fun adapterOnClick(item: PagerItemModel, position: Int,imgCheck : ImageView?) {
        Log.d("test",item.id.toString())
        if(filterType == FilterType.EditCustomization){
            deleteItem(item.id)
        }else{
            val checkTag = imgCheck?.tag
            // The image tag is expected to hold the string "unselected" or "selected". Any other
            // string is treated as selected and gets switched off.
            if(checkTag as String  == "unselected") {
                imgCheck?.setBackgroundResource(R.drawable.checkmark_on)
                imgCheck?.tag = "selected"
            } else {
                imgCheck?.setBackgroundResource(R.drawable.checkmark_off)
                imgCheck?.tag = "unselected"
            }
            // Whether to add or remove is decided from selectedItem itself, apart from the image
            // tag toggle above, so the image and the list stay matched only if they start out
            // matched.
            val isSelected = selectedItem.contains(item.id)
            if(isSelected){
                // Called with an Int on a list of Int, Kotlin's remove takes a value, not an
                // index, so id 7 is removed wherever it sits in the list.
                selectedItem.remove(item.id ?: 0)  //removing the element from the array list
            }else{
                selectedItem.add(item.id ?: 0) //adding the element to the array list
            }
        }
    }

    // The message is not shown anywhere; only the spinner is hidden.
    // The exception handlers call this from an IO thread, so the view is changed on the main thread.
    internal fun onError(message: String) {
        activity?.runOnUiThread { prgLoading?.visibility = View.GONE }
    }

    // Deletes one saved filter on the server and, on success, reloads the list through loadItems.
    // A null id is sent as 0.
    fun deleteItem(id:Int?)
    {
        prgLoading?.visibility = View.VISIBLE
        val exceptionHandler = CoroutineExceptionHandler { _, exception ->
            this.onError("Exception handled: ${exception.localizedMessage}")
        }
        CoroutineScope(Dispatchers.IO + exceptionHandler).launch {
            val result = apiBuilder.deleteCustomizationItem(id ?: 0)
            withContext(Dispatchers.Main) {
                if (result.isSuccessful) {
                    loadItems()
                } else {
                    onError("Error : ${result.message()} ")
                }
            }
        }
    }

}
