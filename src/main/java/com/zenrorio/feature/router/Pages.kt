/*
 * Defines the navigable pages as a sealed hierarchy. Each page carries an enabled flag, an
 * optional name resource, an ordinal, whether it is selected by click, and a view id. The eight
 * singletons each write one marker int and read it back to return the same object. Settings is a
 * class whose only state, an optional initial ActionType, is written as a presence flag followed
 * by the enum name. Filters, Search and Settings also supply an icon through IconProvider.
 */
package com.zenrorio.feature.router

import android.os.Parcel
import android.os.Parcelable
import com.zenrorio.util.AppConfig
import state.ActionType

/**
 * Ordinals 0 to 8 are unique per page. isEnabled is read from AppConfig when each object
 * is first initialised and stays fixed afterwards.
 */
sealed class Pages(
        val isEnabled: Boolean = true,
        val name: Int?,
        val ordinal: Int,
        val isSelectedByClick: Boolean = false,
        val viewId: Int
) : Parcelable {

    /**
     * Implemented by Filters, Search and Settings, so callers can type-check a page for an
     * iconRes.
     */
    interface IconProvider {
        val iconRes: Int
    }

    /**
     * As a data object it gets readable toString and equals; unparcelling returns this same
     * instance, so == and === both hold after a round trip.
     */
    data object RecommendationShowcase : Pages(
            AppConfig.IS_PAGE_RECOMMENDATION_ENABLED,
            name = 2131952275,
            ordinal = 0,
            viewId = 2131428112
    ) {

        @JvmField
        val CREATOR: Parcelable.Creator<RecommendationShowcase> = RecommendationShowcaseCreator()

        /**
         * The int carries no data, but createFromParcel must consume it so the read position
         * matches what was written.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0

        class RecommendationShowcaseCreator : Parcelable.Creator<RecommendationShowcase> {
            override fun createFromParcel(source: Parcel): RecommendationShowcase {
                // The marker is discarded; the singleton is returned whatever its value.
                source.readInt()
                return RecommendationShowcase
            }

            override fun newArray(size: Int): Array<RecommendationShowcase?> = arrayOfNulls(size)
        }
    }

    data object TV : Pages(
            AppConfig.IS_PAGE_TV_GUIDE_ENABLED,
            name = 2131952278,
            ordinal = 1,
            viewId = 2131428116
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<TV> = TvCreator()

        /**
         * Same marker scheme as RecommendationShowcase; writer and creator must stay in step.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0

        class TvCreator : Parcelable.Creator<TV> {
            override fun createFromParcel(source: Parcel): TV {
                source.readInt()
                return TV
            }

            override fun newArray(size: Int): Array<TV?> = arrayOfNulls(size)
        }
    }

    data object VodShowcase : Pages(
            AppConfig.IS_PAGE_FILMS_ENABLED,
            name = 2131952274,
            ordinal = 2,
            viewId = 2131428117
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<VodShowcase> = VodShowcaseCreator()

        /**
         * One marker int out, one read back in createFromParcel.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0

        class VodShowcaseCreator : Parcelable.Creator<VodShowcase> {
            override fun createFromParcel(source: Parcel): VodShowcase {
                source.readInt()
                return VodShowcase
            }

            override fun newArray(size: Int): Array<VodShowcase?> = arrayOfNulls(size)
        }
    }

    data object SerialsShowcase : Pages(
            AppConfig.IS_PAGE_SERIALS_ENABLED,
            name = 2131952436,
            ordinal = 3,
            viewId = 2131428114
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<SerialsShowcase> = SerialsShowcaseCreator()

        /**
         * Marker only; the page has no per-instance state to save.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0

        class SerialsShowcaseCreator : Parcelable.Creator<SerialsShowcase> {
            override fun createFromParcel(source: Parcel): SerialsShowcase {
                source.readInt()
                return SerialsShowcase
            }

            override fun newArray(size: Int): Array<SerialsShowcase?> = arrayOfNulls(size)
        }
    }

    data object Kids : Pages(
            AppConfig.IS_PAGE_KIDS_ENABLED,
            name = 2131952129,
            ordinal = 4,
            viewId = 2131428111
    ) {
        @JvmField
        val CREATOR: Parcelable.Creator<Kids> = KidsCreator()

        /**
         * Same one-int layout as the other singleton pages.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0

        class KidsCreator : Parcelable.Creator<Kids> {
            override fun createFromParcel(source: Parcel): Kids {
                source.readInt()
                return Kids
            }

            override fun newArray(size: Int): Array<Kids?> = arrayOfNulls(size)
        }
    }

    data object CollectionsShowcase : Pages(
            AppConfig.IS_PAGE_COLLECTIONS_ENABLED,
            name = 2131952128,
            ordinal = 5,
            viewId = 2131428109
    ) {

        @JvmField
        val CREATOR: Parcelable.Creator<CollectionsShowcase> = CollectionsShowcaseCreator()

        /**
         * Matches the single readInt in CollectionsShowcaseCreator.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0

        class CollectionsShowcaseCreator : Parcelable.Creator<CollectionsShowcase> {
            override fun createFromParcel(source: Parcel): CollectionsShowcase {
                source.readInt()
                return CollectionsShowcase
            }

            override fun newArray(size: Int): Array<CollectionsShowcase?> = arrayOfNulls(size)
        }
    }

    /**
     * A plain object rather than a data object, so toString is the default. It passes no config
     * flag, so isEnabled takes the default true, and name is null.
     */
    object Filters : Pages(
            name = null,
            ordinal = 6,
            isSelectedByClick = true,
            viewId = 2131428110
    ), IconProvider {

        override val iconRes: Int = 2131231234

        @JvmField
        val CREATOR: Parcelable.Creator<Filters> = FiltersCreator()

        /**
         * Marker only, like the other singletons.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0

        class FiltersCreator : Parcelable.Creator<Filters> {
            override fun createFromParcel(source: Parcel): Filters {
                source.readInt()
                return Filters
            }

            override fun newArray(size: Int): Array<Filters?> = arrayOfNulls(size)
        }
    }

    object Search : Pages(
            AppConfig.IS_PAGE_SEARCH_ENABLED,
            name = 2131952276,
            ordinal = 7,
            isSelectedByClick = true,
            viewId = 2131428113
    ), IconProvider {

        override val iconRes: Int = 2131231236

        @JvmField
        val CREATOR: Parcelable.Creator<Search> = SearchCreator()

        /**
         * Same marker scheme; SearchCreator reads the int and returns the singleton.
         */
        override fun writeToParcel(dest: Parcel, flags: Int) {
            dest.writeInt(1)
        }

        override fun describeContents(): Int = 0

        class SearchCreator : Parcelable.Creator<Search> {
            override fun createFromParcel(source: Parcel): Search {
                source.readInt()
                return Search
            }

            override fun newArray(size: Int): Array<Search?> = arrayOfNulls(size)
        }
    }

    /**
     * A class, not an object or data class, so each instance is distinct and equality is by
     * identity: two Settings with the same initialFocus are not equal.
     */
    class Settings(val initialFocus: ActionType? = null) : Pages(
            AppConfig.IS_PAGE_PROFILE_ENABLED,
            name = 2131952277,
            ordinal = 8,
            isSelectedByClick = true,
            viewId = 2131428115
    ), IconProvider {

        override val iconRes: Int = 2131231235

        override fun describeContents(): Int = 0

        override fun writeToParcel(dest: Parcel, flags: Int) {
            // The layout is 0 for null, otherwise 1 followed by the enum constant's name;
            // SettingsCreator reads in that exact order.
            if (initialFocus == null) {
                dest.writeInt(0)
            } else {
                dest.writeInt(1)
                dest.writeString(initialFocus.name)
            }
        }

        class SettingsCreator : Parcelable.Creator<Settings> {
            override fun createFromParcel(source: Parcel): Settings =
                    Settings(if (source.readInt() == 0) null else ActionType.valueOf(source.readString()!!))

            override fun newArray(size: Int): Array<Settings?> = arrayOfNulls(size)
        }

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<Settings> = SettingsCreator()
        }
    }

}
