/*
 * Shows a pickable list of countries and regions with their dial codes, and returns the chosen
 * areaCode to the caller. onCreate runs its steps in a fixed order: it reads area codes from the
 * presenter, adds the hot group from the settings config, sorts names by pinyin, then adds letter
 * headers and rows. The order matters because every step appends to the shared entries and
 * letterIndex lists. The adapter renders entries directly. The side bar finds header positions
 * through positionOf, which searches letterIndex and entries.
 */
package com.velmero.muse.view.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseMultiItemQuickAdapter;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.velmero.muse.R;
import com.velmero.muse.model.entitiy.AreaCodeItemModel;
import com.velmero.muse.model.entitiy.CountryItemModel;
import com.velmero.muse.model.entitiy.SettingConfigModel;
import com.velmero.muse.presenter.AreaCodePresenter;
import com.velmero.muse.sort.LetterFirstComparator;
import com.velmero.muse.utils.ListUtils;
import com.velmero.muse.utils.MeditationUrls;
import com.velmero.muse.utils.PinyinUtils;
import com.velmero.muse.utils.log.LogUtils;
import com.velmero.muse.view.widget.SideBar;
import com.velmero.muse.view.widget.TitleBarView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import javax.inject.Inject;

public class CountryListActivity extends BaseActivity implements AreaCodePresenter.AreaCodeView {
    /**
     * The caller reads AREA_CODE_KEY from the result intent when the result code is
     * RESULT_CODE_AREA_CODE.
     */
    public static final int RESULT_CODE_AREA_CODE = 1000;
    public static final String AREA_CODE_KEY = "areaCode";
    @Inject
    AreaCodePresenter presenter;
    @BindView(R.id.tbv_country_title)
    TitleBarView tbvCountryTitle;
    @BindView(R.id.rv_country)
    RecyclerView rvCountry;
    @BindView(R.id.sb_country)
    SideBar sbCountry;
    private List<AreaCodeItemModel> areaCodes;
    /**
     * sortedNames and nameToModel are keyed by pinyin. Two areas with the same pinyin both appear
     * in sortedNames, but the map keeps only the later one, so both rows show that area.
     */
    private List<String> sortedNames;
    private Map<String, AreaCodeItemModel> nameToModel;
    /**
     * letterIndex lists header labels in the order they were added. entries mixes headers (type 0)
     * and country rows (type 1) in display order.
     */
    private List<String> letterIndex = new ArrayList<>();
    private List<CountryItemModel> entries = new ArrayList<>();
    private LinearLayoutManager layoutManager;
    private CountryAdapter adapter;

    public static Intent newIntent(Context context) {
        return new Intent(context, CountryListActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_country);
        getActivityComponent().inject(this);
        ButterKnife.bind(this);
        presenter.setView(this);
        // buildCountryEntries must run before buildLetterEntries so the hot group sits at the top,
        // and sortNames must run before buildLetterEntries because the latter reads sortedNames
        // and nameToModel.
        initTitleBar();
        loadAreaCodes();
        buildCountryEntries();
        sortNames();
        buildLetterEntries();
        initRecyclerView();
        initSideBar();
    }

    private void initTitleBar() {
        tbvCountryTitle.setOnClickLeftListener(this::onBackClicked);
    }

    private void onBackClicked(View view) {
        finish();
    }

    private void loadAreaCodes() {
        // The data is read synchronously from the presenter's result; later steps assume areaCodes
        // is non-null.
        areaCodes = presenter.getAreaCodeData().data;
    }

    /**
     * 构建热门国家/地区条目
     */
    private void buildCountryEntries() {
        SettingConfigModel model = MeditationUrls.getSettingConfig();
        // If there is no config or an empty country list, no hot header or rows are added, and the
        // list starts with the first letter group.
        if (model == null) {
            return;
        }
        List<AreaCodeItemModel> countryList = model.getCountryList();
        if (ListUtils.isEmpty(countryList)) {
            return;
        }
        // The contains check keeps a second call from adding a duplicate hot header.
        if (!letterIndex.contains("热门")) {
            letterIndex.add("热门");
            entries.add(new CountryItemModel("热门", 0));
        }

        for (AreaCodeItemModel it : countryList) {
            // Hot rows carry their AreaCodeItemModel, so tapping them returns an area code just
            // like the alphabetical rows.
            entries.add(new CountryItemModel(it.name, it, 1));
        }
    }

    /**
     * 生成拼音排序后的名字
     */
    private void sortNames() {
        sortedNames = new ArrayList<>();
        nameToModel = new HashMap<>();
        for (int i = 0; i < areaCodes.size(); i++) {
            AreaCodeItemModel model = areaCodes.get(i);
            // The pinyin form is used for sorting and grouping; the displayed text still comes
            // from the model's original name.
            String name = PinyinUtils.toPinyin(model.name);
            nameToModel.put(name, model);
            sortedNames.add(name);
        }
        Collections.sort(sortedNames, new LetterFirstComparator());
    }

    private void buildLetterEntries() {
        for (int i = 0; i < sortedNames.size(); i++) {
            String name = sortedNames.get(i);
            // The group key is the first pinyin character, upper-cased with the English locale so
            // locale-specific case rules don't change it.
            String letter = (name.charAt(0) + "").toUpperCase(Locale.ENGLISH);

            if (!letterIndex.contains(letter)) {
                // A one-character String's hashCode equals that character's code, so this is a
                // range test for A to Z. Any other first character, such as a digit, goes to a
                // single "#" group whose header is added only once.
                if (letter.hashCode() >= 'A' && letter.hashCode() <= 'Z') {
                    letterIndex.add(letter);
                    entries.add(new CountryItemModel(letter, 0));
                } else {
                    if (!letterIndex.contains("#")) {
                        letterIndex.add("#");
                        entries.add(new CountryItemModel("#", 0));
                    }
                }
            }
            // Each row is appended right after its header, which relies on sortedNames being
            // ordered so that names with the same first letter are adjacent.
            entries.add(new CountryItemModel(name, nameToModel.get(name), 1));
        }
    }

    private void initRecyclerView() {
        layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        rvCountry.setLayoutManager(layoutManager);
        adapter = new CountryAdapter(entries);
        adapter.bindToRecyclerView(rvCountry);
        adapter.setOnItemClickListener(this::onItemClicked);
    }

    private void onItemClicked(BaseQuickAdapter adapter, View view, int position) {
        // Rows whose model is null are ignored, so only entries built with an AreaCodeItemModel
        // return a result.
        AreaCodeItemModel model = entries.get(position).model;
        if (model == null) {
            return;
        }
        Intent intent = new Intent();
        intent.putExtra(AREA_CODE_KEY, model.areaCode);
        setResult(RESULT_CODE_AREA_CODE, intent);
        finish();
    }


    private void initSideBar() {
        sbCountry.setOnSideBarTouchListener(new SideBar.OnSideBarTouchListener() {
            @Override
            public void onLetterSelected(String letter) {
                LogUtils.logDebug("chris", "letter-->" + letter);
                // The header position comes from positionOf, and an offset of 0 places that header
                // at the top of the list.
                layoutManager.scrollToPositionWithOffset(adapter.positionOf(letter), 0);
            }

            @Override
            public void onTouchingChanged(boolean touching) {
                LogUtils.logDebug("chris", "touching-->" + touching);
            }
        });
    }

    /**
     * View type 0 uses the header layout and type 1 the country row layout; each
     * CountryItemModel's type picks which bind method convert calls.
     */
    private class CountryAdapter extends BaseMultiItemQuickAdapter<CountryItemModel, BaseViewHolder> {


        public CountryAdapter(List<CountryItemModel> data) {
            super(data);
            addItemType(0, R.layout.item_country_character);
            addItemType(1, R.layout.item_country);
        }

        @Override
        protected void convert(BaseViewHolder helper, CountryItemModel item) {
            if (helper.getItemViewType() == 0) {
                bindCharacter(helper, item);
            }
            if (helper.getItemViewType() == 1) {
                bindCountry(helper, item);
            }
        }

        /**
         * 返回该字母分组标题所在的位置，找不到时返回 -1
         */
        public int positionOf(String name) {
            // The scan runs only for labels in letterIndex and returns the first entry with that
            // name. Headers are added before their rows, so the header is found first.
            if (letterIndex.contains(name)) {
                for (int i = 0; i < entries.size(); i++) {
                    if (entries.get(i).name.equals(name)) {
                        return i;
                    }
                }
            }
            return -1;
        }

        /**
         * 绑定Character
         */
        private void bindCharacter(BaseViewHolder holder, CountryItemModel item) {
            holder.setText(R.id.tv_character, item.name);
        }

        /**
         * 绑定CountryItem View
         */
        private void bindCountry(BaseViewHolder holder, CountryItemModel item) {
            // The row shows the model's original name, not the pinyin key, and prefixes the code
            // with a plus sign, so 86 is shown as "+86".
            holder.setText(R.id.tv_country, item.model.name);
            holder.setText(R.id.tv_country_number, "+" + item.model.areaCode);
        }
    }
}
