/*
 * Shows one MansetModel passed in the intent extra "news": its image and up to four headline
 * texts. onCreate sets the layout first, because setNewsContent looks up views that exist only
 * after that. setNewsContent then loads the image and shows one headline view for each of the
 * first four entries in mansetBasliklari.
 */
package des.iletisim.Views

import android.graphics.Typeface
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.squareup.picasso.Picasso
import des.iletisim.Models.MansetModel
import des.iletisim.R

class MansetDetailsActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_manset_details)
        changeDetailsTopBarStyle(false)
        // as? gives null when the extra is missing or is not a MansetModel. The null is passed on,
        // and setNewsContent then skips the headline step.
        var news = intent.getSerializableExtra("news") as? MansetModel
        setNewsContent(news)
    }

    fun setNewsContent(news: MansetModel?) {
        var imgManset = findViewById<ImageView>(R.id.imgMansetDetail)
        var txtManset1 = findViewById<TextView>(R.id.txtManset1)
        // The same font is set on all four headline views, whether or not they are shown later.
        txtManset1.typeface = Typeface.createFromAsset(applicationContext?.assets,  "fonts/TiemposHeadline-Regular.otf")
        var txtManset2 = findViewById<TextView>(R.id.txtManset2)
        txtManset2.typeface = Typeface.createFromAsset(applicationContext?.assets,  "fonts/TiemposHeadline-Regular.otf")
        var txtManset3 = findViewById<TextView>(R.id.txtManset3)
        txtManset3.typeface = Typeface.createFromAsset(applicationContext?.assets,  "fonts/TiemposHeadline-Regular.otf")
        var txtManset4 = findViewById<TextView>(R.id.txtManset4)
        txtManset4.typeface = Typeface.createFromAsset(applicationContext?.assets,  "fonts/TiemposHeadline-Regular.otf")

        // When news is null, this path is null too.
        var mansetImgListNotes = news?.path

        // Resim İşlemi BURADA----
        Picasso.with(imgManset.context)
            .load(mansetImgListNotes)
            .placeholder(R.drawable.ciblogo)
            .fit()
            .centerInside()
            .into(imgManset)

        // Başlık işlemi BURADA----
        if (news != null && news.mansetBasliklari != null) {
            val lst_manset = news.mansetBasliklari!!
            // Indices run from 0 to size-1, so an empty list does nothing. Only indices 0 to 3
            // match a case. With six headlines, the fifth and sixth are dropped. With two, only
            // txtManset1 and txtManset2 are made visible, and the other two keep their layout
            // visibility.
            for (x in 0..lst_manset.size - 1) {
                var singleManset = lst_manset[x]
                    when (x) {
                        0 -> {
                            txtManset1.visibility = View.VISIBLE
                            txtManset1.text = singleManset.baslik
                        }
                        1 -> {
                            txtManset2.visibility = View.VISIBLE
                            txtManset2.text = singleManset.baslik
                        }
                        2 -> {
                            txtManset3.visibility = View.VISIBLE
                            txtManset3.text = singleManset.baslik
                        }
                        3 -> {
                            txtManset4.visibility = View.VISIBLE
                            txtManset4.text = singleManset.baslik
                        }
                    }
                }
        }

    }
}
