package com.velmero.muse.kotlincode.view.activity

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.Bundle
import android.os.IBinder
import android.view.View
import com.dorrolix.libmusic.WlMusic
import com.velmero.muse.R
import com.alibaba.fastjson.JSON
import com.velmero.muse.model.entitiy.MediEverydayModel
import com.velmero.muse.model.entitiy.SleepTimeOffLineModel
import com.velmero.muse.model.sharepreference.AppSharePref
import com.velmero.muse.model.service.SleepAidesPlayService
import com.velmero.muse.utils.TimeUtils
import com.velmero.muse.view.widget.OnSingleClickListener
import kotlinx.android.synthetic.main.activity_start_sleeping.*
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * The screen while asleep or resting: SleepAidesPlayService plays the sleep aid for its minutes
 * and, at the alarm time, the wake-up ring, which rings until the user gets up or, when a snooze
 * time is set, snoozes. Opened again from the service's notification (no extras), it only
 * attaches to the running service.
 */
class StartSleepingActivity : BaseActivity(), SleepAidesPlayService.PlayerListener {

    private var playService: SleepAidesPlayService? = null
    private var bound = false
    private var ringing = false

    private var sleepAidesTime = 0L
    private var sleepAidesVid: String? = null
    private var sleepAidesTitle: String? = null
    private var alarmTime = 0L
    private var wakeUpVid: String? = null
    private var wakeUpTitle: String? = null
    private var againSleepingTime = 0
    private var fromSleep = true

    private val connection = object : ServiceConnection {
        override fun onServiceConnected(name: ComponentName?, service: IBinder?) {
            bound = true
            playService = (service as SleepAidesPlayService.LocalBinder).musePlayerService
            playService!!.setPlayerListener(this@StartSleepingActivity)
        }

        override fun onServiceDisconnected(name: ComponentName?) {
            bound = false
            playService = null
        }
    }

    companion object {
        /**
         * Times are in milliseconds since the epoch, sleepAidesTime and againSleepingTime in
         * minutes; fromSleep tells sleep from rest. The ids, the voice type and the start time go
         * into the night's record; the wake time's hour and minute and the cover are not needed here.
         */
        fun newIntent(context: Context?, hour: Int?, minute: Int, sleepAidesTime: Long?, sleepAidesVid: String?,
                      sleepAidesTitle: String?, sleepAidesId: Long, wakeUpId: Long, sleepAidesVoiceType: Int,
                      startTime: Long, alarmTime: Long, sleepAidesCover: String?, wakeUpVid: String?,
                      wakeUpTitle: String?, againSleepingTime: Int, fromSleep: Boolean?): Intent {
            val intent = Intent(context, StartSleepingActivity::class.java)
            intent.putExtra("sleepAidesTime", sleepAidesTime ?: 0L)
            intent.putExtra("sleepAidesVid", sleepAidesVid)
            intent.putExtra("sleepAidesTitle", sleepAidesTitle)
            intent.putExtra("alarmTime", alarmTime)
            intent.putExtra("wakeUpVid", wakeUpVid)
            intent.putExtra("wakeUpTitle", wakeUpTitle)
            intent.putExtra("againSleepingTime", againSleepingTime)
            intent.putExtra("fromSleep", fromSleep ?: true)
            intent.putExtra("sleepAidesId", sleepAidesId)
            intent.putExtra("wakeUpId", wakeUpId)
            intent.putExtra("sleepAidesVoiceType", sleepAidesVoiceType)
            intent.putExtra("startTime", startTime)
            return intent
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_start_sleeping)
        setStatusBarLight(false)
        sleepAidesTime = intent.getLongExtra("sleepAidesTime", 0)
        sleepAidesVid = intent.getStringExtra("sleepAidesVid")
        sleepAidesTitle = intent.getStringExtra("sleepAidesTitle")
        alarmTime = intent.getLongExtra("alarmTime", 0)
        wakeUpVid = intent.getStringExtra("wakeUpVid")
        wakeUpTitle = intent.getStringExtra("wakeUpTitle")
        againSleepingTime = intent.getIntExtra("againSleepingTime", 0)

        fromSleep = intent.getBooleanExtra("fromSleep", true)
        tvSleepMode.text = if (fromSleep) "睡眠中" else "小憩中"
        showAlarmTime()
        tvSleepAidesTitle.text = sleepAidesTitle
        tvSleepAidesTitle.visibility = if (sleepAidesVid.isNullOrEmpty()) View.GONE else View.VISIBLE
        btnSnooze.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                snooze()
            }
        })
        btnStop.setOnClickListener(object : OnSingleClickListener() {
            override fun onSingleClick(view: View) {
                stopPlaying()
                saveNight()
                releasePlayer()
                finish()
            }
        })
        showRinging(false)

        // The service counts the aid in seconds; without an aid it plays nothing until the alarm.
        val playSeconds = if (sleepAidesVid.isNullOrEmpty()) 0L else sleepAidesTime * 60
        if (intent.hasExtra("alarmTime")) {
            SleepAidesPlayService.startSleepAidesPlayService(this, playSeconds, sleepAidesVid, sleepAidesTitle,
                    alarmTime, wakeUpVid, wakeUpTitle)
        }
        SleepAidesPlayService.bindSleepAidesPlayService(this, connection, playSeconds, sleepAidesVid, sleepAidesTitle,
                alarmTime, wakeUpVid, wakeUpTitle)
    }

    private fun showAlarmTime() {
        tvAlarmTime.text = if (alarmTime > 0) SimpleDateFormat("HH:mm", Locale.getDefault()).format(Date(alarmTime)) else ""
    }

    private fun showRinging(ringing: Boolean) {
        this.ringing = ringing
        btnSnooze.visibility = if (ringing && againSleepingTime > 0) View.VISIBLE else View.GONE
        btnSnooze.text = "再睡${againSleepingTime}分钟"
        btnStop.text = if (ringing) "起床" else "结束"
    }

    /**
     * Silences the ring and sets the alarm again againSleepingTime minutes from now.
     */
    private fun snooze() {
        val service = playService ?: return
        service.stopBg()
        alarmTime = System.currentTimeMillis() + againSleepingTime * 60 * 1000L
        service.startAlarmTimingTime(alarmTime)
        showAlarmTime()
        showRinging(false)
    }

    /**
     * Stops the sound and both timers of the service.
     */
    fun stopPlaying() {
        playService?.let {
            it.stopBg()
            it.stopPlayTimingTime()
            it.stopAlarmTimingTime()
        }
    }

    /**
     * Keeps the night in the list of records that SettingSleepingActivity uploads with
     * saveFallAsleepAndRouseRecord when it opens. Opened from the notification there is no record.
     */
    private fun saveNight() {
        if (!intent.hasExtra("startTime")) return
        val night = SleepTimeOffLineModel()
        night.fallSleepMatterId = intent.getLongExtra("sleepAidesId", 0).toInt()
        night.rouseMatterId = intent.getLongExtra("wakeUpId", 0).toInt()
        night.startTime = Date(intent.getLongExtra("startTime", 0))
        night.endTime = Date(alarmTime)
        night.sleepType = if (fromSleep) 0 else 1
        night.sleepAidesVoiceType = intent.getIntExtra("sleepAidesVoiceType", 0)
        night.realityEndTime = Date()
        val saved = AppSharePref.getString(AppSharePref.KEY_OFFLINE_SLEEP_TIME_LIST)
        val nights = if (saved.isNullOrEmpty()) ArrayList() else JSON.parseArray(saved, SleepTimeOffLineModel::class.java)
        nights.add(night)
        AppSharePref.saveString(AppSharePref.KEY_OFFLINE_SLEEP_TIME_LIST, nights.toString())
    }

    /**
     * Lets go of the service and stops it.
     */
    fun releasePlayer() {
        if (bound) {
            playService?.setPlayerListener(null)
            unbindService(connection)
            bound = false
        }
        playService = null
        SleepAidesPlayService.stopService(this)
    }

    override fun onDestroy() {
        if (bound) {
            playService?.setPlayerListener(null)
            unbindService(connection)
            bound = false
        }
        super.onDestroy()
    }

    override fun onProgressChange(progress: Long) {
        if (ringing || sleepAidesTime <= 0) return
        val left = (sleepAidesTime * 60 - progress).coerceAtLeast(0)
        tvSleepAidesTime.text = TimeUtils.formatDurationHms((left * 1000).toInt())
    }

    /**
     * The alarm time is reached. The service plays its sound again right after this call, so the
     * wake-up ring is set here, with no play target so that it loops.
     */
    override fun stopSleep() {
        playService?.let {
            it.setBgVid(wakeUpVid, wakeUpTitle)
            it.startPlayTimingTime(-1)
        }
        tvSleepAidesTime.text = ""
        showRinging(true)
    }

    override fun onPrepared() {
    }

    override fun onLoadDataSuccess(resultListBean: MediEverydayModel?) {
    }

    override fun onNeedRestart(type: Int) {
    }

    override fun onBgMusicPlay(musePlayer: WlMusic?) {
    }

    override fun onRecoverTimingStatus() {
    }
}
