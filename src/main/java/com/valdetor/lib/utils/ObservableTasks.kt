/*
 * Runs a Callable on the RxJava io scheduler and delivers its result or error to callbacks on the
 * Android main thread. It returns the Disposable so the caller can cancel delivery.
 */
package com.valdetor.lib.utils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer
import io.reactivex.internal.functions.Functions
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.Callable

/**
 * 轻量级的可观察任务工具，封装了后台执行和主线程回调
 */
object ObservableTasks {

    fun <R> runAsync(
        task: Callable<R>,
        success: Consumer<R>?,
        error: Consumer<Throwable>?
    ): Disposable {
        // A null success callback is replaced by a no-op, and a null error callback by
        // ON_ERROR_MISSING, which passes failures on to RxJavaPlugins.
        return Observable.fromCallable(task)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(success ?: Functions.emptyConsumer(), error ?: Functions.ON_ERROR_MISSING)
    }
}
