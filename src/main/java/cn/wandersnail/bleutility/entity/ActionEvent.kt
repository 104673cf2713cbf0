package cn.wandersnail.bleutility.entity

/**
 * An EventBus message: what happened and its data (the action decides the data's type).
 */
class ActionEvent(val action: String, val data: Any?)
