/*
 * Wraps an Int as IText, and getText returns its decimal string.
 */
package cn.wandersnail.bleutility.entity

import cn.wandersnail.commons.base.interfaces.IText

class IntText(val value: Int) : IText {
    override fun getText() = value.toString()
}
