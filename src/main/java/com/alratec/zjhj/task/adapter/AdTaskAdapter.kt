/*
 * Renders one task row per TaskListsBean, with a progress bar, a reward label and one action
 * button whose text, background and enabled state come from the bean's counts, type, status and
 * limit_time. Binding fills in the row and may start a per-task countdown that keeps the button
 * disabled until limit_time runs out. Clicks on the button either show a reward video ad, post an
 * event bus event, or pass the bean to iAdTaskCallBack. Every click is also sent to TDTracker.
 */
package com.alratec.zjhj.task.adapter

import android.app.Activity
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.alratec.zjhj.R
import com.alratec.zjhj.ad.location.RewardAd
import com.alratec.zjhj.escalation.TDTracker
import com.alratec.zjhj.escalation.bean.execute_task
import com.alratec.zjhj.login.event.PageSwitchEvent
import com.alratec.zjhj.task.api.bean.TaskResponse.TaskBean.TaskListsBean
import com.alratec.zjhj.task.event.BoxTaskEvent
import com.alratec.zjhj.util.EveBusUtil
import com.alratec.zjhj.util.RxTimer
import com.alratec.zjhj.util.base.BaseRecyclerViewAdapter
import com.alratec.zjhj.util.setVisible

import java.util.ArrayList

class AdTaskAdapter(context: Context)
    : BaseRecyclerViewAdapter<TaskListsBean,AdTaskAdapter.ViewHolder>(context){

    /**
     * Set by the owner to finish a task: called after a type 1 ad's reward callback, or directly
     * for a status 1 task of another type.
     */
    interface IAdTaskCallBack{
       fun doTask(bean: TaskListsBean)
    }

   /**
    * Ids of tasks whose countdown is running, so rebinding the same task does not start a second
    * timer.
    */
   private val mRxTimerList:ArrayList<Int>  by lazy {
        ArrayList<Int>()
    }

    var iAdTaskCallBack: IAdTaskCallBack? =null


    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(mContext).inflate(R.layout.task_item_task_list, parent, false)
        val holder = ViewHolder(view)
        holder.but_task_video.setOnClickListener {
            val bean   = dataList[holder.bindingAdapterPosition]
            // The cast throws unless the adapter was built with an Activity context.
            val context= mContext as  Activity
            if(bean.type==1){
                RewardAd.showRewardVideo108Ad(context, RewardAd.getRewardAdCallListener("108") {
                    this.iAdTaskCallBack?.doTask(bean)
                })
            }else{

                // For non-type-1 tasks, status 0 sends the user elsewhere: a PageSwitchEvent(0)
                // when the name contains "短剧", otherwise a BoxTaskEvent.
                if(bean.status==0){
                          if(bean.task_name.indexOf("短剧",0,false)!=-1){
                              EveBusUtil.eventBusPost(PageSwitchEvent(0))
                          }else{
                              EveBusUtil.eventBusPost(BoxTaskEvent())
                          }
                }else if(bean.status==1){
                    this.iAdTaskCallBack?.doTask(bean)
                }
            }
            //埋点
            TDTracker.trackerEvent(execute_task(bean.task_name ))


        }
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val bean = dataList[position]
        holder.tvTitle.text = bean.task_name
        holder.tvGold.text = "+"+bean.rewad
        holder.pbProgress.max=bean.limit_count
        holder.pbProgress.progress=bean.recieve_counts
        holder.tvProgress.text ="${bean.recieve_counts}/${bean.limit_count}"

        // The first pass uses only the counts. For example, with 3 of 5 received and limit_time
        // 30, the button is disabled and a countdown starts. If 5 of 5 were received, it shows
        // "明天再来".
        if(bean.recieve_counts<bean.limit_count){
            setTaskBtn(holder,"领金币",true,bean)
            if(bean.limit_time>0){
                setTaskBtn(holder,"领金币",false,bean)
                if(mRxTimerList.indexOf(bean.id)==-1){
                    mRxTimerList.add(bean.id)
                    startAdCountdownTime(holder,bean)
                }
            }
        }else{
            setTaskBtn(holder,"明天再来",false,bean)
        }
        // The status checks run afterwards, so they override the count-based button. Status 1
        // re-enables the button even during a countdown, and status 0 on a type 1 task keeps the
        // earlier state.
        if(bean.type==1){
            when (bean.status) {
                0 -> {

                }
                1 -> {
                    setTaskBtn(holder,"领金币",true,bean)
                }
                2 -> {
                    setTaskBtn(holder,"明天再来",false,bean)
                }
                else -> {

                }
            }
        }else{
            when (bean.status) {
                0 -> {
                    if(bean.task_name.indexOf("短剧",0,false)!=-1){
                        setTaskBtn(holder,"去看剧",true,bean)
                    }else{
                        setTaskBtn(holder,"开宝箱",true,bean)
                    }
                }
                1 -> {
                    setTaskBtn(holder,"领金币",true,bean)
                }
                2 -> {
                    setTaskBtn(holder,"明天再来",false,bean)
                }
                else -> {

                }
            }

        }

    }

   /**
    * Picks the background by text: gray for "明天再来", red for "领金币", orange otherwise. The text and
    * enabled state are applied in every case.
    */
   private  fun setTaskBtn(itemView: ViewHolder,text: String,isEnabled:Boolean,bean: TaskListsBean){
        if(text=="明天再来"){
            itemView.but_task_video.setBackgroundResource(R.drawable.shape_gray_30dp_bg)
       }else {
            if(text=="领金币"){
                // The icon flag is 0 only for a type 1 task with no limit_time. Every other "领金币"
                // button passes 1.
                if(bean.type != 1 || bean.limit_time>0){
                    setVisible(itemView.but_task_video_iv,1)
                }else{
                    setVisible(itemView.but_task_video_iv,0)
                }

                itemView.but_task_video.setBackgroundResource(R.drawable.app_gradient_bg_red_radius_30dp)

            }else{
                itemView.but_task_video.setBackgroundResource(R.drawable.app_gradient_bg_orange_radius)
            }
        }

        itemView.but_task_video.isEnabled=isEnabled
        itemView.but_task_video_title.text =text

    }

    /**
     * Ticks once per second for bean.limit_time ticks and shows each tick value as "…S后再试". It is
     * started only from onBindViewHolder.
     */
    private fun  startAdCountdownTime(itemView: ViewHolder, bean: TaskListsBean){
         // The row is written only while the holder still shows this task.
         RxTimer().intervalTotal(1000,bean.limit_time,{
             if (dataList.getOrNull(itemView.bindingAdapterPosition)?.id == bean.id)
                 itemView.but_task_video_title.text ="${it}S后再试"
         },{
             // Zeroing limit_time stops later binds from disabling the button or starting another
             // timer for this task.
             bean.limit_time=0
             if (dataList.getOrNull(itemView.bindingAdapterPosition)?.id == bean.id)
                 setTaskBtn(itemView,"领金币",true,bean)
             // Removing the id lets a later nonzero limit_time start a new countdown.
             mRxTimerList.remove(bean.id)
         })
    }

    /**
     * Looks up the row's views once per holder, so binding and the timer callbacks do not search
     * the layout again.
     */
    class ViewHolder(itemView:View): RecyclerView.ViewHolder(itemView){
        var tvTitle= itemView.findViewById<TextView>(R.id.tvTitle)
        var tvGold= itemView.findViewById<TextView>(R.id.tvGold)
        var tvProgress= itemView.findViewById<TextView>(R.id.tvProgress)
        var pbProgress= itemView.findViewById<ProgressBar>(R.id.pbProgress)
        var but_task_video= itemView.findViewById<LinearLayout>(R.id.but_task_video)
        var but_task_video_title= itemView.findViewById<TextView>(R.id.but_task_video_title)
        var but_task_video_iv= itemView.findViewById<ImageView>(R.id.but_task_video_iv)
    }
}
