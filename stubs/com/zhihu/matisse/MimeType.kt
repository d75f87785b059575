/* Stand-in for the forked Matisse media picker (not served): the media types a picker may offer. */
package com.zhihu.matisse

import java.util.EnumSet

enum class MimeType(val mimeTypeName: String) {
    JPEG("image/jpeg"),
    PNG("image/png"),
    GIF("image/gif"),
    BMP("image/bmp"),
    WEBP("image/webp"),
    HEIC("image/heic"),
    HEIF("image/heif"),
    MPEG("video/mpeg"),
    MP4("video/mp4"),
    QUICKTIME("video/quicktime"),
    THREEGPP("video/3gpp"),
    THREEGPP2("video/3gpp2"),
    MKV("video/x-matroska"),
    WEBM("video/webm"),
    TS("video/mp2ts"),
    AVI("video/avi");

    val isImage: Boolean get() = isImage(mimeTypeName)

    val isVideo: Boolean get() = isVideo(mimeTypeName)

    companion object {
        @JvmStatic
        fun ofAll(): Set<MimeType> = EnumSet.allOf(MimeType::class.java)

        @JvmStatic
        fun ofImage(): Set<MimeType> = EnumSet.copyOf(values().filter { it.isImage })

        @JvmStatic
        fun ofVideo(): Set<MimeType> = EnumSet.copyOf(values().filter { it.isVideo })

        @JvmStatic
        fun isImage(mimeType: String?): Boolean = mimeType?.startsWith("image/") == true

        @JvmStatic
        fun isVideo(mimeType: String?): Boolean = mimeType?.startsWith("video/") == true

        @JvmStatic
        fun isGif(mimeType: String?): Boolean = GIF.mimeTypeName == mimeType
    }
}
