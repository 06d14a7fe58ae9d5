/*
 * Before Markwon renders, walks the commonmark tree breadth-first and swaps every inline or block
 * HTML node for a Text node with the same literal, so raw HTML shows as text instead of being
 * interpreted.
 */
package com.obsaza.util.markdown

import io.noties.markwon.AbstractMarkwonPlugin

import java.util.LinkedList

import org.commonmark.node.HtmlBlock
import org.commonmark.node.HtmlInline
import org.commonmark.node.Node
import org.commonmark.node.Text

class CollaborateHtmlPlugin : AbstractMarkwonPlugin() {
    override fun beforeRender(node: Node) {
        val linkedList = LinkedList<Node>()
        linkedList.add(node)
        while (linkedList.isNotEmpty()) {
            val current = linkedList.poll()
            var child = current.firstChild
            // Children are queued before the current node may be unlinked, so its subtree is still
            // visited.
            while (child != null) {
                linkedList.add(child)
                child = child.next
            }
            // Replace raw HTML with plain text holding the same literal
            if (current is HtmlInline || current is HtmlBlock) {
                val text: Node = (if (current is HtmlBlock) Text(current.literal) else Text((current as HtmlInline).literal))
                // The new Text node is a sibling that has not been queued, so it is not revisited.
                current.insertAfter(text)
                current.unlink()
            }
        }
    }
}
