/*
 * Opens one address, passed in the intent, in a WebView with JavaScript, DOM storage and zoom on,
 * and with caching and file access off. The companion's start is the shown way to pass that
 * address. The nested client copies the page title into the activity title when loading ends.
 */
package com.alratec.zjhj.withdrawal.ui

import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebChromeClient
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import com.alratec.util.NotificationStatusBar
import com.alratec.util.ToastUtil
import com.alratec.zjhj.R
import com.alratec.zjhj.util.base.BaseActivity

class CommonWebActivity : BaseActivity() {
    private var mUrl: String = ""
    private lateinit var mWebView: WebView

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        // mWebView must be assigned before initData and onResume use it, or the lateinit access
        // throws.
        mWebView = findViewById(R.id.webview)
        initData()
    }

    override fun onResume() {
        super.onResume()
        NotificationStatusBar.setStatusBarHeight(mWebView)
    }

    fun initData() {
        // A null extra, as from start called with a null url, becomes "" and takes the toast
        // branch. The method then returns with no clients set and nothing loaded.
        mUrl = intent.getStringExtra(WEB_URL) ?: ""
        if (mUrl.isEmpty()) {
            ToastUtil.showShort("加载失败，请稍后再试")
            return
        }

        mWebView.webChromeClient = MyWebChromeClient()
        mWebView.webViewClient = MyWebViewClient()
        val webSettings: WebSettings = mWebView.settings
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE //设置加载模式

        webSettings.useWideViewPort = true // 排版适应屏幕
        webSettings.loadWithOverviewMode = true // 排版适应屏幕
        webSettings.setSupportZoom(true) // 支持缩放
        webSettings.loadsImagesAutomatically = true // 支持自动加载图片

        webSettings.setAllowFileAccess(false) //设置不可访问文件
        webSettings.setDatabaseEnabled(true) //设置是否启用数据库
        webSettings.setDomStorageEnabled(true) //设置是否启用DOM存储

        webSettings.javaScriptCanOpenWindowsAutomatically = true //设置WebView是否支持使用JavaScript打开窗口


        /**
         * 不允许HTTP与HTTPS混合内容
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Mixed-content mode exists only from Lollipop on, so this step is skipped on older
            // versions.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW)
        }
        //支持Javascript交互
        webSettings.javaScriptEnabled = true
        // Loading starts only after every setting and both clients are in place, so the first
        // request already uses them.
        mWebView.loadUrl(mUrl)
    }


    override fun clickView(v: View) {
    }

    /**
     * 浏览器界面控制器
     *
     * 主要是对UI界面操作处理的辅助类
     */
    inner class MyWebChromeClient : WebChromeClient() {
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
        }
    }

    /**
     * 浏览器界面客户端
     *
     * 主要用于WebView控件被呈现到窗口中时对各种用户事件的简单回调
     */
    inner class MyWebViewClient : WebViewClient() {
        override fun shouldOverrideUrlLoading(
            view: WebView,
            request: WebResourceRequest
        ): Boolean {
            // Delegating to the default returns false, so WebView itself loads every link inside
            // this page view.
            return super.shouldOverrideUrlLoading(view, request)
        }

        /**
         * The title is read from the WebView once loading ends, so the activity shows the page's
         * own title.
         */
        override fun onPageFinished(view: WebView, url: String) {
            //标题会随网页内容自适应
            setTitle(view.title)
        }
    }

    companion object {
        private const val WEB_URL = "webUrl"

        /**
         * url may be null; it is stored under WEB_URL, and initData treats null and empty alike.
         */
        fun start(context: Context, url: String?) {
            val intent = Intent(context, CommonWebActivity::class.java)
            intent.putExtra(WEB_URL, url)
            context.startActivity(intent)
        }
    }
}
