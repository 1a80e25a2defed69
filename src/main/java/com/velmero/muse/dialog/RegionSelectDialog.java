/*
 * Shows a two-wheel picker of provinces and their cities inside a dialog with an OK button.
 * createContentView inflates the layout and captures both wheels. The constructor then styles the
 * wheels and fills them from the areas.json asset. Turning the province wheel reloads the city
 * wheel with that province's list. Pressing OK dismisses the dialog and hands the two selected
 * strings to the registered listener, if there is one.
 */
package com.velmero.muse.dialog;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSON;
import com.wx.wheelview.widget.WheelView;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.ProvinceModel;
import com.velmero.muse.utils.ImageFileUtils;
import com.velmero.muse.utils.ViewUtils;
import com.velmero.muse.utils.WheelViewStyles;

import java.util.ArrayList;
import java.util.List;

public class RegionSelectDialog extends BaseTitleDialog {

    private WheelView<String> provinceWheel;

    private WheelView<String> cityWheel;

    /**
     * Parsed from areas.json and indexed the same way as the province wheel's positions; it stays
     * null when the asset text could not be read.
     */
    private List<ProvinceModel> provinces;

    private OnRegionSelectedListener selectedListener;

    public RegionSelectDialog(Activity context) {
        super(context);
        initViews(context);
        loadAreas(context);
    }

    @Override
    protected View createContentView(LayoutInflater inflater, ViewGroup container) {
        View rootView = inflater.inflate(R.layout.dialog_region_select, container);
        provinceWheel = (WheelView) ViewUtils.findView(rootView, R.id.wv_province);
        cityWheel = (WheelView) ViewUtils.findView(rootView, R.id.wv_city);
        return rootView;
    }

    public void setSelectedListener(OnRegionSelectedListener listener) {
        this.selectedListener = listener;
    }

    /**
     * Requires createContentView to have already assigned both wheel fields, since these calls
     * dereference them directly.
     */
    private void initViews(Activity context) {
        WheelViewStyles.applyDarkStyle(context, provinceWheel);
        WheelViewStyles.applyDarkStyle(context, cityWheel);

        provinceWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));
        cityWheel.setWheelAdapter(new com.wx.wheelview.adapter.ArrayWheelAdapter(context));
    }

    private void loadAreas(Activity context) {
        String json = ImageFileUtils.readAssetText(context, "areas.json");
        if (json != null) {
            provinces = JSON.parseArray(json, ProvinceModel.class);

            List<String> provinceItems = new ArrayList<>(provinces.size());
            int size = provinces.size();
            for (int i = 0; i < size; i++) {
                provinceItems.add(provinces.get(i).name);
            }
            provinceWheel.setWheelData(provinceItems);
            // The city wheel starts with the first province's cities, so the parsed list must hold
            // at least one province for this get(0).
            cityWheel.setWheelData(provinces.get(0).citys);
            provinceWheel.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
                @Override
                public void onItemSelected(int p, String item) {
                    // The position p indexes provinces directly, e.g. selecting the third province
                    // (p = 2) refills the city wheel with provinces.get(2).citys and scrolls it
                    // back to the top.
                    cityWheel.resetDataFromTop(provinces.get(p).citys);
                }
            });
        }

        setOkClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is dismissed before the selection is read and before the listener
                // runs; with a null listener the click only closes the dialog.
                dismiss();
                String province = provinceWheel.getSelectionItem();
                String city = cityWheel.getSelectionItem();
                if (selectedListener != null) {
                    selectedListener.onRegionSelected(province, city);
                }
            }
        });
    }

    public interface OnRegionSelectedListener {

        void onRegionSelected(String province, String city);
    }
}
