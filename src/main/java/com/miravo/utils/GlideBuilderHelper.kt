/*
 * Builds a Glide bitmap request fluently. Setters record placeholders, caching and transformations
 * in fields, and each load call replaces the stored request builder with one that carries the
 * model. into and intoCircleCrop turn the recorded fields into RequestOptions and start the load.
 * Because options are computed only at into, setters may be called before or after load. The
 * request manager is always created from the application context.
 */
package com.miravo.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.drawable.Drawable
import android.net.Uri
import android.widget.ImageView

import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions
import com.miravo.App

class GlideBuilderHelper private constructor(context: Context?) {

    /**
     * Created lazily by builder and replaced by each load. It is kept across into calls, so a
     * second into reuses the last loaded model.
     */
    private var mBuilder: RequestBuilder<Bitmap>? = null
    private var mCache: Boolean = true
    private val mManager: RequestManager = Glide.with(App.applicationContext())

    /**
     * A value of 0 means unset, because options applies only resource ids above 0.
     */
    @DrawableRes
    private var mPlaceHolder: Int = 0
    @DrawableRes
    private var mErrorHolder: Int = 0
    private var mPlaceDrawable: Drawable? = null
    private var mErrorHolderDrawable: Drawable? = null
    private var mImageUrl: String? = null

    private var mBitmapTransformation: List<Transformation<Bitmap>>? = null

    private val options: RequestOptions
        get() {
            val options = RequestOptions()

            if (mPlaceHolder > 0) options.placeholder(mPlaceHolder)
            // The drawable is applied after the resource id, so when both are set the drawable is
            // applied last.
            if (mPlaceDrawable != null) options.placeholder(mPlaceDrawable)

            if (mErrorHolder > 0) options.error(mErrorHolder)
            if (mErrorHolderDrawable != null) options.error(mErrorHolderDrawable)

            when {
                // With caching turned off, the request skips the memory cache and uses no disk
                // cache.
                mCache -> options.diskCacheStrategy(DiskCacheStrategy.ALL)
                else -> options.skipMemoryCache(true).diskCacheStrategy(DiskCacheStrategy.NONE)
            }

            when {
                // A null list leaves the bitmap untransformed through dontTransform, while a list
                // passes all of its transformations to transform.
                mBitmapTransformation != null -> options.transform(*mBitmapTransformation!!.toTypedArray())
                else -> options.dontTransform()
            }

            return options
        }

    private val builder: RequestBuilder<Bitmap>
        get() {
            // Created from asBitmap only once, so every load and into call works on a bitmap
            // request.
            if (mBuilder == null) {
                mBuilder = mManager.asBitmap()
            }

            return mBuilder!!
        }

    fun cache(cache: Boolean): GlideBuilderHelper {
        mCache = cache
        return this
    }

    fun placeHolderResource(placeHolder: Int): GlideBuilderHelper {
        mPlaceHolder = placeHolder
        return this
    }

    fun placeHolderDrawable(drawablePlaceHolder: Drawable): GlideBuilderHelper {
        mPlaceDrawable = drawablePlaceHolder
        return this
    }

    fun errorHolderDrawable(drawablePlaceHolder: Drawable): GlideBuilderHelper {
        mErrorHolderDrawable = drawablePlaceHolder
        return this
    }

    fun errorHolder(errorHolder: Int): GlideBuilderHelper {
        mErrorHolder = errorHolder
        return this
    }

    fun transformation(transformation : List<Transformation<Bitmap>>?) : GlideBuilderHelper {
        mBitmapTransformation = transformation
        return this
    }

    fun load(url: String): GlideBuilderHelper {
        // Only the String overload records the URL in mImageUrl.
        mImageUrl = url
        mBuilder = builder.load(url)
        return this
    }

    fun load(uri: Uri): GlideBuilderHelper {
        mBuilder = builder.load(uri)
        return this
    }

    fun load(@DrawableRes resId: Int): GlideBuilderHelper {
        mBuilder = builder.load(resId)
        return this
    }

    fun load(bitmap: Bitmap): GlideBuilderHelper {
        mBuilder = builder.load(bitmap)
        return this
    }

    fun into(imageView: ImageView) {
        builder.apply(options).into(imageView)
    }

    fun intoCircleCrop(imageView: ImageView){
        // circleCrop is applied to the request after the options.
        builder.apply(options).circleCrop().into(imageView)
    }

    private fun checkContext(context: Context?): Context {
        return context ?: App.applicationContext()
    }

    companion object {
        /**
         * Each call returns a new helper with fresh defaults: caching on and no placeholders.
         */
        fun with(context: Context): GlideBuilderHelper {
            return GlideBuilderHelper(context)
        }
    }
}
