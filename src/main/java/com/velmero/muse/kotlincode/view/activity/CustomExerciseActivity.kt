/*
 * Lists the user's saved practice settings from MuseRepository and starts
 * LaunchCustomPlayerActivity, either from a tapped setting or, through the start button, with no
 * time limit. The duration dialog and the tone dialogs only write the fields hour, minute,
 * infinite, tones and toneCounts and refresh their labels. saveSetting reads those fields into a
 * form post, and each successful save, like opening the screen, reloads the list into settings,
 * which the adapter shares. Deleting a row reaches the server through onDelete. Every request runs
 * on the io scheduler and reports on the main thread through subscribe.
 */
package com.velmero.muse.kotlincode.view.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.velmero.muse.R
import com.velmero.muse.dialog.SaveExerciseSettingDialog
import com.velmero.muse.dialog.TimeSelectDialog
import com.velmero.muse.dialog.WarningToneDialog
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
import okhttp3.FormBody
import kotlinx.android.synthetic.main.activity_custom_exercise.*

/**
 * Free practice: the saved practice settings, each of which starts the custom player with its
 * duration, tones and background sound, and a start without a time limit on the default sound.
 * The duration and the start and end tones chosen in their dialogs are saved under a name as a new
 * setting (without a background sound).
 */
class CustomExerciseActivity : BaseActivity(), ExerciseSettingListAdapter.OnItemActionListener {

    // Created on first use and used by all three requests.
    private val repository by lazy { MuseRepository() }
    // The adapter holds this same list object, so it is cleared and refilled in place rather than
    // replaced.
    private val settings = mutableListOf<ExerciseSettingListModel>()
    private var adapter: ExerciseSettingListAdapter? = null
    // Kept as the strings the time dialog delivers. They stay empty until a duration is chosen and
    // are posted unchanged.
    private var hour = ""
    private var minute = ""
    // Stays true until the dialog says otherwise, so a setting saved without choosing a duration
    // has no time limit.
    private var infinite = true
    // the tone files chosen (null: no tone) and their play counts, start first
    private val tones = arrayOfNulls<String>(2)
    // Each play count starts at 1 and is posted even when its tone is off.
    private val toneCounts = intArrayOf(1, 1)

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
        // The listener is set before the list arrives, so clicks and deletes on rows reach
        // onItemClick and onDelete.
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
        tvDuration.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                val dialog = TimeSelectDialog(getActivity())
                // All three fields are replaced each time the dialog confirms.
                dialog.setOnTimeSelectListener { hours, minutes, _, switchChecked ->
                    hour = hours
                    minute = minutes
                    infinite = switchChecked
                    // Empty parts show as 0, e.g. hour "1" and minute "" read 1小时0分钟.
                    tvDuration.text = "练习时长：" + if (infinite) "不限时长" else "${hour.ifEmpty { "0" }}小时${minute.ifEmpty { "0" }}分钟"
                }
                dialog.show()
            }
        })
        tvStartTone.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                showToneDialog(0)
            }
        })
        tvEndTone.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                showToneDialog(1)
            }
        })
        tvSaveSetting.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                val dialog = SaveExerciseSettingDialog(getActivity())
                // The dialog closes first, and the setting is then posted under the entered name.
                dialog.setConfirmButton(null) { name ->
                    dialog.dismiss()
                    saveSetting(name)
                }
                dialog.show()
            }
        })
        // The list is fetched each time the screen is created.
        loadSettings()
    }

    /**
     * WarningToneDialog for the start (0) or the end (1) tone; turning its switch off drops the tone.
     */
    private fun showToneDialog(which: Int) {
        val dialog = WarningToneDialog(getActivity())
        // One dialog class serves both tones; which picks its mode and the slot its picks write.
        dialog.setStartMode(which == 0)
        dialog.setListener(object : WarningToneDialog.VoiceSelectListener {
            override fun onPlayNumSelected(playNum: Int) {
                toneCounts[which] = playNum
                showTone(which)
            }

            override fun onVoiceSelected(pos: Int, tone: String) {
                tones[which] = tone
                showTone(which)
            }

            override fun onStartSwitchChanged(open: Boolean) {
                // The switch callbacks write a fixed slot, 0 or 1, whatever which is. Turning a
                // switch on keeps the stored tone, which stays null until a tone is picked.
                if (!open) tones[0] = null
                showTone(0)
            }

            override fun onEndSwitchChanged(open: Boolean) {
                if (!open) tones[1] = null
                showTone(1)
            }
        })
        // The dialog opens on that slot's current tone, null when none is set, and on its count.
        dialog.showWithTone(tones[which], toneCounts[which])
    }

    private fun showTone(which: Int) {
        // The label is the part between the first underscore and .mp3. For example, 1_钵1.mp3
        // played 3 times shows 钵1 3次, and a null tone shows 无. A name must contain .mp3 after its
        // underscore for the substring bounds to hold.
        val tone = tones[which]?.let { it.substring(it.indexOf("_") + 1, it.indexOf(".mp3")) + " ${toneCounts[which]}次" } ?: "无"
        (if (which == 0) tvStartTone else tvEndTone).text = (if (which == 0) "开始提示音：" else "结束提示音：") + tone
    }

    /**
     * Posts the chosen duration and tones as a setting named [name]; the tones go by the number
     * their file name starts with, as toneFile reads them back.
     */
    private fun saveSetting(name: String) {
        // For example, 1_钵1.mp3 is sent as 1. A missing tone sends status 0 and number 0, and
        // empty hour or minute strings are sent empty.
        val body = FormBody.Builder()
                .add("title", name)
                .add("infiniteModeStatus", if (infinite) "1" else "0")
                .add("hour", hour)
                .add("minute", minute)
                .add("startTipSoundStatus", if (tones[0] != null) "1" else "0")
                .add("startTipSound", tones[0]?.substringBefore("_") ?: "0")
                .add("startTipSoundCount", toneCounts[0].toString())
                .add("endTipSoundStatus", if (tones[1] != null) "1" else "0")
                .add("endTipSound", tones[1]?.substringBefore("_") ?: "0")
                .add("endTipSoundCount", toneCounts[1].toString())
                .add("backgroundMusicStatus", "0")
                .build()
        // On success the whole list is fetched again, so the new setting appears as the server
        // stores it; failures are left to BaseObserver2.
        subscribe(repository.postExerciseSetting(body), object : BaseObserver2<Response<ExerciseSettingListModel>>() {
            override fun onSuccessResponse(t: Response<ExerciseSettingListModel>) {
                loadSettings()
            }
        })
    }

    private fun loadSettings() {
        // Only the first page of 20 is requested, so settings past the twentieth are not shown.
        subscribe(repository.getExerciseSettingList(20, 1), object : BaseObserver2<Response<List<ExerciseSettingListModel>>>() {
            override fun onSuccessResponse(t: Response<List<ExerciseSettingListModel>>) {
                // The list is cleared before adding, so null data leaves it empty rather than
                // stale.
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
        // The request takes an Int id, so the Long is converted with toInt; success needs no
        // further step because the row is already gone.
        subscribe(repository.deleteExerciseSetting(id.toInt()), object : BaseObserver2<Response<*>>() {
            override fun onSuccessResponse(t: Response<*>) {
            }
        })
    }

    override fun onItemClick(model: ExerciseSettingListModel) {
        // The status fields are Longs, so they are compared with 1L.
        val infinite = model.infiniteModeStatus == 1L
        // Missing or unparsable parts count as 0. For example, hour "1" and minute "30" give 3600
        // + 1800 = 5400 seconds; an infinite setting sends -1 instead.
        val seconds = (model.hour?.toLongOrNull() ?: 0L) * 3600 + (model.minute?.toLongOrNull() ?: 0L) * 60
        // The background sound, total seconds, 0, start and end tone files, their play counts and
        // backgroundMusicSize fill the same slots as in the start button's call. A switched-off
        // sound goes as -1 and a switched-off tone as null.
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
        // Work runs on the io scheduler and reaches the observer on the main thread, so the
        // handlers can touch views.
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(observer)
    }
}
