package com.selvolor.outrovideo.textanimation.data.entities

import android.os.Parcel
import android.os.Parcelable

/**
 * Data class equality and hashCode cover all four constructor fields, so two catalogue entries
 * that both have id 0 still differ by name, path or thumb. id and thumb are overrides from Magic,
 * while name and path belong only to this class.
 */
data class FilterEntity(
    override val id: Int,
    val name: String,
    val path: String,
    override val thumb: String
) : Parcelable, Magic {
    /**
     * Only id decides the result. The catalogue's first entry, FilterEntity(-1, "", "", ""), gives
     * true, and every asset entry gives false because its id is 0. The strings are not looked at,
     * so any instance built with id -1 counts as the default.
     */
    override fun isDefault(): Boolean = id == -1

    /**
     * Returns 0 because the parcel holds only an int and strings, with no file descriptors to
     * flag.
     */
    override fun describeContents(): Int = 0

    /**
     * Writes the fields in a fixed order (id, name, path, thumb), and createFromParcel reads them
     * back by position. Adding, removing or reordering a field here needs the same change there,
     * or values land in the wrong properties. flags is not used.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(id)
        // The properties are non-null Strings, so writeString never writes a null here, and the !!
        // reads on the other side do not fail for parcels produced by this method.
        dest.writeString(name)
        dest.writeString(path)
        dest.writeString(thumb)
    }

    /**
     * Rebuilds FilterEntity instances from a Parcel for the Android framework, which reaches it
     * through the CREATOR field below.
     */
    class Creator : Parcelable.Creator<FilterEntity> {
        override fun createFromParcel(parcel: Parcel): FilterEntity {
            // Reads an int, then three strings, matching writeToParcel. Constructor arguments are
            // evaluated left to right, so the first readString fills name, the second fills path
            // and the third fills thumb. A null string at any of those positions throws at its !!.
            return FilterEntity(parcel.readInt(), parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)
        }

        override fun newArray(size: Int): Array<FilterEntity?> {
            // Hands the framework an array of the requested size holding only nulls, which it
            // fills with entities itself.
            return arrayOfNulls(size)
        }
    }

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<FilterEntity> = Creator()

        fun getFilters(): List<Magic> =
            listOf(
                FilterEntity(-1, "", "", ""),
                FilterEntity(0, "filters/new_filter_9.png", "file:///android_asset/filters/new_filter_9.png", "file:///android_asset/filters/new_filter_9.png"),
                FilterEntity(
                    0,
                    "filters/new_filter_13.png",
                    "file:///android_asset/filters/new_filter_13.png",
                    "file:///android_asset/filters/new_filter_13.png"
                ),
                FilterEntity(0, "filters/new_filter_1.png", "file:///android_asset/filters/new_filter_1.png", "file:///android_asset/filters/new_filter_1.png"),
                FilterEntity(0, "filters/new_filter_2.png", "file:///android_asset/filters/new_filter_2.png", "file:///android_asset/filters/new_filter_2.png"),
                FilterEntity(0, "filters/new_filter_3.png", "file:///android_asset/filters/new_filter_3.png", "file:///android_asset/filters/new_filter_3.png"),
                FilterEntity(0, "filters/new_filter_4.png", "file:///android_asset/filters/new_filter_4.png", "file:///android_asset/filters/new_filter_4.png"),
                FilterEntity(0, "filters/new_filter_5.png", "file:///android_asset/filters/new_filter_5.png", "file:///android_asset/filters/new_filter_5.png"),
                FilterEntity(0, "filters/new_filter_7.png", "file:///android_asset/filters/new_filter_7.png", "file:///android_asset/filters/new_filter_7.png"),
                FilterEntity(0, "filters/new_filter_8.png", "file:///android_asset/filters/new_filter_8.png", "file:///android_asset/filters/new_filter_8.png"),
                FilterEntity(
                    0,
                    "filters/new_filter_11.png",
                    "file:///android_asset/filters/new_filter_11.png",
                    "file:///android_asset/filters/new_filter_11.png"
                ),
                FilterEntity(
                    0,
                    "filters/new_filter_12.png",
                    "file:///android_asset/filters/new_filter_12.png",
                    "file:///android_asset/filters/new_filter_12.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_light_7.png",
                    "file:///android_asset/filters/filter_light_7.png",
                    "file:///android_asset/filters/filter_light_7.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_light_8.png",
                    "file:///android_asset/filters/filter_light_8.png",
                    "file:///android_asset/filters/filter_light_8.png"
                ),
                FilterEntity(0, "filters/filter51.png", "file:///android_asset/filters/filter51.png", "file:///android_asset/filters/filter51.png"),
                FilterEntity(0, "filters/filter53.png", "file:///android_asset/filters/filter53.png", "file:///android_asset/filters/filter53.png"),
                FilterEntity(0, "filters/filter56.png", "file:///android_asset/filters/filter56.png", "file:///android_asset/filters/filter56.png"),
                FilterEntity(0, "filters/filter57.png", "file:///android_asset/filters/filter57.png", "file:///android_asset/filters/filter57.png"),
                FilterEntity(0, "filters/filter52.png", "file:///android_asset/filters/filter52.png", "file:///android_asset/filters/filter52.png"),
                FilterEntity(
                    0,
                    "filters/effect_theme41.png",
                    "file:///android_asset/filters/effect_theme41.png",
                    "file:///android_asset/filters/effect_theme41.png"
                ),
                FilterEntity(
                    0,
                    "filters/effect_theme36.png",
                    "file:///android_asset/filters/effect_theme36.png",
                    "file:///android_asset/filters/effect_theme36.png"
                ),
                FilterEntity(
                    0,
                    "filters/effect_theme16.png",
                    "file:///android_asset/filters/effect_theme16.png",
                    "file:///android_asset/filters/effect_theme16.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_light_4.png",
                    "file:///android_asset/filters/filter_light_4.png",
                    "file:///android_asset/filters/filter_light_4.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_light_5.png",
                    "file:///android_asset/filters/filter_light_5.png",
                    "file:///android_asset/filters/filter_light_5.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_light_6.png",
                    "file:///android_asset/filters/filter_light_6.png",
                    "file:///android_asset/filters/filter_light_6.png"
                ),
                FilterEntity(0, "filters/rainbow_4.png", "file:///android_asset/filters/rainbow_4.png", "file:///android_asset/filters/rainbow_4.png"),
                FilterEntity(0, "filters/rainbow_8.png", "file:///android_asset/filters/rainbow_8.png", "file:///android_asset/filters/rainbow_8.png"),
                FilterEntity(
                    0,
                    "filters/filter_light_9.png",
                    "file:///android_asset/filters/filter_light_9.png",
                    "file:///android_asset/filters/filter_light_9.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme5.png",
                    "file:///android_asset/filters/filter_theme5.png",
                    "file:///android_asset/filters/filter_theme5.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme12.png",
                    "file:///android_asset/filters/filter_theme12.png",
                    "file:///android_asset/filters/filter_theme12.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme26.png",
                    "file:///android_asset/filters/filter_theme26.png",
                    "file:///android_asset/filters/filter_theme26.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme27.png",
                    "file:///android_asset/filters/filter_theme27.png",
                    "file:///android_asset/filters/filter_theme27.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme28.png",
                    "file:///android_asset/filters/filter_theme28.png",
                    "file:///android_asset/filters/filter_theme28.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme29.png",
                    "file:///android_asset/filters/filter_theme29.png",
                    "file:///android_asset/filters/filter_theme29.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme30.png",
                    "file:///android_asset/filters/filter_theme30.png",
                    "file:///android_asset/filters/filter_theme30.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme31.png",
                    "file:///android_asset/filters/filter_theme31.png",
                    "file:///android_asset/filters/filter_theme31.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme32.png",
                    "file:///android_asset/filters/filter_theme32.png",
                    "file:///android_asset/filters/filter_theme32.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme33.png",
                    "file:///android_asset/filters/filter_theme33.png",
                    "file:///android_asset/filters/filter_theme33.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme34.png",
                    "file:///android_asset/filters/filter_theme34.png",
                    "file:///android_asset/filters/filter_theme34.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme37.png",
                    "file:///android_asset/filters/filter_theme37.png",
                    "file:///android_asset/filters/filter_theme37.png"
                ),
                FilterEntity(
                    0,
                    "filters/filter_theme39.png",
                    "file:///android_asset/filters/filter_theme39.png",
                    "file:///android_asset/filters/filter_theme39.png"
                ),
                FilterEntity(0, "filters/filter5.png", "file:///android_asset/filters/filter5.png", "file:///android_asset/filters/filter5.png")
            )
    }
}
