/*
 * Drives the earn-money screen by sending task, check-in and claim requests through MakeMoneyModel
 * and handling each reply in success, chosen by its responseName. A taskList reply is split in
 * two: its first task becomes the gold video task that sets the progress bar, and the rest fill
 * the ad task list. Either way of claiming a task first stores the chosen bean, so the getTask
 * reply can name it in tracker events and the reward popup, add the gold to
 * UserInfoEntity.sGoldLive and reload the tasks. A TaskUpdateEvent from the event bus also reloads
 * the tasks.
 */
package com.alratec.zjhj.task.mvvm.viewmodel

import android.app.Activity
import android.view.View
import com.alratec.zjhj.R
import com.alratec.zjhj.databinding.FragmentMakeMoneyBinding
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.apply_withdraw
import com.alratec.zjhj.escalation.bean.coin_pack_get
import com.alratec.zjhj.escalation.bean.get_task_reward
import com.alratec.zjhj.short_play.event.TaskUpdateEvent
import com.alratec.zjhj.short_video.api.bean.GoldBaseResponse
import com.alratec.zjhj.short_video.window.GetRewardPopupView
import com.alratec.zjhj.task.adapter.AdTaskAdapter
import com.alratec.zjhj.task.adapter.DayTaskAdapter
import com.alratec.zjhj.task.api.bean.AlipayTaskResponse
import com.alratec.zjhj.task.api.bean.AlipayWithdrawalResponse
import com.alratec.zjhj.task.api.bean.TaskResponse
import com.alratec.zjhj.task.mvvm.model.MakeMoneyModel
import com.alratec.zjhj.task.window.AlipayWithdrawalPopupView
import com.alratec.zjhj.task.window.EveryDayPopupView
import com.alratec.zjhj.util.AppConfigureUtil
import com.alratec.zjhj.util.EveBusUtil
import com.alratec.zjhj.util.SpannableBuilder
import com.alratec.zjhj.util.UserInfoEntity
import com.alratec.zjhj.util.XPopupViewUtil
import com.alratec.zjhj.util.base.BaseResponse
import com.alratec.zjhj.util.base.BaseViewModel
import com.alratec.zjhj.util.setGridRecyclerView
import com.alratec.zjhj.util.setVerticalLinearRecyclerView
import com.alratec.zjhj.util.setVisible
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class MakeMoneyViewModel : BaseViewModel<FragmentMakeMoneyBinding>() {

    /**
     * The model gets this view model so its replies come back through success.
     */
    private val mModel = MakeMoneyModel(this)

    /**
     * Both adapters are created in initView; a reply reaching success before that would touch an
     * uninitialized lateinit and throw.
     */
    private lateinit var mAdTaskAdapter: AdTaskAdapter
    private lateinit var mDayTaskAdapter: DayTaskAdapter

    /**
     * Id of the gold video task; it stays 0 until a taskList reply arrives, and getTask does
     * nothing while it is 0.
     */
    private var mTaskId = 0
    /**
     * Withdrawal amount in yuan, kept as text; each taskList reply replaces it, and
     * setGoldVideoProgress turns it into a gold target.
     */
    private var mAmount = "0.3"
    /**
     * The task most recently claimed; the getTask reply reads it to name the reward.
     */
    private var mTaskListsBean: TaskResponse.TaskBean.TaskListsBean? = null
    private var mGoldTaskBean: TaskResponse.TaskBean.TaskListsBean? = null

    fun initView() {
        EveBusUtil.eventBusRegister(this)
        mModel.taskList()
        // success fills both adapters from these two replies, so the adapters created below must
        // exist before any reply is handled.
        mModel.alipayTaskList()
        //7天签到
        mDayTaskAdapter = DayTaskAdapter(getMContext())
        getMDataBinding().rv7dayTask.setGridRecyclerView(getMContext(), mDayTaskAdapter, 4)
        //广告任务
        mAdTaskAdapter = AdTaskAdapter(getMContext())
        mAdTaskAdapter.iAdTaskCallBack = object : AdTaskAdapter.IAdTaskCallBack {
            override fun doTask(bean: TaskResponse.TaskBean.TaskListsBean) {
                mModel.getTask(bean.id)
                // Set right after the request is sent; success reads it when the getTask reply is
                // handled.
                mTaskListsBean = bean
            }
        }
        getMDataBinding().rvTask.setVerticalLinearRecyclerView(getMContext(), mAdTaskAdapter)
    }

    /**
     * 看视频领金币
     */
    fun getTask() {
        if (mTaskId != 0) {
            // Copies the gold bean so the reply names the gold video task, not the last ad task
            // tapped.
            mTaskListsBean = mGoldTaskBean
            mModel.getTask(mTaskId)
        }
    }

    /**
     * 刷新广告金币任务状态
     */
    fun taskList() {
        mModel.taskList()
    }

    /**
     * 设置金币任务进度
     */
    fun setGoldVideoProgress() {
        // The gold target is the amount times the proportion, truncated: with "0.3" and a
        // proportion of 10000 the bar max is 3000.
        val proportion = (mAmount.toDouble() * AppConfigureUtil.getGoldProportion()).toInt()
        getMDataBinding().goldVideoProgress.max = proportion

        val max = getMDataBinding().goldVideoProgress.max
        getMDataBinding().tvMoney.text = mAmount
        val progress = UserInfoEntity.sGoldLive.value

        // p stays 0 when the balance is unknown or has reached the target, so the text then says 0
        // gold short.
        var p = 0
        if (progress != null) {
            // With max 3000, a balance of 1200 gives bar 1200, label "1200/3000" and p 1800; a
            // balance of 3500 is held at 3000 with label "3000/3000".
            if (progress >= max) {
                getMDataBinding().goldVideoProgress.progress = max
                getMDataBinding().tvProgressBar.text = "${max}/${max}"
            } else {
                p = max - progress
                getMDataBinding().goldVideoProgress.progress = progress
                getMDataBinding().tvProgressBar.text = "${progress}/${max}"
            }
        }

        val sp = SpannableBuilder.create(getMContext())
            .append("离提现", R.dimen.dimen13, R.color.black)
            .append(mAmount, R.dimen.dimen13, R.color.color_5c00)
            .append("元，仅差", R.dimen.dimen13, R.color.black)
            .append("${p}", R.dimen.dimen13, R.color.color_5c00)
            .append("金币", R.dimen.dimen13, R.color.black)
            .build()
        getMDataBinding().taskVideoDes.text = sp

        // Only the title changes with the progress; the button is enabled in both cases.
        if (getMDataBinding().goldVideoProgress.progress >= max) {
            getMDataBinding().butTaskVideoTitle.text = "金币提现"
            getMDataBinding().butTaskVideo.isEnabled = true
        } else {
            getMDataBinding().butTaskVideoTitle.text = "看视频领金币"
            getMDataBinding().butTaskVideo.isEnabled = true
        }
    }

    /**
     * 签到
     */
    fun showEveryDayPopupView() {
        val window = EveryDayPopupView(getMContext())
        window.iCallBack = object : EveryDayPopupView.IEveryDayCallBack {
            override fun getReward() {
                // Claiming in the popup sends getAlipayTask, whose reply opens the withdrawal
                // popup in success.
                mModel.getAlipayTask()
            }
        }
        XPopupViewUtil.showCenterPopupView(window)
    }

    override fun onCleared() {
        super.onCleared()
        // Matches the registration made in initView.
        EveBusUtil.eventBusUnRegister(this)
    }

    override fun success(json: BaseResponse) {
        super.success(json)
        when (json.responseName) {
            "taskList" -> {
                val response = json as TaskResponse
                if (response.data == null) return
                val list = response.data?.task_lists ?: return

                //第一个作为赚钱金币任务
                val bean = list.removeAt(index = 0)
                // The amount must be non-null once task_lists is present.
                mAmount = response.data?.amount!!
                mTaskId = bean.id
                mGoldTaskBean = bean
                setGoldVideoProgress()
                mAdTaskAdapter.setData(list)
            }

            "getTask" -> {
                val data = (json as GoldBaseResponse).data ?: return

                var golden = UserInfoEntity.sGoldLive.value
                // An unknown balance counts as 0, so a reward of 50 gives 50.
                if (golden == null) golden = 0

                golden += data.golden
                UserInfoEntity.sGoldLive.value = golden

                // The task claimed last, from the list or the gold video button, names the reward.
                val listsBean = mTaskListsBean ?: return
                TDTracker.trackerEvent(coin_pack_get(listsBean.task_name, golden))
                TDTracker.trackerEvent(get_task_reward(listsBean.task_name))
                val view = GetRewardPopupView(data, getMContext(), listsBean.task_name)
                XPopupViewUtil.showCenterPopupView(view)
                // Reloading runs setGoldVideoProgress again with the new balance and refreshes the
                // ad list.
                mModel.taskList()
            }

            "alipayTaskList" -> {
                val data = (json as AlipayTaskResponse).data ?: return
                mDayTaskAdapter.setData(data.list)
                // The check-in section is only ever shown here, never hidden.
                if (data.is_show) {
                    getMDataBinding().cl7day.setVisible(View.VISIBLE)
                }
            }

            "getAlipayTask" -> {
                //签到上报
                val data = (json as AlipayWithdrawalResponse).data ?: return
                // Reloads the check-in list so today's claim shows.
                mModel.alipayTaskList()
                TDTracker.trackerEvent(apply_withdraw(data.today.toString()))
                val window = AlipayWithdrawalPopupView(data.amount.toString(), getMContext())
                window.iCallBack = object : AlipayWithdrawalPopupView.IAlipayWithdrawalCallBack {
                    override fun withdrawal() {
                        // Without a stored Alipay openid the user authorizes first; otherwise the
                        // withdrawal is sent at once, both with this reply's withdraw_id and day.
                        // The context must be an Activity for either call.
                        if (UserInfoEntity.sAlipayOpenid.isNullOrEmpty()) {
                            mModel.alipayAuth(getMContext() as Activity, data.withdraw_id, data.today)
                        } else {
                            mModel.alipayWithdrawal(getMContext() as Activity, data.withdraw_id, data.today)
                        }
                    }

                }
                XPopupViewUtil.showCenterPopupView(window)
            }
        }
    }


    /**
     * Delivered on the main thread and reloads the task list, just as taskList does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onTaskUpdateEvent(event: TaskUpdateEvent){
        mModel.taskList()
    }

}
