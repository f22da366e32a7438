/*
 * Shows the user's keywords from the server in a list, lets the user add, delete and select them,
 * and edits the notification times and count. onCreate resets selectedItems, finds and wires the
 * views, then fetches the list. Each server call runs on an IO coroutine, then on the main thread
 * either stores the returned PagerItems in pagerItems and redraws through setKeywordsData, or
 * falls to onError. Adapter clicks delete an item or toggle its id in selectedItems. listSelected
 * hands the chosen ids back to the calling activity and closes, while saveSettings sends the times
 * and count read from the labels plus each keyword's notification flag from pagerItems.
 */
package des.iletisim.Views

import android.app.AlertDialog
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.WindowManager
import android.widget.EditText
import android.widget.NumberPicker
import android.widget.ProgressBar
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import des.iletisim.Models.LoginModel
import des.iletisim.Models.PagerItemModel
import des.iletisim.Models.PagerItems
import des.iletisim.R
import des.iletisim.Utilities
import des.iletisim.Utils.Constants

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KeywordsActivity : BaseActivity() {
    var searchText: EditText?=null
    var prgKeywords: ProgressBar?=null
    var keywordRecyclerView: RecyclerView?=null
    var txtNoHaveKeywords: TextView?=null
    /**
     * Latest keyword page from the server; setKeywordsData draws it and saveSettings reads each
     * keyword's id and notification flag from it.
     */
    var pagerItems: PagerItems?=null
    var txtAdd: TextView?=null
    /**
     * Replaced with a new instance, wired to desAdapterOnClick, on each setKeywordsData call.
     */
    var keywordsAdapter: KeywordsAdapter?=null
    /**
     * Stored user read once in configureViews; its settings fill the three notification labels and
     * give the count dialog its starting value.
     */
    var user: LoginModel?=null
    var txtNotifyStartTime: TextView?=null
    var txtNotifyFinishTime: TextView?=null
    var txtNotifyCount: TextView?=null
    var txtSaveNotification: TextView?=null
    var txtListing: TextView?=null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_keywords)
        // Selection starts empty for each new activity instance, before any list is drawn or
        // clicked.
        selectedItems = ArrayList<Int>()
        changeDetailsTopBarStyle(false)
        configureViews()
        // Runs after configureViews so the progress bar and list views it toggles have already
        // been found.
        loadKeywords()
    }

    fun configureViews(){
        user= Utilities.getUser(getApplicationContext())
        searchText=findViewById<EditText>(R.id.edtSearch)

        prgKeywords=findViewById<ProgressBar>(R.id.prgKeywords)
        keywordRecyclerView=findViewById<RecyclerView>(R.id.keywordRecyclerView)
        txtNoHaveKeywords=findViewById<TextView>(R.id.txtNoHaveKeywords)
        txtAdd=findViewById<TextView>(R.id.txtAdd)
        txtAdd?.setOnClickListener { addKeyword() }
        searchText?.clearFocus()

        txtNotifyStartTime=findViewById<TextView>(R.id.txtNotifyStartTime)
        txtNotifyFinishTime=findViewById<TextView>(R.id.txtNotifyFinishTime)
        txtNotifyCount=findViewById<TextView>(R.id.txtNotifyCount)

        // The time labels show the saved strings as they are; the time dialog later overwrites
        // them with "hour:minute" text.
        txtNotifyStartTime?.setText(user?.settings?.notificationStartTime)
        txtNotifyStartTime?.setOnClickListener {
            dialogNotificationTime(true)
        }

        txtNotifyFinishTime?.setText(user?.settings?.notificationFinishTime)
        txtNotifyFinishTime?.setOnClickListener {
            dialogNotificationTime(false)
        }

        // With no settings, this label shows 0, the count the count dialog starts from.
        txtNotifyCount?.setText((user?.settings?.notificationCount ?: 0).toString())
        txtNotifyCount?.setOnClickListener {
            dialogNotificationCount()
        }

        txtSaveNotification=findViewById<TextView>(R.id.txtSaveNotification)
        txtListing=findViewById<TextView>(R.id.txtListing)
        txtListing?.setOnClickListener {
            listSelected()
        }
        txtSaveNotification?.setOnClickListener {
            saveSettings()
        }
    }
    /**
     * Hides the list and empty label behind the progress bar until the server answers with the
     * updated list.
     */
    fun deleteKeyword(id:Int){
        prgKeywords?.visibility=View.VISIBLE
        keywordRecyclerView?.visibility=View.GONE
        txtNoHaveKeywords?.visibility=View.GONE

        // Any exception in the IO coroutine goes to onError, which moves to the main thread. onError
        // ignores the message and shows a fixed toast.
        val handler = CoroutineExceptionHandler { _, exception ->
            this.onError("Exception handled: ${exception.localizedMessage}")
        }
        CoroutineScope(Dispatchers.IO+handler).launch {
            val response=apiBuilder.deleteKeyword(id)
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    // Only a response with code 1 replaces the list. Other codes are shown as an error.
                    if(response.body()?.code==1) {
                        pagerItems = response.body()
                        setKeywordsData()
                    } else {
                        onError("Error : ${response.body()?.message} ")
                    }
                } else {
                    onError("Error : ${response.message()} ")
                }

            }
        }
    }
    /**
     * An empty search field stops here with a toast and nothing is sent.
     */
    fun addKeyword(){
        val keywordStr = searchText?.getText().toString()
        if(keywordStr.length==0){
            Toast.makeText(applicationContext, "Lütfen, Anahtar Kelimenizi giriniz.", Toast.LENGTH_LONG).show()
            return
        }
        prgKeywords?.visibility=View.VISIBLE
        keywordRecyclerView?.visibility=View.GONE
        txtNoHaveKeywords?.visibility=View.GONE
        val handler = CoroutineExceptionHandler { _, exception ->
            this.onError("Exception handled: ${exception.localizedMessage}")
        }
        CoroutineScope(Dispatchers.IO+handler).launch {
            // The same text is passed for both arguments of addKeyword.
            val response=apiBuilder.addKeyword(keywordStr,keywordStr)
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    if(response.body()?.code==1) {
                        pagerItems = response.body()
                        setKeywordsData()
                    } else {
                        onError("Error : ${response.body()?.message} ")
                    }
                } else {
                    onError("Error : ${response.message()} ")
                }

            }
        }
    }
    fun loadKeywords(){
        prgKeywords?.visibility=View.VISIBLE
        keywordRecyclerView?.visibility=View.GONE
        txtNoHaveKeywords?.visibility=View.GONE
        val handler = CoroutineExceptionHandler { _, exception ->
            this.onError("Exception handled: ${exception.localizedMessage}")
        }
        CoroutineScope(Dispatchers.IO+handler).launch {
            val response=apiBuilder.getKeywords()
            withContext(Dispatchers.Main) {
                if (response.isSuccessful) {
                    // Unlike add and delete, any successful response replaces the list without
                    // checking its code field.
                    pagerItems = response.body()
                    setKeywordsData()
                } else {
                    onError("Error : ${response.message()} ")
                }

            }
        }
    }
    /**
     * Routes adapter clicks by the type string: a type containing "delete" is checked before
     * "select", and a null or other type does nothing.
     */
    private fun desAdapterOnClick(kwItems: PagerItemModel, index:Int,type:String?){
        if(type!=null && type.contains("delete")){
            // A keyword with no id is sent as 0.
            deleteKeyword(kwItems.id ?: 0)
        }else if(type!=null && type.contains("select")){
            val id=kwItems.id
            // Toggles membership, so a second click on the same item removes its id again and this
            // path adds no duplicate.
            if(selectedItems?.contains(id)==true){
                selectedItems?.remove(id!!)
            }else{
                selectedItems?.add(id!!)
            }
            // Redraws every row after the toggle.
            keywordsAdapter?.notifyDataSetChanged()
        }
    }
    fun setKeywordsData(){
        prgKeywords?.visibility=View.GONE
        // A null page or null keyword list counts as zero and shows the empty label.
        if((pagerItems?.keywords?.size?:0)>0){
            keywordRecyclerView?.visibility=View.VISIBLE
            txtNoHaveKeywords?.visibility=View.GONE
        }else{
            keywordRecyclerView?.visibility=View.GONE
            txtNoHaveKeywords?.visibility=View.VISIBLE
        }

        keywordsAdapter= KeywordsAdapter { kwItem, index, type -> desAdapterOnClick(kwItem, index, type) }
        keywordRecyclerView?.adapter=keywordsAdapter
        keywordsAdapter?.submitList(pagerItems?.keywords)
    }


    /**
     * Wrapped in runOnUiThread so the coroutine exception handlers can call it from a background
     * thread; the list stays hidden until a later successful load.
     */
    internal fun onError(message: String) = runOnUiThread {
        prgKeywords?.visibility=View.GONE
        keywordRecyclerView?.visibility=View.GONE
        txtNoHaveKeywords?.visibility=View.VISIBLE
        Toast.makeText(applicationContext, "Bir hata oluştu. Lütfen, tekrar deneyiniz.", Toast.LENGTH_LONG).show()
    }

    /**
     * Opens a bottom-anchored hour and minute picker; isBegin chooses both the hour list shown and
     * which label receives the result.
     */
    fun dialogNotificationTime(isBegin:Boolean){
        val notificationBeginHours=Constants.notificationBeginHours
        val notificationEndHours=Constants.notificationEndHours
        val notificationMinutes=Constants.notificationMinutes
        val builder = AlertDialog.Builder(this)
        val inflater = LayoutInflater.from(this)
        val dialogView = inflater.inflate(R.layout.select_notification_time, null)
        var npHour= dialogView.findViewById<NumberPicker>(R.id.npHour)
        var npMinutes= dialogView.findViewById<NumberPicker>(R.id.npMinute)
        var txtCloseAlert=dialogView.findViewById<TextView>(R.id.closeAlert)
        // Both pickers hold indexes into the constant arrays and show the array strings through
        // displayedValues; the OK handler maps each index back to its string.
        npHour.minValue = 0
        if(isBegin) {
            npHour.maxValue = notificationBeginHours.size - 1
            npHour.displayedValues = notificationBeginHours
        }else{
            npHour.maxValue = notificationEndHours.size - 1
            npHour.displayedValues = notificationEndHours
        }
        npHour.wrapSelectorWheel = false
        npHour.isFocusable = false
        npHour.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS);


        npMinutes.minValue = 0
        npMinutes.maxValue = notificationMinutes.size - 1
        npMinutes.wrapSelectorWheel = false
        npMinutes.isFocusable = false
        npMinutes.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)
        npMinutes.displayedValues = notificationMinutes

        builder.setView(dialogView)
        builder.setPositiveButton(R.string.ok
        ) { dialog, which ->
            if(isBegin) {
                // For example, hour index 2 and minute index 1 write the third hour entry and the
                // second minute entry joined by a colon.
                val h=notificationBeginHours.get(npHour.value)
                val m=notificationMinutes.get(npMinutes.value)
                txtNotifyStartTime?.setText("${h}:${m}")
            }else{
                val h=notificationEndHours.get(npHour.value)
                val m=notificationMinutes.get(npMinutes.value)
                txtNotifyFinishTime?.setText("${h}:${m}")
            }
        }
        val dialog = builder.create()
        dialog.window!!.let {
            val wlp = it.attributes
            wlp.gravity = Gravity.BOTTOM
            // Clears only the dim flag, keeping the other window flags, so the screen behind stays
            // undimmed.
            wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
            it.attributes = wlp
        }
        // The close view dismisses without touching the label; only OK writes it.
        txtCloseAlert.setOnClickListener {
            dialog.dismiss()
        }
        dialog.show()
    }
    /**
     * Same bottom dialog pattern for the count; any exception while building or showing it is
     * printed and the dialog is not shown.
     */
    fun dialogNotificationCount(){
        try {
            val selectedValue=user?.settings?.notificationCount?:0
            val notificationCount=Constants.notificationCount
            val builder = AlertDialog.Builder(this)
            val inflater = LayoutInflater.from(this)
            val dialogView = inflater.inflate(R.layout.select_notification_count, null)
            var npCount = dialogView.findViewById<NumberPicker>(R.id.npCount)
            npCount.minValue = 0
            npCount.maxValue = notificationCount.size - 1
            npCount.wrapSelectorWheel = false
            npCount.isFocusable = false
            // The saved count is used as the picker's starting index; with wrapping off,
            // NumberPicker keeps a value outside 0..size-1 at the nearest end.
            npCount.setValue(selectedValue)
            npCount.setDescendantFocusability(NumberPicker.FOCUS_BLOCK_DESCENDANTS)

            npCount.displayedValues = notificationCount

            builder.setView(dialogView)
            builder.setPositiveButton(R.string.ok
            ) { dialog, which ->
                val c = notificationCount.get(npCount.value)
                // The label gets the displayed string, which saveSettings later converts with
                // toInt.
                txtNotifyCount?.setText(c)
            }
            val dialog = builder.create()
            dialog.window!!.let {
                val wlp = it.attributes
                wlp.gravity = Gravity.BOTTOM
                wlp.flags = wlp.flags and WindowManager.LayoutParams.FLAG_DIM_BEHIND.inv()
                it.attributes = wlp
            }
            dialog.show()
        }catch (exception:Exception){
            exception.printStackTrace()
        }
    }

    /**
     * Builds a bracketed id list, so selected ids 4 and 9 become "[4,9]", returns it as the
     * keywordsIDS extra with RESULT_OK and closes; with no selection it shows a toast and stays
     * open.
     */
    fun listSelected(){
        if(selectedItems?.size?:0==0){
            Toast.makeText(applicationContext, "Lütfen, Anahtar Kelimenizi giriniz.", Toast.LENGTH_LONG).show()
            return
        }
        var result=Intent()
        var strBuilder =StringBuilder("[")
        for (id in selectedItems!!) {
            // A comma goes before every id but the first, found by the builder still holding only
            // "[".
            if(!strBuilder.isBlank() && strBuilder.toString()!="["){
                strBuilder.append(",")
            }
            strBuilder.append(id.toString())
        }
        strBuilder.append("]")
        result.putExtra("keywordsIDS",strBuilder.toString())
        setResult(RESULT_OK, result);
        finish();
    }

    /**
     * Does nothing when there are no keywords; otherwise builds an id:flag list, such as
     * "[5:true,8:false]" for keyword 5 enabled and keyword 8 disabled, and sends it with the count
     * and both times.
     */
    fun saveSettings(){
        var keywordsNotificationArrayString :String
        var strBuilder =StringBuilder("[")
        if((pagerItems?.keywords?.size?:0)>0){
            for (kw in pagerItems!!.keywords!!) {
                if(!strBuilder.isBlank() && strBuilder.toString()!="["){
                    strBuilder.append(",")
                }
                strBuilder.append("${kw.id}:${kw.notificationEnabled}")
            }
            strBuilder.append("]")
            keywordsNotificationArrayString=strBuilder.toString()
            prgKeywords?.visibility=View.VISIBLE
            keywordRecyclerView?.visibility=View.GONE
            txtNoHaveKeywords?.visibility=View.GONE
            val handler = CoroutineExceptionHandler { _, exception ->
                this.onError("Exception handled: ${exception.localizedMessage}")
            }
            // The count is read and converted on the main thread before launch, so a non-numeric
            // label throws here rather than inside the coroutine handler.
            val cv=txtNotifyCount?.getText().toString()
            val count=cv.toInt()
            CoroutineScope(Dispatchers.IO+handler).launch {
                // Arguments go in the order count, finish time, start time, then the keyword
                // flags.
                val response=apiBuilder.saveSettings(count,txtNotifyFinishTime?.getText().toString(),txtNotifyStartTime?.getText().toString(),keywordsNotificationArrayString)
                withContext(Dispatchers.Main) {
                    if (response.isSuccessful) {
                        // Success keeps the current pagerItems and only redraws it, which hides
                        // the progress bar again.
                        setKeywordsData()
                    } else {
                        onError("Error : ${response.message()} ")
                    }

                }
            }
        }
    }
}
