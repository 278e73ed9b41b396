/*
 * Search result type that combines title, date, time-range and formatting behaviour from its
 * parent interfaces, with a boxed Long id and start and end times as longs.
 */
package com.zenrorio.search.model;

import artwork.EpgArtwork;

import util.format.DateFormatting;
import format.DurationFormatting;
import util.format.TimeRange;

import search.SearchDated;
import search.SearchTitled;

public interface SearchItem extends SearchTitled, SearchDated, TimeRange, DurationFormatting, DateFormatting {
    @Override
    Long getId();

    @Override
    long getEndTime();

    @Override
    long getStartTime();

    public abstract class SearchItemConverter {
        /**
         * Treats the item purely as a time range and delegates to TimeRange.Converter.toArtwork.
         */
        public static EpgArtwork convert(SearchItem searchItem) {
            return TimeRange.Converter.toArtwork(searchItem);
        }
    }
}
