/*
 * Base RecyclerView adapter that can show a finite list as an endless one. In loop mode
 * getItemCount reports a huge count, and each bind converts the adapter position back to an index
 * in items through getRealPosition. It then hands that element to the subclass's bindViewHolder,
 * and item clicks report the same data index to the listener. Subclasses supply the layout id, the
 * view holder and the binding.
 */
package app.banner

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.annotation.LayoutRes
import androidx.recyclerview.widget.RecyclerView

abstract class LoopAdapter<T, VH : RecyclerView.ViewHolder> :
    RecyclerView.Adapter<VH>() {
    private val items: MutableList<T> = ArrayList()
    private var loopEnabled = false

    private var listener: OnItemClickListener? = null

    interface OnItemClickListener {
        fun onItemClick(position: Int)
    }

    fun setLoopEnabled(loopEnabled: Boolean) {
        this.loopEnabled = loopEnabled
    }

    fun setListener(listener: OnItemClickListener?) {
        this.listener = listener
    }

    override fun onBindViewHolder(holder: VH, position: Int) {
        val realPosition: Int = getRealPosition(position)
        // The click lambda captures realPosition, so listeners receive the data index, not the
        // adapter position.
        holder.itemView.setOnClickListener { view ->
            dispatchClick(
                this,
                realPosition,
                view
            )
        }
        bindViewHolder(holder, items[realPosition], realPosition, items.size)
    }

    abstract fun createViewHolder(
        parent: ViewGroup,
        itemView: View,
        viewType: Int
    ): VH

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH {
        val v = LayoutInflater.from(parent.context)
            .inflate(this.getItemLayoutId(viewType), parent, false)
        return createViewHolder(parent, v, viewType)
    }

    /**
     * 位置转化
     */
    fun getRealPosition(position: Int): Int {
        val size: Int = items.size
        if (size == 0) {
            return 0
        }
        // With three items, adapter position 7 maps to (7 + 3) % 3 = 1. An empty list always maps
        // to 0.
        return if (loopEnabled) {
            (position + size) % size
        } else {
            position
        }
    }

    override fun getItemCount(): Int {
        if (loopEnabled) {
            // A single item is never looped; only lists of two or more report Int.MAX_VALUE.
            if (items.size > 1) {
                return Int.MAX_VALUE
            }
        }
        return items.size
    }

    /**
     * Adapter 数据变化
     */
    fun setData(list: List<T>) {
        // No notify call is made here, so the caller must refresh the adapter after replacing the
        // data.
        items.clear()
        items.addAll(list)
    }

    //====================== 需要子类实现 start====================//
    @LayoutRes
    abstract fun getItemLayoutId(viewType: Int): Int

    protected abstract fun bindViewHolder(holder: VH, data: T, position: Int, size: Int)

    // ====================== end==================//
    companion object {
        private fun dispatchClick(adapter: LoopAdapter<*, *>, position: Int, view: View) {
            if (adapter.listener != null) {
                adapter.listener!!.onItemClick(position)
            }
        }
    }

    interface OnIndexChangeListener {
        fun onIndexChanged(realPosition: Int)
    }
}
