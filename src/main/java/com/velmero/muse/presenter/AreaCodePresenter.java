/*
 * Loads the overseas area-code list for the attached view by reading a JSON asset through the
 * view's host activity and parsing it with fastjson into an AreaCodeModel; a view must be attached
 * first, because the read goes through getView().
 */
package com.velmero.muse.presenter;

import com.alibaba.fastjson.JSON;
import com.velmero.muse.model.entitiy.AreaCodeModel;
import com.velmero.muse.model.http.repository.UserDataRepository;
import com.velmero.muse.utils.ImageFileUtils;
import com.velmero.muse.view.base.HostView;

import javax.inject.Inject;

public class AreaCodePresenter extends BasePresenter<AreaCodePresenter.AreaCodeView> {

    @Inject
    UserDataRepository userDataRepository;

    @Inject
    public AreaCodePresenter() {
    }

    @Override
    public void attachView(AreaCodeView view) {
        super.attachView(view);
    }

    /**
     * Delegates to loadOverseasAreaCodes, so it returns null in the same cases.
     */
    public AreaCodeModel getAreaCodeData() {
        return loadOverseasAreaCodes();
    }

    public AreaCodeModel loadOverseasAreaCodes() {
        String overseasJson = ImageFileUtils.readAssetText(getView().getHostActivity(), "overseasAreaInfo.json");
        // A failed read yields null, not an empty model, so callers must check the result.
        if (overseasJson != null) {
            AreaCodeModel overseasAreaCode = JSON.parseObject(overseasJson, AreaCodeModel.class);
            return overseasAreaCode;
        }
        return null;
    }

    public interface AreaCodeView extends HostView {

    }
}
