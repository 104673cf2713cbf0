/*
 * Plain holder for a goods name and price, both nullable.
 */
package cn.wandersnail.bleutility.data.remote.entity

class VipGoods {
    var name: String? = null
    var price: Double? = null
}
