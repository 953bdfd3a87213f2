package com.telrerix.eventsential.util

import android.graphics.Bitmap
import android.graphics.BitmapShader
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Shader
import com.squareup.picasso.Transformation

/**
 * Picasso [Transformation] that crops a bitmap to a circle. The largest centred square is kept,
 * so a 200 x 120 picture becomes a 120 px circle; everything outside the circle is transparent.
 */
class PicassoCircleTransform : Transformation {

    override fun transform(source: Bitmap): Bitmap {
        val size = minOf(source.width, source.height)
        val x = (source.width - size) / 2
        val y = (source.height - size) / 2

        val squared = Bitmap.createBitmap(source, x, y, size, size)
        // createBitmap can hand back the source itself when no cropping is needed. Picasso
        // requires the source to be recycled when a new bitmap is returned, so only distinct
        // bitmaps are recycled here.
        if (squared != source) {
            source.recycle()
        }

        val result = Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888)
        val paint = Paint(Paint.ANTI_ALIAS_FLAG).apply {
            shader = BitmapShader(squared, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP)
        }
        val radius = size / 2f
        Canvas(result).drawCircle(radius, radius, radius, paint)

        squared.recycle()
        return result
    }

    // Picasso caches transformed bitmaps under this key, so it must differ from other transforms.
    override fun key(): String = "circle"
}
