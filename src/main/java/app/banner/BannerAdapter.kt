/*
 * Binds banner entries through LoopAdapter, which inflates the item layout and maps each adapter
 * position to a data index before calling bindViewHolder here. That method sets the title at once
 * and defers the image load until the card has been measured.
 */
package app.banner

import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.valritix.mediacorelib.R
import com.valritix.mediacorelib.bean.MediaBannerBean
import util.ImageLoader

class BannerAdapter : LoopAdapter<MediaBannerBean, BannerAdapter.BannerViewHolder>() {
    override fun getItemLayoutId(viewType: Int): Int {
        return R.layout.item_banner_note
    }

    override fun createViewHolder(
        parent: ViewGroup,
        itemView: View,
        viewType: Int
    ): BannerViewHolder {
        return BannerViewHolder(itemView)
    }


    class BannerViewHolder(itemView: View) :
        RecyclerView.ViewHolder(itemView) {
        val cardView: CardView = itemView.findViewById(R.id.iv_banner_layout)
        val imageView: ImageView = itemView.findViewById(R.id.iv_banner)
        val titleView: TextView = itemView.findViewById(R.id.iv_banner_title)

    }


    override fun bindViewHolder(
        holder: BannerViewHolder,
        data: MediaBannerBean,
        position: Int,
        size: Int
    ) {
        // 延迟5毫秒后按卡片的测量尺寸加载图片
        holder.cardView.postDelayed({
            loadBannerImage(holder, data)
        }, 5)

        holder.titleView.text = data.title
    }

    private fun loadBannerImage(holder: BannerViewHolder, data: MediaBannerBean) {
        val width = holder.cardView.measuredWidth
        val height = holder.cardView.measuredHeight

        ImageLoader.instance.loadImage(holder.imageView, data.img_url, width, height, 8, 0)
    }
}
