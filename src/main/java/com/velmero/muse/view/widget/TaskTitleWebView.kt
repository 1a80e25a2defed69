/*
 * Shows an HTML string in a WebView with JavaScript on and zoom controls off, and swaps the page
 * for any full-screen custom view by adding that view to a given FrameLayout. initView must run
 * first: it sets up the audio manager and focus listener that onPause uses to request transient
 * audio focus before pausing. A small id-keyed cache saves repeated findViewById lookups.
 */
package com.velmero.muse.view.widget

import android.content.Context
import android.media.AudioManager
import android.util.AttributeSet
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.FrameLayout
import java.util.HashMap

class TaskTitleWebView constructor(context: Context, attrs: AttributeSet? = null): WebView(context, attrs) {
    private var customViewCallback: WebChromeClient.CustomViewCallback? = null
    private var customView: View? = null
    /**
     * Target for full-screen views; only the rootView overload of initView assigns it, and it must
     * be set before a page shows a custom view.
     */
    private lateinit var rootView: FrameLayout
    private var audioManager: AudioManager? = null
    private lateinit var listener: AudioManager.OnAudioFocusChangeListener
    interface WebViewClientCallBack



    fun initView(content:String) {
        initView(content,null)
    }

    fun initView(content:String,rootView: FrameLayout) {
        // Assigning after setup still works because the chrome client reads rootView only when a
        // custom view is shown, not when it is created.
        initView(content,null)
        this.rootView = rootView
    }


    fun initView(content:String, callBack:WebViewClientCallBack?) {
        audioWebViewControl()
        val webSetting = this.settings
        //支持js
        webSetting.javaScriptEnabled = true
        //不显示缩放控件
        webSetting.builtInZoomControls = false
        webSetting.displayZoomControls = false
        this.scrollBarStyle = View.SCROLLBARS_INSIDE_OVERLAY
        this.webViewClient = WebViewClient()
        this.webChromeClient = WebChromeClient()
        //设置编码格式
        webSetting.defaultTextEncodingName = "UTF-8"


        webSetting.blockNetworkImage = false


        this.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)

        //全屏视频显示在 rootView 中
        this.webChromeClient = object : WebChromeClient() {
            override fun onShowCustomView(
                view: View?,
                callback: CustomViewCallback?
            ) {
                super.onShowCustomView(view, callback)
                customView = view
                customViewCallback = callback
                // Hides the page while the custom view sits in rootView; onHideCustomView reverses
                // both steps.
                this@TaskTitleWebView.visibility = GONE
                rootView.addView(customView)
            }

            override fun onHideCustomView() {
                super.onHideCustomView()
                // Acts only if onShowCustomView stored a callback.
                customViewCallback?.apply {
                    onCustomViewHidden()
                    this@TaskTitleWebView.visibility = VISIBLE
                    rootView.removeView(customView)
                }
            }
        }

    }

    override fun onPause() {
        var i = 0
        // Requests transient audio focus, stopping at the first grant; with no audio manager each
        // result is null, so all ten tries run before pausing.
        do {
            //请求
            val requestAudioFocus =   audioManager?.requestAudioFocus(listener,
                AudioManager.STREAM_MUSIC,  AudioManager.AUDIOFOCUS_GAIN_TRANSIENT)

            if(requestAudioFocus.let { AudioManager.AUDIOFOCUS_REQUEST_GRANTED == it } )  break
            i++
        }while (i<10) //最多尝试10次

        super.onPause()

    }

    private fun audioWebViewControl() {
       val audioManager = context?.getSystemService(Context.AUDIO_SERVICE)
           audioManager as AudioManager
           this.audioManager = audioManager

          // The listener ignores focus changes; it exists only to be passed to the request in
          // onPause.
          val  listener = AudioManager.OnAudioFocusChangeListener {
                //什么都不需要做
            }
        this.listener = listener
    }




    //extension cache start
    private var viewCache : HashMap<Int, View?>? = null

    fun findCachedView(resId: Int):View? {
        if (viewCache==null) viewCache = HashMap()
        // A null from findViewById is stored too, but reads as a miss, so that id is looked up
        // again on every call.
        var view = viewCache!![resId]
        if (view==null) {
            view = findViewById(resId)
            viewCache!![resId] = view
        }
        return view
    }

    fun clearViewCache() {
        viewCache?.clear()
    }

    //extension cache end
}
