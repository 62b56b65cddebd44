/*
 * Data binding mapper for this module that passes layout lookups to the base-adapter mapper and
 * the app mapper through collectDependencies. Its own layoutIds table starts empty and nothing
 * here fills it, so get(layoutId) returns the SparseIntArray default of 0. Both getDataBinder
 * methods therefore return null, getLayoutId gives 0 and convertBrIdToString gives null.
 */
package com.tencent.qqmusiclite.concise;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    public static final SparseIntArray layoutIds = new SparseIntArray(0);

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(2);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.tencent.qqmusiclite.DataBinderMapperImpl());
        return result;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
        // A positive entry would mark a layout of this module: a tagged view still gets null,
        // while an untagged view is rejected with a RuntimeException.
        if (layoutIds.get(layoutId) > 0) {
            if (view.getTag() != null) {
                return null;
            }
            throw new RuntimeException("view must have a tag");
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
        // A null or empty view array returns null before the table is checked; only the first
        // view's tag is examined.
        if (views != null) {
            if (views.length != 0) {
                if (layoutIds.get(layoutId) > 0) {
                    if (views[0].getTag() != null) {
                        return null;
                    }
                    throw new RuntimeException("view must have a tag");
                }
                return null;
            }
            return null;
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        return 0;
    }

    @Override
    public String convertBrIdToString(int localId) {
        return null;
    }
}
