/*
 * Lists the image and video formats the media import can filter on, each pairing a MIME string
 * with its file extensions, and builds preset groups of them. The group sets can be turned into an
 * OR chain of MIME_TYPE conditions by asSelection in QueryParamFunctionsKt. The is-checks classify
 * a raw MIME string instead.
 */
package com.bytedance.creativex.mediaimport.repository.api

import java.util.EnumSet

enum class MimeType(val mimeType: String, val extensions: Set<String>) {
  JPG("image/jpg", arraySetOf("jpg")),
  JPEG("image/jpeg", arraySetOf("jpeg")),
  PNG("image/png", arraySetOf("png")),
  GIF("image/gif", arraySetOf("gif")),
  WEBP("image/webp", arraySetOf("webp")),
  HEIC("image/heic", arraySetOf("heic")),
  HEIF("image/heif", arraySetOf("heif")),
  BMP("image/x-ms-bmp", arraySetOf("bmp")),

  MP4("video/mp4", arraySetOf("mp4", "m4v")),
  MKV("video/x-matroska", arraySetOf("mkv")),
  TS("video/mp2ts", arraySetOf("ts")),
  AVI("video/avi", arraySetOf("avi")),
  MPEG("video/mpeg", arraySetOf("mpeg", "mpg")),
  THREEGPP("video/3gpp", arraySetOf("3gp", "3gpp")),
  THREEGPP2("video/3gpp2", arraySetOf("3g2", "3gpp2")),
  QUICKTIME("video/quicktime", arraySetOf("mov")),
  WEBM("video/webm", arraySetOf("webm"));

  /**
   * Returning the MIME string lets an entry be dropped straight into string templates and query
   * text.
   */
  override fun toString(): String = mimeType

  companion object {
    fun of(initial: MimeType, vararg others: MimeType): Set<MimeType> {
      return EnumSet.of(initial, *others)
    }

    /**
     * GIF is left out unless asked for; plus adds it in place to the freshly built set.
     */
    fun ofImages(hasGif: Boolean = false): Set<MimeType> {
      val images = arraySetOf(
        JPG, JPEG, PNG, WEBP, HEIC, HEIF, BMP
      )
      return if (hasGif) {
        images + GIF
      } else {
        images
      }
    }

    // TODO: 3gp & 3g2 may have audio, add to another group?
    fun ofVideos(): Set<MimeType> {
      return arraySetOf(
        MP4, MKV, TS, AVI, MPEG, QUICKTIME, THREEGPP, THREEGPP2, WEBM
      )
    }

    fun ofAll(): Set<MimeType> {
      return EnumSet.allOf(MimeType::class.java)
    }

    fun ofGif(): Set<MimeType> {
      return arraySetOf(GIF)
    }

    /**
     * Null gives false, and the prefix match accepts any "image..." string, even one not listed
     * here.
     */
    fun isImage(mimeType: String?) = mimeType?.startsWith("image") ?: false

    fun isVideo(mimeType: String?) = mimeType?.startsWith("video") ?: false

    /**
     * Only an exact match with the GIF entry's string counts.
     */
    fun isGif(mimeType: String?) = mimeType?.equals(GIF.mimeType) ?: false
  }
}
