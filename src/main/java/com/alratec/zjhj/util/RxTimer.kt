package com.alratec.zjhj.util

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import java.util.concurrent.TimeUnit

/** A countdown on the main thread: onTick gets total, total - 1 .. 1, one a period (ms); onFinish follows the last. */
class RxTimer {
    private var mDisposable: Disposable? = null

    fun intervalTotal(period: Long, total: Long, onTick: (Long) -> Unit, onFinish: () -> Unit) {
        cancel()
        mDisposable = Observable.rangeLong(0, total + 1)
            // Each tick is timed from the start, so a late tick does not delay the ones after it.
            .flatMap { Observable.just(total - it).delay(it * period, TimeUnit.MILLISECONDS, AndroidSchedulers.mainThread()) }
            .subscribe { if (it > 0) onTick(it) else onFinish() }
    }

    fun cancel() {
        mDisposable?.dispose()
    }
}
