/*
 * Bundles the product filter options: star levels, a category list per product type, priorities,
 * regions and a price range. The getters fall back to an empty list or a default entry when a list
 * is empty, so callers need no checks of their own.
 */
package com.zennorel.lemapay.ui.demand.model

class ProductConfigModel(
    val star_level_list: List<StarLevel>,
    val food_cate_list: List<ProductOtherCate>,
    val scenery_cate_list: List<ProductOtherCate>,
    val play_cate_list: List<ProductOtherCate>,
    val priority: List<ProductValueKey>,
    val location_region: List<AreaModel>,
    val price: Price
) {

    val defaultAreaList: List<ProductValueKey>
        get() {
            // Only the first region's items serve as the default area list.
            if (location_region.isNotEmpty()) {
                return location_region[0].item_list
            }
            return emptyList()
        }

    val firstPriorityText: IProductValueKey
        get() {
            if (priority.isNotEmpty()) {
                return priority[0]
            }
            // Fallback entry whose id "0" makes isDefault return true.
            return ProductOtherCate("0", "不限", 0)
        }

    fun getOtherValueKey(productType: Int): List<IProductValueKey> {
        // Any type other than 2 or 3, including 1, gets the food list.
        val cateList: List<ProductOtherCate> = when (productType) {
            1 -> food_cate_list
            2 -> scenery_cate_list
            3 -> play_cate_list
            else -> food_cate_list
        }

        // The identity map returns a new list that holds the same items.
        return cateList.map {
            it
        }
    }
}
