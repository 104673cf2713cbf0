/*
 * Holds a title, a resource id and an optional description.
 */
package cn.wandersnail.bleutility.entity

class MineItem(val title: String, val resId: Int, val desc: String? = null)
