/*
 * Holds a binding variable id, a ViewModel and an int-keyed SparseArray of extra binding objects,
 * which callers fill through chained putBindingIfAbsent calls.
 */
package com.velmero.muse.view.config;

import android.util.SparseArray;

import androidx.lifecycle.ViewModel;

public class BindingItem {
   private int variableId;
   private ViewModel viewModel;
   private SparseArray bindings = new SparseArray<>();

   public BindingItem(int variableId, ViewModel viewModel) {
      this.variableId = variableId;
	  this.viewModel = viewModel;
   }


   public int getVariableId(){
	   return this.variableId;
   }

   public ViewModel getViewModel(){
   		return this.viewModel;
   }


	public SparseArray getBindings() {
	 return this.bindings;
   }


   /**
	* Stores the item only when nothing is stored under the key yet.
	*/
   public BindingItem putBindingIfAbsent(int bindingName, Object item) {
	 // The first non-null value for a key wins; a null item leaves nothing behind that blocks a
	 // later put.
	 if(this.bindings.get(bindingName) == null) {
		this.bindings.put(bindingName, item);
	 }
	 return this;
   }
}
