/*
 * Looks up the country screen's title bar, list and side bar in the activity's view tree and
 * stores them in the activity's fields, then clears those fields on unbind.
 */
package com.velmero.muse.view.activity;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.velmero.muse.R;
import com.velmero.muse.view.widget.SideBar;
import com.velmero.muse.view.widget.TitleBarView;

public class CountryListActivity_ViewBinding implements Unbinder {
  private CountryListActivity target;

  /**
   * Uses the window's decor view as the search root, so the activity's content view must already
   * be set when this runs.
   */
  public CountryListActivity_ViewBinding(CountryListActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CountryListActivity_ViewBinding(CountryListActivity target, View source) {
    this.target = target;

    target.tbvCountryTitle = Utils.findRequiredViewAsType(source, R.id.tbv_country_title, "field 'tbvCountryTitle'", TitleBarView.class);
    target.rvCountry = Utils.findRequiredViewAsType(source, R.id.rv_country, "field 'rvCountry'", RecyclerView.class);
    target.sbCountry = Utils.findRequiredViewAsType(source, R.id.sb_country, "field 'sbCountry'", SideBar.class);
  }

  @Override
  public void unbind() {
    CountryListActivity target = this.target;
    // Target is cleared first, so a second unbind throws instead of running twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tbvCountryTitle = null;
    target.rvCountry = null;
    target.sbCountry = null;
  }
}
