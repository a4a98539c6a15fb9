/*
 * One Retrofit instance, built on first use with Gson and RxJava2 adapters, backs one lazily
 * created proxy per API interface. The base address is read from preferences once, when the first
 * API is touched, so changing that setting has no effect until the process restarts. The request
 * extension subscribes a Single and reports its outcome to an IBaseModel.
 */
package com.alratec.zjhj.util.retrofit

import com.alratec.util.SharedPreferencesTool
import com.alratec.zjhj.MyApp
import com.alratec.zjhj.R
import com.alratec.zjhj.login.api.LoginApi
import com.alratec.zjhj.short_play.api.ShortPlayApi
import com.alratec.zjhj.short_video.api.ShortVideoApi
import com.alratec.zjhj.task.api.TaskApi
import com.alratec.zjhj.util.base.BaseResponse
import com.alratec.zjhj.util.base.IBaseModel
import com.alratec.zjhj.withdrawal.api.WithdrawalApi
import io.reactivex.Single
import io.reactivex.SingleObserver
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

object RetrofitApi {
    /** The setting that holds the server's address; R.string.base_url when unset. */
    const val BASE_URL = "BASE_URL"

    private val retrofit by lazy {
        // Retrofit rejects a base address whose path does not end in /, and each interface's
        // relative paths resolve against it.
        Retrofit.Builder()
            .baseUrl(SharedPreferencesTool.getSp(BASE_URL, MyApp.sMyApp.getString(R.string.base_url)))
            .addConverterFactory(GsonConverterFactory.create())
            .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
            .build()
    }

    val LOGIN_API: LoginApi by lazy { retrofit.create(LoginApi::class.java) }
    val SHORT_PLAY_API: ShortPlayApi by lazy { retrofit.create(ShortPlayApi::class.java) }
    val SHORT_VIDEO_API: ShortVideoApi by lazy { retrofit.create(ShortVideoApi::class.java) }
    val TASK_API: TaskApi by lazy { retrofit.create(TaskApi::class.java) }
    val WITHDRAWAL_API: WithdrawalApi by lazy { retrofit.create(WithdrawalApi::class.java) }
}

/**
 * Sends the call off the main thread and reports on it: the answer tagged name, status 200 to
 * onSuccess (the callback's success by default), any other status to error, transport faults to failure.
 */
fun <T : BaseResponse> Single<T>.request(callback: IBaseModel, name: String, onSuccess: (T) -> Unit = { callback.success(it) }) {
    // The network call runs on the io scheduler and every callback runs on the main thread, so
    // handlers may touch views directly.
    subscribeOn(Schedulers.io())
        .observeOn(AndroidSchedulers.mainThread())
        .subscribe(object : SingleObserver<T> {
            // BaseViewModel adds each disposable to its composite and disposes them all in
            // onCleared, so no answer reaches a page that is gone.
            override fun onSubscribe(d: Disposable) = callback.untie(d)

            override fun onSuccess(t: T) {
                // The tag is set before branching, so error also sees which call was refused.
                t.responseName = name
                // For example, status 500 with a message goes to error, which BaseViewModel shows
                // as a toast. A custom onSuccess replaces the callback's success for that call
                // only.
                if (t.status == 200) onSuccess(t) else callback.error(t)
            }

            // Network faults, non-2xx HTTP codes (as HttpException) and parse errors land here,
            // with no responseName attached.
            override fun onError(e: Throwable) = callback.failure(e)
        })
}
