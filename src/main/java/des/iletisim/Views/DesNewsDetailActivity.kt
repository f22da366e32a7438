/*
 * Shows one news item passed in the intent under the "desNews" extra and lets the user add it to
 * or remove it from the saved-news list. onCreate reads the stored list through
 * Utilities.getSavedNews before loadData runs. This order matters because the save icon's first
 * state and its click toggle both check savedList through checkSavedNews. Each toggle writes the
 * whole list back with Utilities.saveArrayList.
 */
package des.iletisim.Views

import android.graphics.Typeface
import android.os.Bundle
import android.text.Html
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import des.iletisim.Models.DesNewsModel
import des.iletisim.R
import des.iletisim.Utilities

import java.util.ArrayList

class DesNewsDetailActivity : BaseActivity() {


    var savedList: ArrayList<DesNewsModel>? = null
    var desNews: DesNewsModel? = null



    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_des_news_detail)

        savedList = arrayListOf()
        savedList = Utilities.getSavedNews((getApplicationContext()))

        changeDetailsTopBarStyle(false)

        loadData()
    }
    
    fun loadData()
    {
        var newsbulu = intent.getSerializableExtra("desNews")

        // If the extra is missing or is not a DesNewsModel, desNews stays null and none of the
        // views below are filled.
        desNews = if (newsbulu is DesNewsModel) newsbulu else null
        
        if (desNews != null)
        {
            val imgNewsDetail = findViewById<ImageView>(R.id.imgNewsDetail)
            val txtNewsDetailTitle = findViewById<TextView>(R.id.txtNewsDetailTitle)
            val txtNewsDetailContent = findViewById<TextView>(R.id.txtNewsDetailContent)
            val imgSave = findViewById<ImageView>(R.id.imgSave)

            txtNewsDetailTitle.typeface = Typeface.createFromAsset(getApplicationContext()?.assets, "fonts/TiemposHeadline-Bold.otf")
            txtNewsDetailContent.typeface = Typeface.createFromAsset(getApplicationContext()?.assets, "fonts/TiemposHeadline-Regular.otf")

            Picasso.with(imgNewsDetail.context).load(desNews?.thumb).placeholder(R.drawable.ciblogo).fit().centerInside().into(imgNewsDetail)
            txtNewsDetailTitle.text = desNews?.title
            // The HTML entity for a left single quotation mark is turned into a plain apostrophe
            // before the content is parsed as HTML.
            txtNewsDetailContent.text = Html.fromHtml(desNews?.content?.replace("&#8216;", "'"))

            // Toggles the saved state of the news and updates the icon accordingly
            imgSave.setOnClickListener {
                var silicek = false
                // Whether the item is already saved is decided by matching id, which is read
                // before the list is changed.
                if (checkSavedNews()) {
                    savedList?.remove(desNews!!)
                    silicek = true
                }
                else
                    savedList?.add(desNews!!)
                Utilities.saveArrayList(getApplicationContext(), savedList!!)

                // After a removal the plain save icon is shown, and after an add the active icon
                // is shown, matching the stored state.
                it.setBackground(if  (silicek) resources.getDrawable(R.drawable.ikon_kaydet) else resources.getDrawable(R.drawable.ikon_kaydet_aktif))
            }
            imgSave.setBackground(if  (checkSavedNews()) resources.getDrawable(R.drawable.ikon_kaydet_aktif) else  resources.getDrawable(R.drawable.ikon_kaydet))

        }

    }
    
    /**
     * Returns true if any saved item has the same id as desNews. Returns false when savedList is
     * null or empty. The loop goes through the whole list rather than stopping at the first match.
     */
    fun checkSavedNews() : Boolean
    {
        var isSaved = false
        savedList?.forEach {
            if (it.id == desNews?.id)
                isSaved = true
        }

        return isSaved
    }

}
