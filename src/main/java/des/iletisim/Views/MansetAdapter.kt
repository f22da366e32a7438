/*
 * Shows a list of MansetModel items in a RecyclerView, inflating each row from news_item and
 * filling it through a view holder. Items arrive through submitList, and ListAdapter uses
 * MansetDiff to work out which rows changed. onBindViewHolder passes the item at a position to
 * bind. bind loads the image, writes the title and date text, picks colours from
 * Utilities.darkModeActive, sets the fonts, and connects the row click to the onClick callback
 * given to the adapter.
 */
package des.iletisim.Views

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.squareup.picasso.Picasso
import des.iletisim.Models.MansetModel
import des.iletisim.R
import des.iletisim.Utilities
import des.iletisim.Utils.toSimpleString
import java.text.SimpleDateFormat

/**
 * The same onClick is passed to every holder when it is created, so every row reports through one
 * callback and passes its own bound item.
 */
class MansetAdapter(private val onClick: (MansetModel) -> Unit) :
    ListAdapter<MansetModel, MansetAdapter.MansetViewHolder>(MansetDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): MansetViewHolder {
        return MansetViewHolder(LayoutInflater.from(parent.context).inflate(R.layout.news_item, parent, false), onClick)
    }

    override fun onBindViewHolder(holder: MansetViewHolder, position: Int) {
        val item = getItem(position)
        holder.bind(item)
    }

    class MansetViewHolder(itemView: View, val onClick: (MansetModel) -> Unit) :
        RecyclerView.ViewHolder(itemView) {
        private val txtNewsTitle = itemView.findViewById<TextView>(R.id.txtNewsTitle)
        private val txtNewsDate = itemView.findViewById<TextView>(R.id.txtNewsDate)
        private val imgNews = itemView.findViewById<ImageView>(R.id.imgNews)
        private val imgShare = itemView.findViewById<ImageView>(R.id.imgShare)

        /**
         * Holds the item most recently bound; a recycled holder overwrites it on each bind.
         */
        private var currentNews: MansetModel? = null

        fun bind(news: MansetModel) {
            // The share icon is hidden on every bind, so no recycled row ever shows it.
            imgShare.visibility = View.GONE

            currentNews = news

            // Picasso shows ciblogo until the image loads; fit() waits until the view has a size,
            // and centerCrop then fills that size.
            Picasso.with(imgNews.context)
                .load(news.path)
                .placeholder(R.drawable.ciblogo)
                .fit()
                .centerCrop()
                .into(imgNews)
            // The title has two lines: GAZETE_AD first, then ULKE_AD.
            txtNewsTitle.text = news.GAZETE_AD + "\n" + news.ULKE_AD
            txtNewsTitle.setTextColor(if(Utilities.darkModeActive) itemView.context.getColor(R.color.white) else itemView.context.getColor(R.color.black))
            txtNewsTitle.typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/Cervino-MediumNeue.ttf")
            // The row image height is Utilities.cellImageHeight passed through Utilities.pxFromDp
            // with the view's context, so every row uses the same height.
            imgNews.layoutParams.height = Utilities.pxFromDp(imgNews.context, Utilities.cellImageHeight)

            // BULTEN_TARIH must match the yyyy-MM-dd pattern; SimpleDateFormat.parse throws
            // ParseException on text it cannot parse.
            val date = SimpleDateFormat("yyyy-MM-dd").parse(news!!.BULTEN_TARIH)
            txtNewsDate.text = date.toSimpleString("dd MM yyy")
            txtNewsDate.typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/Cervino-RegularNeue.ttf")
            txtNewsDate.setTextColor(if(Utilities.darkModeActive) itemView.context.getColor(R.color.lightgray) else itemView.context.getColor(R.color.black))

            // The listener is set again on each bind, so a click reports the item that is bound
            // now and not one from an earlier use of this holder.
            itemView.setOnClickListener {
                onClick(news)
            }
        }
    }
}
