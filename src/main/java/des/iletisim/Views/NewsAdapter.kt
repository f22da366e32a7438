/*
 * Shows news items as RecyclerView rows. Each row has an HTML-rendered title, a date, a downloaded
 * image, a share button and a tap callback. ListAdapter compares submitted lists through NewsDiff
 * to decide which rows change. onCreateViewHolder inflates news_item and hands the callback to the
 * holder, and onBindViewHolder fetches the item and calls bind. Holders are recycled, so bind
 * restyles every view from the current Utilities.darkModeActive flag rather than keeping styling
 * from a previous item.
 */
package des.iletisim.Views

import android.content.Intent
import android.graphics.Typeface
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import des.iletisim.Models.NewsModel
import des.iletisim.R
import des.iletisim.Utilities

/**
 * onClick receives the tapped item and its adapter position; the adapter stores it only to pass it
 * into each new holder.
 */
class NewsAdapter(private val onClick: (NewsModel, Int) -> Unit) :
    ListAdapter<NewsModel, NewsAdapter.NewsViewHolder>(NewsDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): NewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item, parent, false)
        return NewsViewHolder(view, onClick)
    }

    override fun onBindViewHolder(holder: NewsViewHolder, position: Int) {
        val current = getItem(position)
        holder.bind(current, position)
    }

    /**
     * Child views are looked up once when the holder is created, and bind overwrites all of them
     * each time the holder is reused for another item.
     */
    class NewsViewHolder(itemView: View, val onClick: (NewsModel, Int) -> Unit) : RecyclerView.ViewHolder(itemView) {
        private val txtNewsTitle: TextView = itemView.findViewById(R.id.txtNewsTitle)
        private val txtNewsDate: TextView = itemView.findViewById(R.id.txtNewsDate)
        private val imgNews: ImageView = itemView.findViewById(R.id.imgNews)
        private val imgShare: ImageView = itemView.findViewById(R.id.imgShare)
        private val borderLayout: ConstraintLayout = itemView.findViewById(R.id.borderLayout)
        private var currentNews: NewsModel? = null

        fun bind(news: NewsModel, position: Int) {
            currentNews = news

            // Titles may carry HTML markup or entities, so they are turned into styled text
            // instead of being shown raw.
            txtNewsTitle.text = Html.fromHtml(news.title, Html.FROM_HTML_MODE_COMPACT)
            txtNewsTitle.setTypeface(Typeface.createFromAsset(itemView.context.assets, "fonts/Cervino-MediumNeue.ttf"))
            txtNewsTitle.setTextColor(if (Utilities.darkModeActive) itemView.context.getColor(R.color.white) else itemView.context.getColor(R.color.black))

            borderLayout.setBackground(if (Utilities.darkModeActive) itemView.resources.getDrawable(des.iletisim.R.drawable.border) else itemView.resources.getDrawable(des.iletisim.R.drawable.borderdark))

            txtNewsDate.setText(news.tarih)
            txtNewsDate.setTextColor(itemView.context.getColor(if (Utilities.darkModeActive) R.color.lightgray else R.color.black))
            txtNewsDate.setTypeface(Typeface.createFromAsset(itemView.context.assets, "fonts/Cervino-RegularNeue.ttf"))
            // The image height is set from a dp value converted to pixels, so every row reserves
            // the same image height whatever size the downloaded picture has.
            imgNews.getLayoutParams().height = Utilities.pxFromDp(imgNews.context, Utilities.cellImageHeight);

            // Picasso shows ciblogo until the download finishes, and loading into a recycled
            // ImageView replaces any request still pending for that view.
            Picasso.with(imgNews.context)
                .load(news.img_url)
                .placeholder(R.drawable.ciblogo)
                .into(imgNews)

            // Shares the item's haber_url as plain text through a system chooser, so the user
            // picks the target app.
            imgShare.setOnClickListener(object: View.OnClickListener {
                override fun onClick(v: View?) {
                    val sharingIntent = Intent(Intent.ACTION_SEND)
                    sharingIntent.action = Intent.ACTION_SEND
                    sharingIntent.putExtra(Intent.EXTRA_TEXT, news.haber_url)
                    sharingIntent.type = "text/plain"
                    itemView.context?.startActivity(Intent.createChooser(sharingIntent, "Share To:"))
                }
            })

            // The row's position is read when it is tapped, so a row moved without a rebind reports
            // where it stands now.
            itemView.setOnClickListener {
                onClick(news, bindingAdapterPosition)
            }
        }
    }
}
