/*
 * Models an emoji as an asset file name and a text tag, with a drawable that is filled in later.
 * The companion parses the emoji XML into a map from tag to icon, kept in document order. It also
 * opens the drawable for one file and looks up a tag through the shared cache, which parses the
 * XML on first use.
 */
package com.zennorel.business.emoji.model

import android.content.Context
import android.graphics.drawable.Drawable

import com.zennorel.business.emoji.cache.EmojiCache

import javax.xml.parsers.DocumentBuilderFactory

import org.w3c.dom.Element

data class EmojiIcon(
    val file: String,
    val tag: String,
    var drawable: Drawable? = null
){
    // Two icons are the same when they point to the same file
    override fun equals(other: Any?): Boolean {
        if (other == null) {
            return false
        }
        if (other !is EmojiIcon) {
            return false
        }
        return other.file == file
    }

    /**
     * Hashing only the file keeps this in line with equals, and setting the drawable later does
     * not change the hash.
     */
    override fun hashCode(): Int {
        return file.hashCode()
    }

    companion object {

        @Suppress("DEPRECATION")
        fun loadDrawable(context: Context, file: String): Drawable {

            val path = "emoji/default/$file"
            // The stream is closed by use; a missing asset or an undecodable image throws.
            return context.assets.open(path).use { Drawable.createFromStream(it, null)!! }
        }

        fun findByTag(tag:String):EmojiIcon?{
            // The "emoji" key is the same one the presenter reads and writes.
            return EmojiCache.getInstance().getIcons("emoji")[tag]
        }

        fun loadEmojis(context: Context): LinkedHashMap<String, EmojiIcon> {
            val map = LinkedHashMap<String, EmojiIcon>()

            val inputStream = context.resources.assets.open("emoji/emoji.xml")
            val dbf = DocumentBuilderFactory.newInstance()
            val document = inputStream.use { dbf.newDocumentBuilder().parse(it) }

            // Only the first PopoEmoticons element and the first Catalog inside it are read; if
            // either is absent, item(0) is null and the cast throws.
            val popoEmoticonsElement = document.getElementsByTagName("PopoEmoticons").item(0) as Element

            val catalogElement = popoEmoticonsElement.getElementsByTagName("Catalog").item(0) as Element

            val childNodes = catalogElement.childNodes

            val length = childNodes.length
            for (i in 0 until length) {
                val emoticonNode = childNodes.item(i)
                // Only direct children of Catalog are scanned, and the name check skips whitespace
                // text nodes.
                if (emoticonNode != null && "Emoticon" == emoticonNode.nodeName) {

                    val attributes = emoticonNode.attributes
                    val attrSize = attributes.length
                    // A missing File or Tag attribute leaves an empty string.
                    var file = ""
                    var tag = ""
                    for (j in 0 until attrSize) {
                        val attr = attributes.item(j)
                        val name = attr.nodeName
                        when (name) {
                            "File" -> file = attr.nodeValue
                            "Tag" -> tag = attr.nodeValue
                        }
                    }
                    // A repeated tag replaces the earlier icon but keeps the earlier position in
                    // the map.
                    map[tag] = EmojiIcon(file, tag)
                }
            }
            return map
        }
    }
}
