/*
 * Holds an in-memory LRU map of call-record keys to values and persists it as JSON in BaseSP under
 * a subclass-supplied key. init() loads the stored map on a background thread. Writes and clears
 * are also queued on new threads. The map is saved when the app goes to the background or when
 * clear() is called. Subclasses supply the storage key and the generic Type that WJSON needs to
 * rebuild the map.
 */
package com.wellatra.xcrm.modules.callcenter.sdk2

import android.support.v4.util.LruCache
import com.wellatra.library.groups.common.rxbus.IRxBusCallback
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatus
import com.wellatra.library.groups.common.rxbus.appstatus.AppStatusEvent
import com.wellatra.library.groups.common.sp.BaseSP
import com.wellatra.library.groups.spring.adapter.DubboAdapter
import com.wellatra.library.groups.wjson.WJSON
import com.wellatra.xcrm.dubbo.modules.login.ILoginInfo
import io.reactivex.Flowable
import io.reactivex.schedulers.Schedulers
import java.lang.reflect.Type

abstract class BaseCallRecordLruCache<K, V> : IRxBusCallback<AppStatusEvent> {

    /**
     * The LruCache uses its default size per entry, so the capacity is 100 entries and the least
     * recently used entry is evicted beyond that.
     */
    private var lruCache = LruCache<K, V>(100)
    private val sp: BaseSP by lazy { BaseSP() }
    protected lateinit var iLoginInfo: ILoginInfo

    init {
        // Runs during base construction, before subclass init blocks, so getCacheKey can use
        // iLoginInfo later.
        iLoginInfo = DubboAdapter.get(ILoginInfo::class.java)
    }

    fun init() {
        // Loaded entries are put over whatever cache() has already added; load errors are ignored.
        Flowable.just("").subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe({
            val pathMap = getCachePathMap()
            if (!pathMap.isNullOrEmpty()) {
                for (entry in pathMap) {
                    lruCache.put(entry.key, entry.value)
                }
            }
        }, {})
    }

    private fun getCachePathMap(): MutableMap<K, V>? {
        val pathString = sp.getString(getCacheKey())
        if (pathString.isNullOrEmpty()) return null

        return try {
            val genericType: Type = getType()
            // getType must describe HashMap<K, V> exactly, or parsing fails and null is returned.
            val wjson: HashMap<K, V>? = WJSON.parseObject<HashMap<K, V>>(pathString, genericType)
            wjson
        } catch (e: Throwable) {
            e.printStackTrace()
            null
        }
    }

    private fun saveCachePathMap() {
        try {
            val snapshot = lruCache.snapshot()
            // An empty cache is not written, so an earlier stored map under the same key stays in
            // place.
            if (snapshot.isNullOrEmpty()) return
            val jsonStr = WJSON.toJSONString(snapshot)
        sp.store(getCacheKey(),jsonStr)
        } catch (e: Throwable) {
            e.printStackTrace()
        }
    }

    private fun saveCachePathMapASync() {
        Flowable.just("").subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe({
            saveCachePathMap()
        }, {})
    }

    @Suppress("UNCHECKED_CAST")
    open fun cache(key: K?, value: V? = key as? V) {
        key ?: return
        value ?: return
        // The put runs on a new thread, so getValue called right after cache may not see the entry
        // yet.
        Flowable.just("").subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe({ lruCache.put(key, value) }, {})
    }

    abstract fun getCacheKey(): String

    abstract fun getType(): Type

    fun getValue(key: K): V? {
        return lruCache.get(key)
    }

    fun containsPath(key: K): Boolean {
        // Like getValue, this get also marks the entry as recently used.
        return lruCache.get(key) != null
    }

    fun clear() {
        Flowable.just("").subscribeOn(Schedulers.newThread()).observeOn(Schedulers.newThread()).subscribe({
            // The cache is saved before eviction, so the stored JSON keeps the entries that clear
            // removes from memory.
            saveCachePathMap()
            lruCache.evictAll()
        }, {})
    }

    abstract fun logTag(): String

    override fun receive(event: AppStatusEvent) {
        when (event.currAppStatus) {
            AppStatus.BACKGROUND -> {
                saveCachePathMapASync()
            }
            else -> {
            }
        }
    }

}
