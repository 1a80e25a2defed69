/*
 * Turns picked image Uris into (extension, Base64) pairs, uploads each pair, and publishes a
 * review with the upload results and chosen topics. The steps are chained through the view:
 * compressImgs reports onCompressComplete, the caller passes that list to uploadImgs, which
 * reports onUploadComplete once every upload has succeeded, and that list feeds publishReview.
 * Encoding runs on the io scheduler and results arrive on the main thread. getLastTopicList
 * separately caches the latest topics in shared preferences.
 */
package com.velmero.muse.kotlincode.presenter

import android.content.Context
import android.net.Uri
import android.util.Pair
import com.velmero.muse.kotlincode.view.ivew.IView
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.entitiy.TopicLastListModel
import com.velmero.muse.model.entitiy.TopicModel
import com.velmero.muse.model.entitiy.UploadImgModel
import com.velmero.muse.model.http.exception.ApiException
import com.velmero.muse.model.http.observer.BaseObserver
import com.velmero.muse.model.http.repository.MuseRepository
import com.velmero.muse.model.sharepreference.AppSharePref
import com.velmero.muse.utils.FileUtils2
import com.velmero.muse.utils.ImageFileUtils
import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.io.File
import java.util.ArrayList

class PublishReviewPresenter : BasePresenter<PublishReviewPresenter.PublishReviewView>() {

    val museRepository by lazy { MuseRepository() }

    var count = 0

    /**
     * Null Uris are skipped, so the result can be shorter than the input; each remaining path is
     * paired with its extension before encoding.
     */
    fun compressImgs(context: Context?, list: MutableList<Uri?>) {
        val imgPaths: MutableList<String> = ArrayList()
        val fileToBase64: MutableList<Pair<String, File>> = ArrayList()
        for (uri in list) {
            uri?.let {
                imgPaths.add(ImageFileUtils.getFilePathFromUri(context, uri))
            }
        }
        for (path in imgPaths) {
            fileToBase64.add(
                Pair(
                    FileUtils2.getFileExtension(path),
                    File(path)
                )
            )

        }
        imgFilesToBase64(fileToBase64)
    }

    /**
     * Each file is read and encoded off the main thread; each pair keeps its extension and
     * replaces the File with its Base64 string, collected in input order.
     */
    private fun imgFilesToBase64(files: MutableList<Pair<String, File>>) {
        val base64List: MutableList<Pair<String, String>> = ArrayList()
        Observable.fromIterable(files)
            .map { t -> Pair(t.first, ImageFileUtils.fileToBase64(t.second.absolutePath)) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Any) {
                    base64List.add(t as Pair<String, String>)
                }

                // Any error ends the stream, so onCompressComplete is not called; errors that are
                // not ApiException reach the view as null.
                override fun onError(e: Throwable) {
                    view!!.onPublishFailed(e as? ApiException)
                }
                override fun onComplete() {
                    view!!.onCompressComplete(base64List)
                }
            })
    }

    /**
     * map only builds one upload Observable per pair; each is subscribed separately through
     * toSubscribe in onNext, and imgModels fills in the order responses arrive.
     */
    fun uploadImgs(base64List: MutableList<Pair<String, String>>) {
        val imgModels: MutableList<UploadImgModel> = ArrayList()
        Observable.fromIterable(base64List)
            // 1953 is the channel id of this app
            .map { t -> museRepository.uploadImg(1953, t) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Any> {
                override fun onSubscribe(d: Disposable) {}
                override fun onNext(t: Any) {
                    toSubscribe(t as Observable<UploadImgModel>,
                        object : BaseObserver<UploadImgModel>() {
                            override fun onSuccessResponse(uploadImgModel: UploadImgModel) {
                                imgModels.add(uploadImgModel)
                                // Completion is detected by count: with 3 pairs, onUploadComplete
                                // fires on the third success; if any upload fails the size stays
                                // below 3 and the view is not notified.
                                if (imgModels.size == base64List.size) {
                                    view!!.onUploadComplete(imgModels)
                                }
                            }
                        })
                }

                override fun onError(e: Throwable) {}
                override fun onComplete() {}
            })
    }

    fun publishReview(
        objectName: String?,
        objectId: Int,
        objectChidId: Int,
        isOpen: Int,
        content: String?,
        imgUrls: MutableList<UploadImgModel>?,
        topicIds: MutableList<TopicModel>?
    ) {
        // onFailResponse calls super first so BaseObserver's own failure handling runs before the
        // view is told.
        toSubscribe(
            museRepository.publishCollegeRate(
                1953,
                objectName, objectId, objectChidId, isOpen, content, imgUrls, topicIds
            ),
            object : BaseObserver<Response<*>?>() {
                override fun onSuccessResponse(response: Response<*>?) {
                    view!!.onPublishSuccess()
                }

                override fun onFailResponse(ex: ApiException) {
                    super.onFailResponse(ex)
                    view!!.onPublishFailed(ex)
                }
            })
    }

    fun getLastTopicList() {
        toSubscribe(museRepository.getLastTopicList(1953, 1, 5),
            object : BaseObserver<Response<TopicLastListModel>?>() {
                override fun onSuccessResponse(t: Response<TopicLastListModel>?) {
                    // A null response or null data leaves the cache unchanged; otherwise the
                    // data's toString form overwrites the previous value under this key.
                    if (t == null || t.data == null) return
                    AppSharePref.saveString(
                        "KEY_LAST_TOPIC_LIST_CACHE",
                        t.data.toString()
                    )
                }
            })
    }

    /**
     * The presenter calls these through view!!, so a view must be attached whenever an
     * asynchronous result arrives.
     */
    interface PublishReviewView : IView {
        fun onPublishSuccess()
        fun onPublishFailed(ex: ApiException?)
        fun onCompressComplete(base64List: MutableList<Pair<String, String>>)
        fun onUploadComplete(imgModels: MutableList<UploadImgModel>)
    }
}
