/*
 * Shares one lazily created LiveData list of store categories with every observer of this
 * ViewModel.
 */
package com.elmerio.model.singleton

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.elmerio.model.StoreCategory

class CategoriesViewModel : ViewModel() {
    val categories by lazy {
        MutableLiveData<ArrayList<StoreCategory>>()
    }
}
