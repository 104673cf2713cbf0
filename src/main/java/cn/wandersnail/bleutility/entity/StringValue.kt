/*
 * Wraps a String as IText, and getText returns it unchanged.
 */
package cn.wandersnail.bleutility.entity

import cn.wandersnail.commons.base.interfaces.IText

class StringValue(val value: String) : IText {
    override fun getText() = value
}
