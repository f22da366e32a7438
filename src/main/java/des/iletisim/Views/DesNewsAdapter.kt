/*
 * Binds news items to RecyclerView rows, with ListAdapter and the DesNewsDiff item callback
 * deciding which rows change when a new list is submitted. Each created holder inflates the
 * news_item layout and keeps the click callback. Binding fills in the title and date, sets fonts
 * and colours from the dark-mode flag, sizes the image and loads the thumbnail with Picasso. A tap
 * hands the bound item and the row's current adapter position back to the callback.
 */
package des.iletisim.Views

import android.graphics.Typeface
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.squareup.picasso.Picasso

import des.iletisim.Models.DesNewsModel
import des.iletisim.R
import des.iletisim.Utilities

class DesNewsAdapter(private val onClick: (DesNewsModel, Int) -> Unit) :
    ListAdapter<DesNewsModel, DesNewsAdapter.DesNewsViewHolder>(DesNewsDiff) {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): DesNewsAdapter.DesNewsViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.news_item, parent, false)
        return DesNewsViewHolder(view, onClick)
    }

    /**
     * Each bind rewrites every view in the holder, so a recycled row keeps nothing from the item
     * it showed before.
     */
    override fun onBindViewHolder(holder: DesNewsAdapter.DesNewsViewHolder, position: Int) {
        val item = getItem(position)

        holder.bind(item, position)
    }

    class DesNewsViewHolder(itemView: View,val onClick: (DesNewsModel, Int) -> Unit) : RecyclerView.ViewHolder(itemView) {

        /**
         * Set to the item of the latest bind.
         */
        private var currentNews: DesNewsModel? = null
        private val txtNewsTitle: TextView = itemView.findViewById(R.id.txtNewsTitle)
        private val txtNewsDate: TextView = itemView.findViewById(R.id.txtNewsDate)
        private val imgNews: ImageView = itemView.findViewById(R.id.imgNews)
        private val imgShare: ImageView = itemView.findViewById(R.id.imgShare)
        private val borderLayout: ConstraintLayout  = itemView.findViewById(R.id.borderLayout)

        fun bind(news: DesNewsModel, position: Int) {
            currentNews = news

            // The share icon is hidden on every row.
            imgShare.visibility = View.GONE
            // With the dark-mode flag on, the border drawable is used; with it off, borderdark is
            // used. The text colours below switch on the same flag.
            borderLayout.background = if (Utilities.darkModeActive) itemView.resources.getDrawable(R.drawable.border) else  itemView.resources.getDrawable(R.drawable.borderdark)

            txtNewsTitle.text = news.title
            txtNewsTitle.setTextColor(if (Utilities.darkModeActive) itemView.context.getColor(R.color.white) else  itemView.context.getColor(R.color.black))
            txtNewsDate.text = news.date
            // Both typefaces are created from the assets again on every bind.
            txtNewsDate.typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/Cervino-RegularNeue.ttf")
            txtNewsDate.setTextColor(if (Utilities.darkModeActive) itemView.context.getColor(R.color.lightgray) else  itemView.context.getColor(R.color.black))
            txtNewsTitle.typeface = Typeface.createFromAsset(itemView.context.assets, "fonts/Cervino-MediumNeue.ttf")
            // The row image height comes from the shared cellImageHeight value, converted by
            // Utilities.pxFromDp, so all rows get the same image height.
            imgNews.layoutParams.height = Utilities.pxFromDp(imgNews.context, Utilities.cellImageHeight)

            // The ciblogo drawable shows until the thumbnail arrives. Loading into the same
            // ImageView replaces that view's earlier Picasso request, so a recycled row does not
            // show an older image.
            Picasso.with(imgNews.context).load(news.thumb).placeholder(R.drawable.ciblogo).into(imgNews)


            // The listener is replaced on each bind, so it reports the item of the latest bind and
            // the position the row has when it is tapped.
            itemView.setOnClickListener{ onClick(news,bindingAdapterPosition) }

        }

    }

}
