/*
 * Lets internal code use the standard Event and EventObserver types unchanged.
 */
package cn.wandersnail.internal.entity

typealias Event<T> = cn.wandersnail.bleutility.ui.standard.Event<T>

typealias EventObserver<T> = cn.wandersnail.bleutility.ui.standard.EventObserver<T>
