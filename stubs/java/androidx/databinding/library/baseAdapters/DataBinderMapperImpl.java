/*
 * Stand-in for the androidx.databinding adapters library (not served): its mapper, which binds no
 * layout and depends on no other mapper.
 */
package androidx.databinding.library.baseAdapters;

import androidx.databinding.DataBinderMapper;

public class DataBinderMapperImpl extends DataBinderMapper {
}
