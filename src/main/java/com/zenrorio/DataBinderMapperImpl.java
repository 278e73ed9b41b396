/*
 * Supplies data binding's mapper lookup for this module: it holds only an empty id array, and
 * collectDependencies() returns a one-element list with the base-adapters mapper.
 */
package com.zenrorio;

import android.util.SparseIntArray;

import androidx.databinding.DataBinderMapper;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    private static final SparseIntArray emptyArray;

    @Override
    public List collectDependencies() {
        ArrayList mappers = new ArrayList(1);
        mappers.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return mappers;
    }

    static {
        SparseIntArray sparseIntArray = new SparseIntArray(0);
        emptyArray = sparseIntArray;
    }
}
