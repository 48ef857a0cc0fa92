/*
 * Extension functions that load images into an ImageView with Glide, from URLs, resource ids or
 * any model, and pick placeholder and error drawables from flags. The URL and resource loaders go
 * through GlideBuilderHelper. The callback and GIF loaders build Glide requests directly, with a
 * fixed signature and source-data disk caching. defaultLoader and defaultLoaderSmall build a new
 * spinning CircularProgressDrawable on every read, tinted through the Drawable.setColorFilter
 * extension, and serve as default placeholders and fallbacks. getBitmapFromUrl is the only
 * blocking loader and hands the decoded Bitmap to a callback on the calling thread.
 */
package com.miravo.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BlendMode
import android.graphics.BlendModeColorFilter
import android.graphics.Color
import android.graphics.PorterDuff
import android.graphics.drawable.ColorDrawable
import android.graphics.drawable.Drawable
import android.os.Build
import android.util.TypedValue
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable
import com.bumptech.glide.Glide
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.Transformation
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.load.resource.gif.GifDrawable
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.RequestOptions
import com.bumptech.glide.request.target.Target
import com.bumptech.glide.signature.ObjectKey
import com.miravo.R

fun ImageView.setGlideUrlImage(
    url: String?,
    placeDrawable: Drawable? = null,
    isCircleCrop: Boolean = false,
    isSmallLoader: Boolean = false,
    isPlaceHolder: Boolean = true,
    customErrorBg: Int = 0,
    transformation: List<Transformation<Bitmap>>? = null
) {
    // A null url returns without starting a request, so the view keeps whatever it showed before.
    url?.let {
        // The circular branch ignores customErrorBg. Its error drawable is the circular solid
        // image when isPlaceHolder is true and transparent otherwise, and a null getDrawable
        // result falls back to a spinner.
        if (isCircleCrop) {
            GlideBuilderHelper.with(context)
                .errorHolderDrawable(
                    if (isPlaceHolder)
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_circular_solid
                        )
                            ?: defaultLoader
                    else ColorDrawable(Color.TRANSPARENT)
                )
                .placeHolderDrawable(
                    placeDrawable
                        ?: if (isSmallLoader) defaultLoaderSmall else defaultLoader
                )
                .cache(true)
                .transformation(transformation)
                .load(it)
                .intoCircleCrop(this)
        } else {

            // Error drawable precedence is a non-zero customErrorBg first, then the square
            // no-image drawable if isPlaceHolder, else transparent; for example, customErrorBg 0
            // with isPlaceHolder false gives a transparent error. The placeholder is
            // placeDrawable, or, when that is null, the small or regular spinner chosen by
            // isSmallLoader.
            GlideBuilderHelper.with(context)
                .errorHolderDrawable(
                    if (customErrorBg != 0)
                        ContextCompat.getDrawable(
                            context,
                            customErrorBg
                        )
                            ?: defaultLoader
                    else if (isPlaceHolder)
                        ContextCompat.getDrawable(
                            context,
                            R.drawable.ic_square_no_image_solid
                        )
                            ?: defaultLoader
                    else ColorDrawable(Color.TRANSPARENT)
                )
                .placeHolderDrawable(
                    placeDrawable
                        ?: if (isSmallLoader) defaultLoaderSmall else defaultLoader
                )
                .cache(true)
                .transformation(transformation)
                .load(it)
                .into(this)
        }
    }
}

fun ImageView.setGlideResourceImage(
    resId: Int?,
    transformation: List<Transformation<Bitmap>>? = null
) {
    // A null resId does nothing; otherwise the resource loads with caching and optional bitmap
    // transformations, and no placeholder or error drawable is set here.
    resId?.let {
        GlideBuilderHelper.with(context)
            .cache(true)
            .transformation(transformation)
            .load(it).into(this)
    }
}

fun ImageView.setGlideCallBack(
    url: String,
    loadOnlyFromCache: Boolean = false,
    onLoadingFinished: () -> Unit = {}
) {
    // Loading through the application context ties the request to the application lifecycle rather
    // than to the view's screen. DATA disk caching stores the fetched source, and with
    // loadOnlyFromCache true a missing entry fails instead of being fetched, which still ends in
    // onLoadingFinished.
    Glide.with(context.applicationContext)
        .load(url)
        .apply(
            RequestOptions()
                .signature(ObjectKey(100000))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(defaultLoader)
                .error(R.drawable.ic_therabody_logo)
                .dontTransform()
                .onlyRetrieveFromCache(loadOnlyFromCache)
        )
        .listener(object : RequestListener<Drawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<Drawable>?,
                isFirstResource: Boolean
            ): Boolean {
                // The same callback runs on failure and on success, so callers cannot tell the two
                // apart from it.
                onLoadingFinished()
                // Returning false lets Glide go on to show the error drawable in the view.
                return false
            }

            override fun onResourceReady(
                resource: Drawable?,
                model: Any?,
                target: Target<Drawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {

                onLoadingFinished()
                // Returning false lets Glide set the loaded drawable into the view itself.
                return false
            }
        })
        .into(this)
}

fun ImageView.setGlideGifImage(url: String?, placeDrawable: Drawable = defaultLoader) {
    // A null url does nothing; the GIF has a placeholder but no error drawable.
    url?.let {
        Glide.with(context)
            .asGif()
            .load(url)
            .placeholder(placeDrawable)
            .into(this)
    }
}

fun ImageView.setGlideGifImage(resId: Int?) {
    resId?.let {
        Glide.with(context)
            .asGif()
            .load(resId)
            .placeholder(defaultLoader)
            .into(this)
    }
}

fun ImageView.setGlideGifImageCallBack(
    url: String,
    loadOnlyFromCache: Boolean = false,
    placeDrawable: Drawable = defaultLoader,
    onLoadingFinished: () -> Unit = {},
    onLoadingFailed: () -> Unit = {}
) {
    // Unlike setGlideCallBack, success and failure go to separate callbacks here, and
    // placeDrawable serves as both the placeholder and the error image.
    Glide.with(context.applicationContext)
        .asGif()
        .load(url)
        .apply(
            RequestOptions()
                .signature(ObjectKey(100000))
                .diskCacheStrategy(DiskCacheStrategy.DATA)
                .placeholder(placeDrawable)
                .error(placeDrawable)
                .dontTransform()
                .onlyRetrieveFromCache(loadOnlyFromCache)
        )
        .listener(object : RequestListener<GifDrawable> {
            override fun onLoadFailed(
                e: GlideException?,
                model: Any?,
                target: Target<GifDrawable>?,
                isFirstResource: Boolean
            ): Boolean {
                onLoadingFailed()
                return false
            }

            override fun onResourceReady(
                resource: GifDrawable?,
                model: Any?,
                target: Target<GifDrawable>?,
                dataSource: DataSource?,
                isFirstResource: Boolean
            ): Boolean {

                onLoadingFinished()
                return false
            }
        }).into(this)
}

/**
 * Each read builds and starts a new spinner, so two reads never share one animated drawable.
 */
val ImageView.defaultLoader: Drawable
    get() {
        // Converts dp to pixels with the screen density; at density 2.0 the 16 dp radius becomes
        // 32 px.
        fun toPx(f: Float): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                f,
                resources.displayMetrics
            )
        }
        return CircularProgressDrawable(context).apply {
            strokeWidth = toPx(2f)
            centerRadius = toPx(16f)
            setColorFilter(ContextCompat.getColor(context, R.color.loader_color))
            start()
        }
    }

/**
 * Same construction as defaultLoader, but thinner and smaller, with a 1.4 dp stroke and a 12 dp
 * radius.
 */
val ImageView.defaultLoaderSmall: Drawable
    get() {
        fun toPx(f: Float): Float {
            return TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP,
                f,
                resources.displayMetrics
            )
        }
        return CircularProgressDrawable(context).apply {
            strokeWidth = toPx(1.4f)
            centerRadius = toPx(12f)
            setColorFilter(ContextCompat.getColor(context, R.color.loader_color))
            start()
        }
    }

fun Drawable.setColorFilter(@ColorInt color: Int) {
    // API 29 and above use BlendModeColorFilter, and older versions use the deprecated PorterDuff
    // overload. Both use SRC_ATOP, so the color is painted only where the drawable already has
    // pixels.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
        colorFilter = BlendModeColorFilter(color, BlendMode.SRC_ATOP)
    } else {
        @Suppress("DEPRECATION")
        setColorFilter(color, PorterDuff.Mode.SRC_ATOP)
    }
}
/**
 * url is any Glide model. submit().get() blocks the calling thread until the bitmap is decoded, so
 * the callback runs on that same thread.
 */
fun Context.getBitmapFromUrl(url: Any?, onResourceReady: ((Bitmap) -> Unit)? = null) {
    try {
        Glide.with(this)
            .asBitmap()
            .load(url)
            .submit()
            .get().let {
                onResourceReady?.invoke(it)
            }
    } catch (e: Exception) {
        // Any exception, including a failed load, is printed, and the callback is then skipped.
        e.printStackTrace()
    }
}
