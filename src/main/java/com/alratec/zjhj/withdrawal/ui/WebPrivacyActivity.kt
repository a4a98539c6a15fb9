/*
 * Shows web content in a WebView. The intent extra is either one of two codes, mapped to a fixed
 * terms or privacy page with a fixed Chinese title, or any other address, which is loaded as
 * given. isShowTitle is set only in the latter case, and it lets both nested clients copy the page
 * title into the activity title. The coded pages keep their preset titles.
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
import com.alratec.zjhj.R
import com.alratec.zjhj.util.base.BaseActivity
import kotlin.jvm.JvmStatic

class WebPrivacyActivity : BaseActivity(){
    private  var mUrl: String = ""
    private  lateinit var mWebView: WebView
    /**
     * This stays false for the two coded pages so that their preset titles are not overwritten by
     * the loaded page's title.
     */
    private var isShowTitle = false
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_web)
        mWebView = findViewById(R.id.webview)
        initData()
    }

    override fun onResume() {
        super.onResume()
        NotificationStatusBar.setStatusBarHeight(mWebView)
    }
    private fun initData() {
        // An empty or null extra returns at once, with no message and nothing loaded.
        mUrl = intent.getStringExtra(WEB_URL) ?: ""
        if (mUrl.isEmpty()) {
            return
        }
        // "1"：用户协议，"2"：隐私政策，其他按传入网址加载并显示网页标题
        when (mUrl) {
            "1" -> {
                title = "用户协议"
                // The code in mUrl is swapped for a real address after the title is set; for
                // example, passing "2" sets the privacy title and then loads the privacy page.
                mUrl = "https://app.example/terms.html"
            }
            "2" -> {
                title = "隐私政策"
                mUrl = "https://app.example/privacy.html"
            }
            else -> isShowTitle = true
        }
        // For any other value, mUrl stays as given and isShowTitle is already true before the
        // clients are created, so their callbacks see the final flag.
        mWebView.webChromeClient = MyWebChromeClient()
        mWebView.webViewClient = MyWebViewClient()
        val webSettings = mWebView.settings
        webSettings.cacheMode = WebSettings.LOAD_NO_CACHE //设置加载模式

        webSettings.useWideViewPort = true // 排版适应屏幕
        webSettings.loadWithOverviewMode = true // 排版适应屏幕
        webSettings.setSupportZoom(true) // 支持缩放
        webSettings.loadsImagesAutomatically = true // 支持自动加载图片

        webSettings.allowFileAccess = false //设置不可访问文件
        webSettings.databaseEnabled = true //设置是否启用数据库
        webSettings.domStorageEnabled = true //设置是否启用DOM存储

        webSettings.javaScriptCanOpenWindowsAutomatically = true //设置WebView是否支持使用JavaScript打开窗口


        /**
         * 不允许HTTP与HTTPS混合内容
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Property syntax sets the same WebSettings values as the setter calls in
            // CommonWebActivity; only Lollipop and later have this mode.
            webSettings.mixedContentMode = WebSettings.MIXED_CONTENT_NEVER_ALLOW
        }
        //支持Javascript交互
        webSettings.javaScriptEnabled = true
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
        //设置网页的标题
        override fun onReceivedTitle(view: WebView, title: String) {
            super.onReceivedTitle(view, title)
            // onReceivedTitle can arrive before onPageFinished, so the title may be set twice;
            // both paths check the same flag.
            if (isShowTitle) {
                setTitle(title)
            }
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
            // Returning the default false keeps every followed link loading inside this WebView.
            return super.shouldOverrideUrlLoading(view, request)
        }
        override fun onPageFinished(view: WebView, url: String) {
            //标题会随网页内容自适应
            if (isShowTitle) {
                setTitle(view.title)
            }
        }
    }

    companion object{
        private const val WEB_URL = "webUrl"
        @JvmStatic
        fun start(context: Context, url: String?) {
            val intent = Intent(context, WebPrivacyActivity::class.java)
            intent.putExtra(WEB_URL, url)
            context.startActivity(intent)
        }
    }
}
