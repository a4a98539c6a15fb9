/*
 * Shows two lists built from one ItemAdapter class: range tabs from scopes, and the episodes that
 * map holds under the selected tab index. mScope picks the range and mPosition marks the playing
 * episode; both adapters read them at bind time, so showScope only sets state and redraws. Bus
 * events keep it in step with the player: a play position moves to the range holding it, and an
 * unlock marks every episode up to an index. A tapped episode is posted as
 * ShortPlayEpisodesSwitchEvent rather than played here.
 */
package com.alratec.zjhj.short_play.window

import android.annotation.SuppressLint
import android.content.Context
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.alratec.zjhj.R
import com.alratec.zjhj.short_play.bean.EpisodesBean
import com.alratec.zjhj.short_play.event.PlayPositionEvent
import com.alratec.zjhj.short_play.event.ShortPlayEpisodesSwitchEvent
import com.alratec.zjhj.short_play.event.UnlockEvent
import com.alratec.zjhj.util.EveBusUtil
import com.alratec.zjhj.util.setGridRecyclerView
import com.lxj.xpopup.core.BottomPopupView
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * 选集: the range tabs (scopes) and the episodes of the chosen range, each marked locked or unlocked,
 * the playing one marked too. Tapping an episode asks the player to switch to it.
 */
@SuppressLint("NotifyDataSetChanged", "ViewConstructor")
class EpisodesBottomPopup(
    context: Context,
    private val map: HashMap<Int, MutableList<EpisodesBean>>,
    private val scopes: MutableList<String>,
    private val total: Int
) : BottomPopupView(context) {
    /**
     * Index into scopes and key into map; starts at the first range.
     */
    private var mScope = 0
    /**
     * Holds an episode's index value, not a list position; 0 until the first PlayPositionEvent.
     */
    private var mPosition = 0
    /**
     * Counts are lambdas, read on every layout pass, so a new mScope changes the episode count
     * without a new adapter.
     */
    private val mScopeAdapter = ItemAdapter { scopes.size }
    /**
     * A scope missing from map shows no episodes.
     */
    private val mEpisodesAdapter = ItemAdapter { map[mScope]?.size ?: 0 }

    override fun getImplLayoutId() = R.layout.short_play_popup_episodes

    override fun onCreate() {
        super.onCreate()
        // With total 80 the title reads 选集 · 共80集.
        findViewById<TextView>(R.id.tvTitle).text = "选集 · 共${total}集"
        findViewById<RecyclerView>(R.id.rvScope).apply {
            layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            adapter = mScopeAdapter
        }
        findViewById<RecyclerView>(R.id.rvEpisodes).setGridRecyclerView(context, mEpisodesAdapter, 6)
        mScopeAdapter.bind = { view, position ->
            view.text = scopes[position]
            view.isSelected = position == mScope
            view.setTextColor(if (position == mScope) 0xFFFF291C.toInt() else 0xFF333333.toInt())
            view.setOnClickListener { showScope(position) }
        }
        // The !! holds because the count is 0, so nothing binds, when map lacks mScope.
        mEpisodesAdapter.bind = { view, position ->
            val bean = map[mScope]!![position]
            // The playing episode is unlocked, even when its unlock came before this popup existed.
            view.text = if (bean.unLock || bean.index == mPosition) "${bean.index}" else "${bean.index}·锁"
            view.setBackgroundResource(
                when {
                    // Checked first, so the playing style wins over the unlocked one.
                    bean.index == mPosition -> R.drawable.app_gradient_bg_red_radius_30dp
                    bean.unLock -> R.drawable.app_gradient_bg_orange_radius
                    else -> R.drawable.shape_gray_30dp_bg
                }
            )
            view.setOnClickListener { EveBusUtil.eventBusPost(ShortPlayEpisodesSwitchEvent(bean.index)) }
        }
        // Follows the player for as long as the page lives, shown or not.
        EveBusUtil.eventBusRegister(this)
        (activity as LifecycleOwner).lifecycle.addObserver(LifecycleEventObserver { _, event ->
            if (event == Lifecycle.Event.ON_DESTROY) EveBusUtil.eventBusUnRegister(this)
        })
    }

    /**
     * Both lists depend on mScope, so both redraw.
     */
    private fun showScope(scope: Int) {
        mScope = scope
        mScopeAdapter.notifyDataSetChanged()
        mEpisodesAdapter.notifyDataSetChanged()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onPlayPositionEvent(event: PlayPositionEvent) {
        mPosition = event.position
        // Moves to a range whose list holds the episode, else stays put: if map[1] holds episodes
        // 31 to 60, position 45 shows range 1.
        showScope(map.entries.firstOrNull { e -> e.value.any { it.index == mPosition } }?.key ?: mScope)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onUnlockEvent(event: UnlockEvent) {
        // Only ever sets flags, on the beans of the passed map: unlockIndex 10 unlocks 1 to 10 in
        // every range.
        map.values.forEach { list -> list.forEach { if (it.index <= event.unlockIndex) it.unLock = true } }
        showScope(mScope)
    }

    private class ItemAdapter(val count: () -> Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        var bind: (TextView, Int) -> Unit = { _, _ -> }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            object : RecyclerView.ViewHolder(TextView(parent.context).apply {
                gravity = Gravity.CENTER
                setPadding(24, 20, 24, 20)
                // -2 is WRAP_CONTENT; margins and padding are raw pixels.
                layoutParams = ViewGroup.MarginLayoutParams(-2, -2).apply { setMargins(8, 8, 8, 8) }
            }) {}

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) = bind(holder.itemView as TextView, position)

        override fun getItemCount() = count()
    }
}
