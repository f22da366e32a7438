/*
 * Customization screen where each category icon opens a MyCustomDialog set to the matching
 * FilterType, and the show icon closes the screen with RESULT_OK. configureViews runs after
 * setContentView because findViewById needs the inflated layout. Every view is looked up as
 * nullable, so a layout without one of these ids simply leaves that listener unset. showDialog
 * assigns the type first, shows the dialog, and then calls the loader that matches the type.
 * Country, language, columnist and source each have a separate loader, and edit has its own.
 */
package des.iletisim.Views

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.util.DisplayMetrics
import android.widget.ImageView

import des.iletisim.R
import des.iletisim.Utils.MyCustomDialog

class CustomizationActivity : BaseActivity() {

    private var height: Int = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_customization)
        changeDetailsTopBarStyle(false)
        configureViews()
    }

    fun getScreenWidthPixels(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        // getMetrics fills the fresh DisplayMetrics with the default display's size in pixels.
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.widthPixels
    }

    fun getScreenHeightPixels(activity: Activity): Int {
        val displayMetrics = DisplayMetrics()
        activity.windowManager.defaultDisplay.getMetrics(displayMetrics)
        return displayMetrics.heightPixels
    }

    fun configureViews() {
        // A quarter of the screen height, truncated: a 1920 pixel tall screen gives 480.
        height = (getScreenHeightPixels(this) * 0.25).toInt()
        val imgShowCustomization: ImageView? = this.findViewById(R.id.imgShowCustomization)
        imgShowCustomization?.apply {
            setOnClickListener {
                // The empty intent carries no extras, so the caller only receives the result code.
                val returnIntent = Intent()
                setResult(Activity.RESULT_OK, returnIntent)
                finish()
            }
        }
        val imgCountries:ImageView?=this.findViewById(R.id.imgCountries)
        imgCountries?.setOnClickListener {
            showDialog(FilterType.AddCountry)
        }
        val imgLanguages:ImageView?=this.findViewById(R.id.imgLanguages)
        imgLanguages?.setOnClickListener {
            showDialog(FilterType.AddLanguage)
        }
        val imgColumnists:ImageView?=this.findViewById(R.id.imgColumnists)
        imgColumnists?.setOnClickListener {
            showDialog(FilterType.AddColumnist)        }
        val imgSources:ImageView?=this.findViewById(R.id.imgSources)
        imgSources?.setOnClickListener {
            showDialog(FilterType.AddSources)
        }
        val imgEditCustomization:ImageView?=this.findViewById(R.id.imgEditCustomization)
        imgEditCustomization?.setOnClickListener {
            showDialog(FilterType.EditCustomization)
        }
    }

    private fun showDialog(type: FilterType){
        val myCustomDialog = MyCustomDialog()
        // The type is assigned before show, so the dialog already holds it when it is added
        // through the fragment manager.
        myCustomDialog.filterType = type
        myCustomDialog.show(
            supportFragmentManager,
            "EditCustomization"
        )
        // Every type handled here maps to exactly one loader, and edit reloads the current items
        // rather than a category list.
        when(type){
            FilterType.AddCountry -> myCustomDialog.loadCountries()
            FilterType.AddLanguage -> myCustomDialog.loadLanguages()
            FilterType.AddColumnist -> myCustomDialog.loadColumnists()
            FilterType.AddSources       -> myCustomDialog.loadSources()
            FilterType.EditCustomization  -> myCustomDialog.loadItems()
        }
    }
}
