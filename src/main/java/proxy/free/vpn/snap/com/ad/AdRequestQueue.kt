package proxy.free.vpn.snap.com.ad

import android.annotation.SuppressLint
import android.os.Handler
import android.os.Message
import proxy.free.vpn.snap.com.ad.pojo.AdMeta

class AdRequestQueue {

    /**
     * Entries are keyed by adId, so scheduling the same ad again replaces the map entry. The
     * earlier message stays posted.
     */
    private val tasks = HashMap<String, ExpiringAdTask>()

    @SuppressLint("HandlerLeak")
    private val handler = object : Handler() {
        // Drops the posted task from the pending tasks, then runs it
        override fun dispatchMessage(msg: Message) {
            val callback = msg.callback
            if (callback != null) {
                // The entry is removed before run(), so a task re-added for the same adId during
                // run() stays in the map and cancel() can still find it.
                removeTaskFor(msg)
                callback.run()
            }
        }

        private fun removeTaskFor(message: Message) {
            if (message.obj is AdMeta) {
                val meta = message.obj as AdMeta
                tasks.remove(meta.adId)
            }
        }
    }

    fun schedule(adMeta: AdMeta, task: ExpiringAdTask, delay: Long) {
        tasks[adMeta.adId] = task
        postDelayed(adMeta, task, delay)
    }

    private fun postDelayed(adMeta: AdMeta, runnable: Runnable, delay: Long) {
        val message = Message.obtain(handler, runnable)
        message.obj = adMeta
        handler.sendMessageDelayed(message, delay)
    }

    fun cancel(adMeta: AdMeta) {
        val task = tasks.remove(adMeta.adId)
        if (task != null) {
            // This removes every pending post of this runnable.
            handler.removeCallbacks(task)
        }
    }

}
