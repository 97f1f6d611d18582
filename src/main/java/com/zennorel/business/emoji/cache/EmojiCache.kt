/*
 * Keeps parsed emoji maps in an LruCache keyed by string, and fills a missing key by parsing the
 * emoji assets. One shared instance is created on first access through a double-checked lock in
 * the companion.
 */
package com.zennorel.business.emoji.cache

import android.util.LruCache

import com.zennorel.business.emoji.model.EmojiIcon
import com.zennorel.core.AwesomeQlyApplication

class EmojiCache {

    /**
     * The LruCache here does not override sizeOf, so this limit counts entries, not bytes.
     */
    private val cache = LruCache<String, LinkedHashMap<String, EmojiIcon>>(1024 * 1024);

    fun getIcons(key: String): LinkedHashMap<String, EmojiIcon> {

        // Any missing key is filled with the same parsed emoji map, whatever the key.
        val icons = cache[key]

        if (icons != null) {
            return icons;
        }

        // A miss parses emoji.xml and stores that map, so later reads are served from the cache.
        val loaded = EmojiIcon.loadEmojis(AwesomeQlyApplication.getContext())
        putIcons(key, loaded)
        return loaded
    }

    fun putIcons(key: String, icons: LinkedHashMap<String, EmojiIcon>?) {

        // A null map is ignored, so any map already cached for the key stays.
        if (icons != null) {
            cache.remove(key)
            cache.put(key, icons)
        }
    }

    companion object {

        private var sharedInstance: EmojiCache? = null
            get() {
                if (field == null) {
                    synchronized(EmojiCache::class.java) {
                        if (field == null) {
                            field = EmojiCache()
                        }
                    }
                }
                return field
            }

        fun getInstance(): EmojiCache {
            // The getter creates the instance before returning it, so this assertion does not
            // fail.
            return sharedInstance!!
        }

    }

}
