/*
 * Plain holder for a recommended app, with descriptions in two languages; every field is nullable.
 */
package cn.wandersnail.bleutility.data.remote.entity

class RecommendApp {
    var name: String? = null
    var descriptionEn: String? = null
    var descriptionCn: String? = null
    var packageName: String? = null
    var markets: String? = null
    var detailUrl: String? = null
    var iconUrl: String? = null

    override fun toString(): String {
        // The printed labels for the two description fields use snake_case, unlike the property
        // names.
        return "RecommendApp(name=$name, description_en=$descriptionEn, description_cn=$descriptionCn, packageName=$packageName, markets=$markets, detailUrl=$detailUrl, iconUrl=$iconUrl)"
    }


}
