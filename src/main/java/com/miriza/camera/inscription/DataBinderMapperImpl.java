package com.miriza.camera.inscription;

import android.util.SparseIntArray;

import androidx.databinding.c;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends c {

  static {
    new SparseIntArray(0);
  }

  @Override
  public List<c> a() {
    // Returns the base-adapters mapper, then the com.chad.library mapper; the capacity matches
    // these two entries.
    ArrayList<c> result = new ArrayList<c>(2);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    result.add(new com.chad.library.DataBinderMapperImpl());
    return result;
  }
}
