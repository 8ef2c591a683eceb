/*
 * Shrinks, rotates, re-encodes and blurs images with the Android Bitmap APIs. compressSize
 * rewrites a file in place: it reads only the image bounds, picks a power-of-two sample size
 * through calculateInSampleSize, decodes, applies the EXIF rotation from readPictureDegree and
 * writes JPEG back. The compressBitmap overloads scale an in-memory bitmap by a matrix instead,
 * then send the JPEG to a file or decode it back. blurBitmap and getResizedBitmap work on their
 * own.
 */
package com.ss.ugc.android.editor.base.utils

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Matrix
import android.media.ExifInterface
import android.renderscript.Allocation
import android.renderscript.Element
import android.renderscript.RenderScript
import android.renderscript.ScriptIntrinsicBlur
import com.ss.ugc.android.editor.core.utils.DLog
import java.io.ByteArrayInputStream
import java.io.ByteArrayOutputStream
import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import kotlin.math.roundToInt

object BitmapUtil {

    /**
     * 压缩文件大小
     * @param srcFile 原始图片
     * @param maxSlideLength 图片长边
     * @param quality 图片的质量
     */
    fun compressSize(srcFile: File, maxSlideLength: Float = 600F, quality: Int = 100): File? {
        // Missing paths and directories yield null rather than an exception.
        if (!srcFile.exists() || !srcFile.isFile) {
            return null
        }
        // GIFs are handed back untouched, since JPEG output would lose their animation.
        if (isGIF(srcFile)) {
            return srcFile
        }
        DLog.d("compressSize: maxSlideLength$maxSlideLength quality:$quality srcSize:${srcFile.length()}")

        val options = BitmapFactory.Options()
        options.apply {
            inJustDecodeBounds = true
        }

        // With inJustDecodeBounds set, this call fills only outWidth and outHeight and allocates
        // no pixels.
        BitmapFactory.decodeFile(srcFile.absolutePath, options)
        val hwScale = 1F * options.outHeight / options.outWidth
        var reqHeight = 0F
        var reqWidth = 0F
        // The long side gets maxSlideLength and the short side follows the aspect ratio: 4000x3000
        // gives 600x450, and 3000x4000 gives 450x600. A square takes the else branch.
        if (options.outWidth > options.outHeight) {
            reqWidth = maxSlideLength
            reqHeight = reqWidth * hwScale
        } else {
            reqHeight = maxSlideLength
            reqWidth = reqHeight / hwScale
        }
        val decodeOptions = BitmapFactory.Options().apply {
            // For 4000x3000 against 600x450 the sample size is 4, so about 1000x750 is decoded.
            // Sampling stops at powers of two, and nothing later scales to exactly 600.
            inSampleSize = calculateInSampleSize(options.outWidth, options.outHeight, reqWidth.toInt(), reqHeight.toInt())
        }
        var bitmap = BitmapFactory.decodeFile(srcFile.absolutePath, decodeOptions)
        val srcPath = srcFile.absolutePath
        val degree = readPictureDegree(srcPath)
        val matrix = Matrix()
        matrix.postRotate(degree.toFloat())
        // The pixels are rotated upright because the JPEG written below carries no EXIF
        // orientation tag.
        if (degree != 0) bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, matrix, true)
        // 压缩后的图片
        val baos = ByteArrayOutputStream()
        // Ensure ARGB_8888 before compressing
        if (bitmap.config != Bitmap.Config.ARGB_8888){
            // The old bitmap is recycled straight away so two full copies are not held while
            // compressing.
            val temp = bitmap.copy(Bitmap.Config.ARGB_8888, true)
            bitmap.recycle()
            bitmap = temp
        }

        bitmap.compress(Bitmap.CompressFormat.JPEG, quality, baos)
        // 回收bitmap空间
        bitmap.recycle()

        // The source file is overwritten, so the original bytes are gone once this returns.
        FileOutputStream(srcFile).use {
            it.write(baos.toByteArray())
        }

        baos.close()
        DLog.d("compressSize: inSampleSize${decodeOptions.inSampleSize}  compressSize:${srcFile.length()}")
        return srcFile
    }

    /**
     * Returns 1 when neither side exceeds the request. Otherwise it doubles while half of each
     * side, divided by the current value, still meets the request. For 4000x3000 against 600x450:
     * 1 becomes 2, then 4, and stops because 1500 / 4 = 375 is below 450.
     */
    fun calculateInSampleSize(width: Int, height: Int, reqWidth: Int, reqHeight: Int): Int {
        var inSampleSize = 1
        if (height > reqHeight || width > reqWidth) {
            val halfHeight = height / 2
            val halfWidth = width / 2
            // Calculate the largest inSampleSize value that is a power of 2 and keeps both
            // height and width larger than the requested height and width.
            while (halfHeight / inSampleSize >= reqHeight && halfWidth / inSampleSize >= reqWidth) {
                inSampleSize *= 2
            }
        }
        return inSampleSize
    }

    @Throws(IOException::class)
    fun compressBitmap(bitmap: Bitmap, result: File, maxSlideLength: Float = 600F) {
        var scale = 1F
        // The scale never goes above 1, so small images are not enlarged. A 1200x800 bitmap gets
        // 0.5 and becomes 600x400.
        if (bitmap.width > bitmap.height) {
            if (bitmap.width > maxSlideLength) {
                scale = maxSlideLength / bitmap.width
            }
        } else {
            if (bitmap.height > maxSlideLength) {
                scale = maxSlideLength / bitmap.height
            }
        }
        val mat = Matrix()
        mat.postScale(scale, scale)

        // With a scale of 1, createBitmap may return the source bitmap itself. The identity checks
        // below keep the caller's bitmap from being recycled.
        val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, mat, true)
        // 压缩后的图片
        val baos = ByteArrayOutputStream()
        var bitmapTemp = newBitmap
        // Ensure ARGB_8888 before compressing
        if (newBitmap.config != Bitmap.Config.ARGB_8888){
            val temp = newBitmap.copy(Bitmap.Config.ARGB_8888, true)
            if (newBitmap !== bitmap) newBitmap.recycle()
            bitmapTemp = temp
        }

        bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 90, baos)
        // 回收bitmap空间
        if (bitmapTemp !== bitmap) bitmapTemp.recycle()
        // The caller's bitmap stays valid; only intermediates made here are recycled.
        FileOutputStream(result).use {
            it.write(baos.toByteArray())
        }
        baos.close()
    }

    /**
     * Works like the file overload but decodes the JPEG bytes into a new bitmap, which the caller
     * owns. That bitmap carries the quality-90 compression artifacts.
     */
    fun compressBitmap(bitmap: Bitmap, maxSlideLength: Float = 600F): Bitmap {
        var scale = 1F
        if (bitmap.width > bitmap.height) {
            if (bitmap.width > maxSlideLength) {
                scale = maxSlideLength / bitmap.width
            }
        } else {
            if (bitmap.height > maxSlideLength) {
                scale = maxSlideLength / bitmap.height
            }
        }
        val mat = Matrix()
        mat.postScale(scale, scale)

        val newBitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.width, bitmap.height, mat, true)
        // 压缩后的图片
        val baos = ByteArrayOutputStream()
        var bitmapTemp = newBitmap
        // Ensure ARGB_8888 before compressing
        if (newBitmap.config != Bitmap.Config.ARGB_8888){
            val temp = newBitmap.copy(Bitmap.Config.ARGB_8888, true)
            if (newBitmap !== bitmap) newBitmap.recycle()
            bitmapTemp = temp
        }

        bitmapTemp.compress(Bitmap.CompressFormat.JPEG, 90, baos)
        // 回收bitmap空间
        if (bitmapTemp !== bitmap) bitmapTemp.recycle()
        return BitmapFactory.decodeStream(ByteArrayInputStream(baos.toByteArray()))
    }

    fun blurBitmap(context: Context, bitmap: Bitmap, blurRadius: Float): Bitmap {
        // Blurring a 40 percent copy cuts the work: 1000x500 becomes 400x200, and the result stays
        // at that reduced size.
        val scaleFactor = 0.4F
        val newBitmap = Bitmap.createScaledBitmap(bitmap,
                (bitmap.width * scaleFactor).roundToInt(),
                (bitmap.height * scaleFactor).roundToInt(),
                false)
        // A separate copy serves as the output, since the blur reads one allocation and writes
        // another.
        val outBitmap = Bitmap.createBitmap(newBitmap)
        val renderScript = RenderScript.create(context)
        val theIntrinsic = ScriptIntrinsicBlur.create(renderScript, Element.U8_4(renderScript))
        val inAlloc = Allocation.createFromBitmap(renderScript, newBitmap)
        val outAlloc = Allocation.createFromBitmap(renderScript, outBitmap)
        // ScriptIntrinsicBlur accepts radii only up to 25, so blurRadius is read as a fraction of
        // that maximum.
        theIntrinsic.setRadius(25 * blurRadius)
        theIntrinsic.setInput(inAlloc)
        theIntrinsic.forEach(outAlloc)
        outAlloc.copyTo(outBitmap)
        // The allocations, script and context are released here because each holds native
        // resources.
        inAlloc.destroy()
        outAlloc.destroy()
        theIntrinsic.destroy()
        renderScript.destroy()

        newBitmap.recycle()
        return outBitmap
    }

    private fun isGIF(srcFile: File): Boolean {
        return FileUtil.getImageType(srcFile) == FileUtil.ImageType.GIF
    }

    /**
     * Only the three pure rotations map to degrees. Flipped orientations, a missing tag or an
     * unreadable file all give 0.
     */
    private fun readPictureDegree(path: String): Int {
        var degree = 0
        try {
            val exifInterface = ExifInterface(path)
            val orientation = exifInterface.getAttributeInt(ExifInterface.TAG_ORIENTATION,
                ExifInterface.ORIENTATION_NORMAL)
            when (orientation) {
                ExifInterface.ORIENTATION_ROTATE_90 -> degree = 90
                ExifInterface.ORIENTATION_ROTATE_180 -> degree = 180
                ExifInterface.ORIENTATION_ROTATE_270 -> degree = 270
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }
        return degree
    }

    /**
     * Scales each axis independently, so the aspect ratio can change; bm is recycled unless it is
     * itself returned, and must not be used afterwards.
     */
    fun getResizedBitmap(bm: Bitmap?, newWidth: Int, newHeight: Int): Bitmap? {
        if(bm == null)
            return null

        val width = bm.width
        val height = bm.height

        // For a 200x100 bitmap resized to 100x100, the scales are 0.5 and 1.0, so only the width
        // shrinks.
        val scaleWidth = newWidth.toFloat() / width
        val scaleHeight = newHeight.toFloat() / height
        // CREATE A MATRIX FOR THE MANIPULATION
        val matrix: Matrix = Matrix()
        // RESIZE THE BIT MAP
        matrix.postScale(scaleWidth, scaleHeight)

        // "RECREATE" THE NEW BITMAP
        val resizedBitmap: Bitmap = Bitmap.createBitmap(
            bm, 0, 0, width, height, matrix, false)
        if (resizedBitmap !== bm) bm.recycle()
        return resizedBitmap
    }
}
