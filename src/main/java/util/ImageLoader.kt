/*
 * Three public entry points build a Glide request for a URL or a resource and pass it to into.
 * into adds the same crop, rounding and placeholder every time, so all loads look alike. One
 * shared instance serves every caller.
 */
package util

import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CenterCrop
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Loads an image (an http(s) or file:///android_asset/ URL, or a drawable resource) into an
 * ImageView with Glide, centre-cropped with corners rounded by [radius] dp; a radius of half the
 * view's size or more gives a circle. [placeholder] is a drawable shown while loading, 0 for none.
 */
class ImageLoader private constructor() {

    fun load(view: ImageView, url: String?, radius: Int, @DrawableRes placeholder: Int) {
        into(view, Glide.with(view).load(url), radius, placeholder)
    }

    fun load(view: ImageView, @DrawableRes resId: Int, radius: Int, @DrawableRes placeholder: Int) {
        into(view, Glide.with(view).load(resId), radius, placeholder)
    }

    /** As [load], decoded at [width] x [height] px (0 x 0: at the view's own size). */
    fun loadImage(view: ImageView, url: String?, width: Int, height: Int, radius: Int, @DrawableRes placeholder: Int) {
        into(view, Glide.with(view).load(url).override(width, height), radius, placeholder)
    }

    private fun into(view: ImageView, request: RequestBuilder<*>, radius: Int, placeholder: Int) {
        // Converts dp to px, truncating: a radius of 6 at density 2.0 gives 12 px, and at 1.5
        // gives 9 px.
        val px = (radius * view.resources.displayMetrics.density).toInt()
        // CenterCrop runs before RoundedCorners, so the corners are cut on the cropped image that
        // fills the view.
        request.transform(CenterCrop(), RoundedCorners(px)).placeholder(placeholder).into(view)
    }

    companion object {
        @JvmField
        val instance = ImageLoader()
    }
}
