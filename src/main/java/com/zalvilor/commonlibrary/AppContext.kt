/*
 * Gives global access to the Application held in the lateinit application property, with helpers
 * for resources, package data, system services, launching activities and main-thread posting.
 * Every helper reads application, so it must be assigned first, or an
 * UninitializedPropertyAccessException is thrown. AppContext forwards to these functions for Java
 * callers.
 */
package com.zalvilor.commonlibrary

import android.app.Application
import android.content.Context
import android.content.Intent
import android.content.res.Resources
import android.os.Handler
import android.os.Looper

lateinit var application: Application



val resources: Resources
    get() = application.resources

fun getString2(id: Int): String {
    return resources.getString(id)
}

val packageName: String
    get() = application.packageName

val appName: String
    get() = try {
        application.packageManager.run {
            getApplicationLabel(getApplicationInfo(packageName, 0)).toString()
        }
    } catch (e: Exception) {
        packageName
    }

fun getDrawableId(name: String): Int {
    // Returns 0 when no drawable of that name exists.
    return resources.getIdentifier(name, "drawable", packageName)
}

fun startLauncher(launchClass: Class<*>) {
    val intent = Intent(application, launchClass)
    intent.addCategory(Intent.CATEGORY_LAUNCHER)
    intent.action = Intent.ACTION_MAIN
    // Needed because the activity is started from the Application, not from an Activity.
    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
    application.startActivity(intent)
}

@Suppress("UNCHECKED_CAST")
fun <T> getSystemService(name: String): T {
    // The cast is unchecked; a wrong T fails with a ClassCastException where the result is used.
    return application.getSystemService(name) as T
}

/**
 * 在主线程延迟执行任务
 */
fun postDelayed2(task: () -> Unit, delayMills: Long = 0) {
    // Even with a delay of 0 the task is queued and runs later on the main thread, never inline.
    mainHandler2.postDelayed(task, delayMills)
}

/**
 * 获取主线程 Handler
 */
val mainHandler2: Handler by lazy { Handler(Looper.getMainLooper()) }

/**
 * The same holder for callers that reach it through a class: forwards to the declarations above.
 * [context] is set with [application] when the app starts.
 */
object AppContext {
    @JvmField
    var context: Context? = null

    @JvmField
    val mainHandler: Handler = mainHandler2

    @JvmStatic
    fun getApplication(): Application = application

    /**
     * Returns application, not the context field.
     */
    @JvmStatic
    fun getContext(): Context = application

    @JvmStatic
    fun getResources(): Resources = resources

    @JvmStatic
    fun getPackageName(): String = packageName

    val appName: String
        get() = com.zalvilor.commonlibrary.appName

    @JvmStatic
    fun getString(id: Int): String = application.getString(id)

    @JvmStatic
    fun getString2(id: Int): String = com.zalvilor.commonlibrary.getString2(id)

    @JvmStatic
    fun getDrawableId(name: String): Int = com.zalvilor.commonlibrary.getDrawableId(name)

    @JvmStatic
    fun startLauncher(launchClass: Class<*>) = com.zalvilor.commonlibrary.startLauncher(launchClass)

    @JvmStatic
    fun getSystemService(name: String): Any = com.zalvilor.commonlibrary.getSystemService(name)

    @JvmStatic
    fun getMainHandler(): Handler = mainHandler

    @JvmStatic
    fun getMainHandler2(): Handler = mainHandler2

    @JvmStatic
    fun postDelayed2(task: () -> Unit, delayMills: Long = 0) = com.zalvilor.commonlibrary.postDelayed2(task, delayMills)
}
