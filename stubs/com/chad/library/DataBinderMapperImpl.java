// Stand-in for BRVAH's build-generated databinding mapper: the library has no binding layouts, so it
// answers as the served base-adapters mapper (also without layouts) does.
package com.chad.library;

public class DataBinderMapperImpl extends androidx.databinding.library.baseAdapters.DataBinderMapperImpl {
}
