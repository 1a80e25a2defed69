package com.velmero.muse.kotlincode.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velmero.muse.R
import com.velmero.muse.kotlincode.observer.BaseObserver as BaseObserver2
import com.velmero.muse.model.entitiy.ExerciseSettingListModel
import com.velmero.muse.model.entitiy.Response
import com.velmero.muse.model.http.repository.MuseRepository
import com.velmero.muse.view.activity.LaunchCustomPlayerActivity
import com.velmero.muse.view.adapter.ExerciseSettingListAdapter
import com.velmero.muse.view.widget.OnSingleClickListener
import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlinx.android.synthetic.main.activity_custom_exercise.*

/**
 * Free practice: the saved practice settings, each of which starts the custom player with its
 * duration, tones and background sound, and a start without a time limit on the default sound.
 */
class CustomExerciseActivity : BaseActivity(), ExerciseSettingListAdapter.OnItemActionListener {

    private val repository by lazy { MuseRepository() }
    private val settings = mutableListOf<ExerciseSettingListModel>()
    private var adapter: ExerciseSettingListAdapter? = null

    companion object {
        fun newIntent(context: Context?): Intent = Intent(context, CustomExerciseActivity::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_custom_exercise)
        title_bar.titleBarView.tvLeft.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                onBackPressed()
            }
        })
        adapter = ExerciseSettingListAdapter(this, settings)
        adapter!!.setListener(this)
        rvSettingList.layoutManager = LinearLayoutManager(this)
        rvSettingList.adapter = adapter
        tvStartExercise.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                // -1 plays the default sound, and a total of -1 has no time limit.
                startActivity(LaunchCustomPlayerActivity.newIntent(getActivity(), -1, -1L, 0,
                        null, null, 1, 1, 30))
            }
        })
        loadSettings()
    }

    private fun loadSettings() {
        subscribe(repository.getExerciseSettingList(20, 1), object : BaseObserver2<Response<List<ExerciseSettingListModel>>>() {
            override fun onSuccessResponse(t: Response<List<ExerciseSettingListModel>>) {
                settings.clear()
                t.data?.let { settings.addAll(it) }
                adapter?.notifyDataSetChanged()
            }
        })
    }

    /**
     * The adapter removes the row itself; the server is told here.
     */
    override fun onDelete(id: Long) {
        subscribe(repository.deleteExerciseSetting(id.toInt()), object : BaseObserver2<Response<*>>() {
            override fun onSuccessResponse(t: Response<*>) {
            }
        })
    }

    override fun onItemClick(model: ExerciseSettingListModel) {
        val infinite = model.infiniteModeStatus == 1L
        val seconds = (model.hour?.toLongOrNull() ?: 0L) * 3600 + (model.minute?.toLongOrNull() ?: 0L) * 60
        startActivity(LaunchCustomPlayerActivity.newIntent(getActivity(),
                if (model.backgroundMusicStatus == 1L) model.backgroundMusic.toInt() else -1,
                if (infinite) -1L else seconds,
                0,
                if (model.startTipSoundStatus == 1L) toneFile(model.startTipSound) else null,
                if (model.endTipSoundStatus == 1L) toneFile(model.endTipSound) else null,
                model.startTipSoundCount.toInt(),
                model.endTipSoundCount.toInt(),
                model.backgroundMusicSize.toInt()))
    }

    /**
     * The tone files under assets/tones are named by their number, e.g. 1_钵1.mp3 for tone 1; null
     * when no file carries that number.
     */
    private fun toneFile(tone: Long): String? =
            assets.list("tones")?.firstOrNull { it.substringBefore("_") == tone.toString() }

    private fun <T> subscribe(observable: Observable<T>, observer: BaseObserver2<T>) {
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
