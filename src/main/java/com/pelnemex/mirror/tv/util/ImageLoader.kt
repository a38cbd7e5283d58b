/*
 * Loads images into ImageViews with Glide and crops every result to a circle. loadImage requests
 * the URL with placeholder and error drawables and attaches two side requests built by
 * buildThumbnail. One loads the placeholder resource as a circular thumbnail while the main
 * request runs, and the other loads the error resource if the main request fails.
 */
package com.pelnemex.mirror.tv.util

import android.content.Context
import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions

/**
 * Glide 加载图片的工具类
 */
object ImageLoader {

    /**
     * 加载网络图片
     * @param imageView ImageView 实例
     * @param imageUrl 图片地址
     */
    fun loadImage(imageView: ImageView,
                  imageUrl: String?,
                  @DrawableRes placeholderResId: Int,
                  @DrawableRes errorResId: Int) {
        Glide.with(imageView.context)
            .load(imageUrl)
            .apply(RequestOptions()
                .placeholder(placeholderResId)
                .error(errorResId)
                .centerCrop()
                .transform(CircleCrop())
            )
            .thumbnail(buildThumbnail(imageView.context, placeholderResId))
            .error(buildThumbnail(imageView.context, errorResId))
            .into(imageView)
    }

    /**
     * Returns an unstarted builder, which loads only when it is used as the thumbnail or error
     * request of another load, as in loadImage.
     */
    fun buildThumbnail(context: Context,
                       @DrawableRes placeholderResId: Int): RequestBuilder<Drawable> {
        return Glide.with(context).load(placeholderResId)
            .apply(RequestOptions().centerCrop().transform(CircleCrop()))
    }

}
