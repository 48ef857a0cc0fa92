/*
 * Loads an image from a URL through Glide and shrinks it to fit inside 64 by 68 pixels while
 * keeping its aspect ratio. getGlideBitmap blocks on the Glide future and hands the result to
 * decodeBitmapFromBitmap. That method scales the image, round-trips it through JPEG bytes, reads
 * their bounds to pick a sample size, decodes again and scales once more. Any exception along the
 * way yields null.
 */
package com.miravo.utils

import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Matrix
import android.graphics.Paint
import androidx.fragment.app.Fragment
import com.bumptech.glide.Glide
import com.bumptech.glide.request.FutureTarget
import java.io.ByteArrayOutputStream
import kotlin.math.roundToInt

object PresetDeviceAssetsUtils {
    fun getGlideBitmap(fragment: Fragment, url: String): Bitmap? {
        val promise: FutureTarget<Bitmap> = Glide.with(fragment)
            .asBitmap()
            .fitCenter()
            .load(url)
            .submit()
        // promise.get() blocks the calling thread until Glide finishes or fails; a failure lands
        // in the catch and the method returns null.
        try {
            return decodeBitmapFromBitmap(promise.get(), 64, 68)
        } catch (ignore: Exception) {
        }
        return null
    }

    /**
     * Fits realImage inside maxPx_w by maxPx_h, keeping its proportions; it enlarges small images
     * too, for example 32x32 into 64x64 boxes gives 64x64.
     */
    private fun scale(
        realImage: Bitmap,
        maxPx_w: Int,
        maxPx_h: Int
    ): Bitmap {
        val realImageWidth = realImage.width.toFloat()
        val realImageHeight = realImage.height.toFloat()
        val maxSizeWidth = maxPx_w.toFloat()
        val maxSizeHeight = maxPx_h.toFloat()
        var newWidth = maxPx_w
        var newHeight = maxPx_h
        // The side with the larger ratio to its limit decides the scale; for 128x68 into 64x68,
        // 2.0 >= 1.0, so newHeight = 64/128*68 = 34 and the result is 64x34.
        if (realImageWidth / maxSizeWidth >= realImageHeight / maxSizeHeight) {
            newHeight = (maxSizeWidth / realImageWidth * realImageHeight).toInt()
        } else {
            newWidth = (maxSizeHeight / realImageHeight * realImageWidth).toInt()
        }
        val bitmap = Bitmap.createBitmap(newWidth, newHeight, Bitmap.Config.ARGB_8888)
        val ratioX = newWidth.toFloat() / realImage.width
        val ratioY = newHeight.toFloat() / realImage.height
        val middleX = newWidth.toFloat() / 2.0f
        val middleY = newHeight.toFloat() / 2.0f
        val scaleMatrix = Matrix()
        // Scaling about the centre, combined with drawing the source centred on that point, maps
        // the whole source onto the new bitmap.
        scaleMatrix.setScale(ratioX, ratioY, middleX, middleY)
        val canvas = Canvas(bitmap)
        canvas.setMatrix(scaleMatrix)
        canvas.drawBitmap(
            realImage,
            middleX - realImage.width / 2,
            middleY - realImage.height / 2,
            Paint(Paint.FILTER_BITMAP_FLAG)
        )
        return bitmap
    }

    /**
     * Returns a bitmap no larger than reqWidth by reqHeight, built by scaling, JPEG-encoding,
     * sample-decoding and scaling again.
     */
    private fun decodeBitmapFromBitmap(
        bitmap: Bitmap,
        reqWidth: Int,
        reqHeight: Int
    ): Bitmap {

        val scaledBitmap: Bitmap? = scale(bitmap, reqWidth, reqHeight)
        val bitmap1 = scaledBitmap ?: bitmap

        // First decode with inJustDecodeBounds=true to check dimensions
        val baos = ByteArrayOutputStream()
        val options = BitmapFactory.Options()
        // JPEG at quality 100 drops any alpha channel, so transparent pixels do not survive this
        // round trip.
        bitmap1.compress(Bitmap.CompressFormat.JPEG, 100, baos)
        val orgImage = baos.toByteArray()

        // With inJustDecodeBounds set, the decode returns no bitmap and only fills outWidth and
        // outHeight for calculateInSampleSize.
        options.inJustDecodeBounds = true
        options.inPreferredConfig = Bitmap.Config.ARGB_8888
        BitmapFactory.decodeByteArray(orgImage, 0, orgImage.size, options)

        options.inSampleSize = calculateInSampleSize(options, reqWidth, reqHeight)
        options.inJustDecodeBounds = false
        // The final scale makes the result fit the requested box whatever size the sampled decode
        // produced.
        return scale(BitmapFactory.decodeByteArray(orgImage, 0, orgImage.size, options), reqWidth, reqHeight)
    }

    /**
     * Returns 1 when the bounds already fit, otherwise the smaller rounded ratio; for 256x136
     * against 64x68, heights give round(2.0)=2 and widths round(4.0)=4, so 2.
     */
    private fun calculateInSampleSize(
        options: BitmapFactory.Options,
        reqWidth: Int,
        reqHeight: Int
    ): Int {
        // Raw height and width of image
        val height = options.outHeight
        val width = options.outWidth
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {

            // Calculate ratios of height and width to requested height and width
            val heightRatio = (height.toFloat() / reqHeight.toFloat()).roundToInt()
            // roundToInt can round down, so 90 against 64 gives round(1.41)=1 and no subsampling.
            val widthRatio = (width.toFloat() / reqWidth.toFloat()).roundToInt()

            // Choose the smallest ratio as inSampleSize value
            inSampleSize = if (heightRatio < widthRatio) heightRatio else widthRatio
        }
        return inSampleSize
    }
}
