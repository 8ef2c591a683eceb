/*
 * Writes a Bitmap as a JPEG to a path, replacing any existing file, and reports success by
 * checking that the file exists afterwards.
 */
package com.volcengine.ckbase.utils

import android.graphics.Bitmap

import java.io.File
import java.io.FileOutputStream

object BitmapUtils{

    /**
     * 保存图片
     * @param bmp：要保存的Bitmap
     * @param desPath：到存储图片的路径
     * @param quality： 图片质量
     */
    fun saveBitmap(bmp: Bitmap, desPath: String, quality: Int = 90): Boolean {
        val desFile = File(desPath);
        if(desFile.exists()){
            desFile.delete();
        }

        // The stream is opened outside the try, so an unopenable path throws to the caller instead
        // of returning false.
        val fileOutputStream = FileOutputStream(desPath);
        try {
            // When compress fails, the partial file is removed so the caller gets false.
            if (!bmp.compress(Bitmap.CompressFormat.JPEG, quality, fileOutputStream)) {
                fileOutputStream.close();
                desFile.delete();
                return false;
            }
            fileOutputStream.close();
        } catch (e: Exception) {
            return false;
        }finally {
            fileOutputStream.close()
        }

        return File(desPath).exists();
    }



}
