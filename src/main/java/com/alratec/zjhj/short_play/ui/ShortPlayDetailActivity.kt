/*
 * Rebuilds a DPDrama from the extras that start() writes, gives it to the view model, requests
 * that drama's info, and makes the activity the click listener for the box, the wallet and the
 * episode picker.
 */
package com.alratec.zjhj.short_play.ui

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.alratec.zjhj.R
import com.alratec.zjhj.databinding.ActivityShortPlayDetailBinding
import com.alratec.zjhj.short_play.mvvm.viewmodel.ShortPlayDetailViewModel
import com.alratec.zjhj.util.base.BaseMvvmActivity
import com.bytedance.sdk.dp.DPDrama

/** Plays one drama (passed in the intent) with the box, the wallet and the episodes popup over it. */
class ShortPlayDetailActivity : BaseMvvmActivity<ActivityShortPlayDetailBinding, ShortPlayDetailViewModel>() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Every use of mViewModel and mDataBinding comes after this call.
        initDataBindingViewModel(ShortPlayDetailViewModel::class.java, R.layout.activity_short_play_detail)
        val drama = DPDrama().apply {
            // Keys mirror start(); a missing extra gives id or total 0 and a null title or cover.
            id = intent.getLongExtra("id", 0)
            title = intent.getStringExtra("title")
            total = intent.getIntExtra("total", 0)
            coverImage = intent.getStringExtra("cover")
        }
        // Set before initView and shortPlayInfo run.
        mViewModel.mDrama = drama
        mViewModel.initView()
        // toInt keeps the low 32 bits of the Long id.
        mViewModel.shortPlayInfo(drama.id.toInt())
        mDataBinding.clBox.setOnClickListener(this)
        mDataBinding.clWallet.setOnClickListener(this)
        mDataBinding.tvShortPlayWhichEpisode.setOnClickListener(this)
    }

    override fun clickView(v: View) {
        when (v.id) {
            R.id.clBox -> mViewModel.showBoxInfoPopupView()
            // The wallet can be claimed only when its countdown has ended.
            R.id.clWallet -> if (mDataBinding.tvGetWallet.text == "领取") mViewModel.showGoldPopupView()
            R.id.tvShortPlayWhichEpisode -> mViewModel.showEpisodesBottomPopup()
        }
    }

    /** Leaving the player records the last episode played. */
    override fun onPause() {
        super.onPause()
        // onPause also fires when the app goes to the background, so the record is saved then too.
        mViewModel.recordShortPlay()
    }

    companion object {
        /**
         * Writes the four extras onCreate reads; a key changed in one place must change in the
         * other.
         */
        fun start(context: Context, drama: DPDrama) {
            context.startActivity(Intent(context, ShortPlayDetailActivity::class.java)
                .putExtra("id", drama.id).putExtra("title", drama.title)
                .putExtra("total", drama.total).putExtra("cover", drama.coverImage))
        }
    }
}
