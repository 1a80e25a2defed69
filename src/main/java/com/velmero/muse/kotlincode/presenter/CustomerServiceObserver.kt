/*
 * Stores a successful response's data, converted with toString, in shared preferences under the
 * customer service key.
 */
package com.velmero.muse.kotlincode.presenter

import com.velmero.muse.model.entitiy.PayFailModel
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.http.observer.BaseObserver
import com.velmero.muse.model.sharepreference.AppSharePref

class CustomerServiceObserver: BaseObserver<Response<PayFailModel>>() {
    override fun onSuccessResponse(t: Response<PayFailModel>?) {
        // Null or dataless responses keep any earlier cached value.
        if (t == null || t.data == null) return
        AppSharePref.saveString("KEY_MUSE_CUSTOMER_SERVICE", t.data.toString())
    }
}
