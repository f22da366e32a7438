/*
 * Shows one news page: image, title, date and text, filled from whichever model was set. setNews
 * or setDesNews must be called before the view is created, because onViewCreated reads the fields
 * only once. A tap opens WebViewActivity with a NewsModel's haber_url, or DesNewsDetailActivity
 * with the DesNewsModel itself.
 */
package des.iletisim.Views

import android.content.Intent
import android.graphics.Typeface
import android.net.Uri
import android.os.Bundle
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.squareup.picasso.Picasso

import des.iletisim.Models.DesNewsModel
import des.iletisim.Models.NewsModel
import des.iletisim.R

/**
 * These are private, so only this file can use them.
 */
private const val ARG_PARAM1 = "param1"
private const val ARG_PARAM2 = "param2"

/**
 * One page of NewsDetailActivity's pager: a home news or a DES news; a tap opens the full item.
 */
class NewsDetailsFragment : BaseFragment() {
    private var news: NewsModel? = null
    private var desNews: DesNewsModel? = null

    fun setNews(news: NewsModel) {
        this.news = news
    }

    fun setDesNews(desNews: DesNewsModel) {
        this.desNews = desNews
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        return inflater.inflate(R.layout.fragment_news_details, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val imgNewsDetail = view.findViewById<ImageView>(R.id.imgNewsDetail)
        val txtNewsDetailTitle = view.findViewById<TextView>(R.id.txtNewsDetailTitle)
        val txtNewsDate = view.findViewById<TextView>(R.id.txtNewsDate)
        val txtNewsDetailContent = view.findViewById<TextView>(R.id.txtNewsDetailContent)
        // Both fonts are read from the assets each time the view is created.
        txtNewsDetailTitle.typeface = Typeface.createFromAsset(view.context.assets, "fonts/TiemposHeadline-Bold.otf")
        txtNewsDetailContent.typeface = Typeface.createFromAsset(view.context.assets, "fonts/TiemposHeadline-Regular.otf")

        // If both models were set, both blocks run, and the DES news overwrites the texts and the
        // tap target.
        news?.let {
            Picasso.with(view.context).load(it.img_url).placeholder(R.drawable.ciblogo).into(imgNewsDetail)
            // Title and content are parsed as HTML, and a null field becomes an empty string.
            txtNewsDetailTitle.text = Html.fromHtml(it.title ?: "", Html.FROM_HTML_MODE_COMPACT)
            txtNewsDate.text = it.tarih
            txtNewsDetailContent.text = Html.fromHtml(it.content ?: "", Html.FROM_HTML_MODE_COMPACT)
            view.setOnClickListener { _ ->
                startActivity(Intent(context, WebViewActivity::class.java).putExtra("url", it.haber_url))
            }
        }
        desNews?.let {
            Picasso.with(view.context).load(it.thumb).placeholder(R.drawable.ciblogo).into(imgNewsDetail)
            // DES titles are shown as plain text, while their summary is parsed as HTML.
            txtNewsDetailTitle.text = it.title
            txtNewsDate.text = it.date
            txtNewsDetailContent.text = Html.fromHtml(it.summary ?: "", Html.FROM_HTML_MODE_COMPACT)
            // The whole DesNewsModel goes to the detail screen as an extra.
            view.setOnClickListener { _ ->
                startActivity(Intent(context, DesNewsDetailActivity::class.java).putExtra("desNews", it))
            }
        }
    }

    interface OnFragmentInteractionListener {
        fun onFragmentInteraction(uri: Uri)
    }
}
