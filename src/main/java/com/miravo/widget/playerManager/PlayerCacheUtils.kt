/*
 * Keeps one shared on-disk media cache and uses it to prefetch and delete video data.
 * getCacheDataSourceFactory lazily builds the cache, its database provider and an HTTP upstream,
 * all held in this object's fields and guarded by its lock. cacheVideo drives a CacheWriter on a
 * background coroutine and stops it once a set percentage of the video is stored, reporting the
 * result on the main thread. releaseCache drops the cache and factory so the next call rebuilds
 * them, while the database provider and HTTP factory are kept.
 */
package com.miravo.widget.playerManager

import android.content.Context
import android.net.Uri
import com.miravo.utils.debugLog
import com.google.android.exoplayer2.database.DatabaseProvider
import com.google.android.exoplayer2.database.StandaloneDatabaseProvider
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.HttpDataSource
import com.google.android.exoplayer2.upstream.cache.Cache
import com.google.android.exoplayer2.upstream.cache.CacheDataSink
import com.google.android.exoplayer2.upstream.cache.CacheDataSource
import com.google.android.exoplayer2.upstream.cache.CacheWriter
import com.google.android.exoplayer2.upstream.cache.LeastRecentlyUsedCacheEvictor
import com.google.android.exoplayer2.upstream.cache.SimpleCache
import java.io.File
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

object PlayerCacheUtils {
    private var cacheDataSourceFactory: DataSource.Factory? = null

    private var cache: Cache? = null
    /**
     * Created once and never reset, so it outlives releaseCache.
     */
    private lateinit var databaseProvider: DatabaseProvider

    private lateinit var httpDataSourceFactory: HttpDataSource.Factory

    @Synchronized
    fun getCacheDataSourceFactory(context: Context): DataSource.Factory {
        return cacheDataSourceFactory ?: run {
            val downloadCache = getDownloadCache(context)
            val cacheWriteDataSinkFactory: CacheDataSink.Factory = CacheDataSink.Factory().setCache(downloadCache)

            val upstreamDataSourceFactory = getHttpDataSourceFactory()

            val cacheReadDataSourceFactory = FileDataSource.Factory()

            // Cache hits are read from files; misses go to HTTP and are written into the cache as
            // they stream. FLAG_IGNORE_CACHE_ON_ERROR makes a cache error fall back to upstream
            // instead of failing the read.
            cacheDataSourceFactory = CacheDataSource.Factory()
                .setCache(downloadCache)
                .setCacheWriteDataSinkFactory(cacheWriteDataSinkFactory)
                .setCacheReadDataSourceFactory(cacheReadDataSourceFactory)
                .setUpstreamDataSourceFactory(upstreamDataSourceFactory)
                .setFlags(CacheDataSource.FLAG_IGNORE_CACHE_ON_ERROR)
            cacheDataSourceFactory!!
        }
    }

    @Synchronized
    private fun getDownloadCache(context: Context): Cache {
        return cache ?: run {
            val cacheDirectory = File(context.cacheDir, "media")
            // Least-recently-used data is evicted once the cache exceeds 500 MiB (524,288,000
            // bytes).
            val cacheEvictor = LeastRecentlyUsedCacheEvictor(500L * 1024L * 1024L)
            SimpleCache(cacheDirectory, cacheEvictor, getDatabaseProvider(context)).also { cache = it }
        }
    }

    /** Releases the cache; the next use opens it again. */
    @Synchronized
    fun releaseCache() {
        (cache as? SimpleCache)?.release()
        // Both are cleared together so the next factory request builds a fresh cache rather than
        // reusing a factory tied to the released one.
        cache = null
        cacheDataSourceFactory = null
    }

    @Synchronized
    private fun getDatabaseProvider(context: Context): DatabaseProvider {
        if (!this::databaseProvider.isInitialized) {
            databaseProvider = StandaloneDatabaseProvider(context)
        }

        return databaseProvider
    }

    @Synchronized
    private fun getHttpDataSourceFactory(): HttpDataSource.Factory {
        if (!this::httpDataSourceFactory.isInitialized) {
            httpDataSourceFactory = DefaultHttpDataSource.Factory()
        }

        return httpDataSourceFactory
    }

    fun cacheVideo(
        context: Context?,
        videoUrl: String?,
        lifecycleCoroutineScope: CoroutineScope,
        cachePercentage: Int = 50,
        onComplete: ((Boolean) -> Unit)? = null
    ) {
        // With no context or URL, nothing is cached and onComplete is never called.
        context ?: return
        if (videoUrl.isNullOrEmpty()) {
            return
        }

        val dataSourceFactory = getCacheDataSourceFactory(context)
        var jobCompletedSuccessfully = false
        lateinit var cacheWriter: CacheWriter

        var job: Job? = null

        val downloadRequest = DataSpec(Uri.parse(videoUrl))
        // The cast holds because the factory built above is a CacheDataSource.Factory.
        val cache =  dataSourceFactory.createDataSource() as CacheDataSource

        // This progress listener runs on the caching thread. For example, 30,000,000 of 50,000,000
        // bytes gives 60, which meets the default 50 and ends caching.
        cacheWriter = CacheWriter(cache, downloadRequest, null) { requestLength, bytesCached, newBytesCached ->

            val cacheProgress = (bytesCached * 100.0 / requestLength).toInt()

            debugLog("avt caching video $videoUrl with progress = $cacheProgress")

            // Stop once the requested share of the video is cached.
            if (cacheProgress >= cachePercentage) {
                // Set before cancelling so the failure raised by the cancel is not reported as a
                // failed download.
                jobCompletedSuccessfully = true
                lifecycleCoroutineScope.launch(Dispatchers.Main) {
                    debugLog("avt caching complete for video $videoUrl with progress = $cacheProgress")

                    onComplete?.invoke(true)
                }
                cacheWriter.cancel()
            }

            // If the coroutine scope was cancelled, the writer is stopped on its next progress
            // update.
            if (job?.isActive == false) {
                cacheWriter.cancel()
            }
        }

        job = lifecycleCoroutineScope.launch(Dispatchers.Default) {
            // Exceptions, including the one ending a cancelled write, are caught here, so they
            // never reach the scope.
            runCatching {
                cacheWriter.cache()
            }.onFailure {
                if (!jobCompletedSuccessfully) {
                    debugLog("avt caching failed for video $videoUrl")
                    lifecycleCoroutineScope.launch(Dispatchers.Main) {
                        onComplete?.invoke(false)
                    }
                }
            }
        }
    }

    fun removeCache(context: Context?, videoUrl: String?) {
        context ?: return
        videoUrl ?: return

        // Deletes all data stored under the key equal to the URL string.
        getDownloadCache(context).removeResource(videoUrl)
    }
}
