/*
 * Hosts the main screen: a ViewPager2 filled by MyPagerAdapter and moved only by the tab layout, a
 * looping PAG animation on a box view, and a runtime permission check at startup. Tab taps go to
 * onTabSelect, which sends tracking events and then moves the pager. The page callback writes the
 * selected position back into the tab layout. A tap on the box asks the view model for its popup,
 * and the back key goes through a two-press exit.
 */
package com.alratec.zjhj.login.ui

import android.Manifest
import android.content.pm.PackageManager
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.viewpager2.widget.ViewPager2
import com.flyco.tablayout.listener.OnTabSelectListener
import com.alratec.util.SharedPreferencesTool
import com.alratec.util.ToastUtil
import com.alratec.zjhj.R
import com.alratec.zjhj.databinding.ActivityMainBinding
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.first_enter_loading
import com.alratec.zjhj.escalation.bean.page_show
import com.alratec.zjhj.escalation.bean.tab_click
import com.alratec.zjhj.login.adapter.MyPagerAdapter
import com.alratec.zjhj.login.mvvm.viewmodel.MainViewModel
import com.alratec.zjhj.util.base.BaseMvvmActivity
import org.libpag.PAGFile

class MainActivity : BaseMvvmActivity<ActivityMainBinding, MainViewModel>(),
    OnTabSelectListener {
    private lateinit var mMyPagerAdapter: MyPagerAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        initDataBindingViewModel(MainViewModel::class.java, R.layout.activity_main)
        mViewModel.initViewModel()
        mMyPagerAdapter = MyPagerAdapter(supportFragmentManager, lifecycle)
        // onTabSelect handles positions 0 to 3, and a limit of 3 keeps the pages around the
        // current one alive, so switching tabs need not rebuild them.
        mDataBinding.mainViewPager.offscreenPageLimit = 3
        mDataBinding.mainViewPager.adapter = mMyPagerAdapter
        mDataBinding.mainViewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                mDataBinding.mTabLayout.currentTab = position
            }
        })
        // Swiping is turned off, so pages change only through the setCurrentItem call in
        // onTabSelect.
        mDataBinding.mainViewPager.isUserInputEnabled = false
        val file = PAGFile.Load(assets, "box.pag")
        val pagView = mDataBinding.pagReward
        pagView.setComposition(file)
        // In libpag a repeat count of 0 makes the animation loop without end.
        pagView.setRepeatCount(0)
            //播放动画
        pagView.play()
        mDataBinding.mTabLayout.setOnTabSelectListener(this)
        mDataBinding.clBox.setOnClickListener(this)
        checkAndRequestPermissions()
    }

    //需要申请的权限
    var permissions = arrayOf(
        Manifest.permission.READ_EXTERNAL_STORAGE,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.READ_PHONE_STATE)

    //存放还未授予的权限，用于申请逻辑中。
    var mPermissionList = arrayListOf<String>()

    private val MY_PERMISSIONS_REQUEST_CODE = 10000

    /**
     * Collects every entry of permissions that is not yet granted into mPermissionList, clearing
     * it first so repeated calls keep no stale entries. A request with MY_PERMISSIONS_REQUEST_CODE
     * is made only if at least one permission is missing.
     */
    private fun checkAndRequestPermissions() {
        mPermissionList.clear()//清空没有通过的权限
        //逐个判断是否还有未通过的权限
        for (i in permissions.indices) {
            if (ContextCompat.checkSelfPermission(this, permissions[i])
                != PackageManager.PERMISSION_GRANTED
            ) {
                mPermissionList.add(permissions[i])//添加还未授予的权限到mPermissionList中
            }
        }

        //申请权限
        if (mPermissionList.size > 0) {//有权限没有通过，需要申请

           ActivityCompat.requestPermissions(this, permissions, MY_PERMISSIONS_REQUEST_CODE)
        }

    }

    override fun clickView(v: View) {
        when (v.id) {
            R.id.clBox ->
                mViewModel.showBoxInfoPopupView()

        }
    }

    /**
     * Positions 0 to 3 each send a page_show and a tab_click event before the pager jumps there
     * without a scroll animation. Any other position only moves the pager.
     */
    override fun onTabSelect(position: Int) {
        when (position) {
            0 -> {
                TDTracker.trackerEvent(page_show("首页"))
                TDTracker.trackerEvent(tab_click("首页tab"))
            }
            1 -> {
                TDTracker.trackerEvent(page_show("短视频页"))
                TDTracker.trackerEvent(tab_click("短视频tab"))
            }
            2 -> {
                TDTracker.trackerEvent(page_show("任务页"))
                TDTracker.trackerEvent(tab_click("任务tab"))
            }
            3 -> {
                // The flag reads as true until it is first written. first_enter_loading is
                // therefore sent once, on the first visit to position 3, and the flag is then
                // stored as false.
                if (SharedPreferencesTool.getSpBoolean("FIRST_ENTER_WITHDRAWAL", true)) {
                    TDTracker.trackerEvent(first_enter_loading("首次进入提现页"))
                    SharedPreferencesTool.putSp("FIRST_ENTER_WITHDRAWAL", false)
                }
                TDTracker.trackerEvent(page_show("提现页"))
                TDTracker.trackerEvent(tab_click("提现tab"))
            }

        }
        mDataBinding.mainViewPager.setCurrentItem(position, false)
    }

    override fun onTabReselect(position: Int) {
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent?): Boolean {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // Returning true consumes the back key, so the default handling never closes the
            // activity; only exit() can finish it.
            exit()
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    private var clickTime: Long = 0

    private fun exit() {
        // clickTime starts at 0, so the first press always shows the toast. A press at t stores t.
        // A second press at t+1500 is within 2000 ms and finishes, while one at t+2500 shows the
        // toast again and restarts the window.
        if (System.currentTimeMillis() - clickTime > 2000) {
            ToastUtil.showShort("再按一次退出")
            clickTime = System.currentTimeMillis()
        } else {
            finish()
        }
    }

}
