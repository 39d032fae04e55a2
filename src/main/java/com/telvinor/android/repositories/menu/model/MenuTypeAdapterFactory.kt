package com.telvinor.android.repositories.menu.model

import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.telvinor.android.repositories.menu.model.discounts.CombinationDiscount
import com.telvinor.android.repositories.menu.model.discounts.DiscountAbstract
import com.telvinor.android.repositories.menu.model.discounts.NthDiscount
import com.telvinor.android.repositories.menu.model.discounts.OrderDiscount
import com.telvinor.android.repositories.menu.model.discounts.ProductDiscount
import com.telvinor.android.repositories.menu.model.products.Addition
import com.telvinor.android.repositories.menu.model.products.AdditionGroup
import com.telvinor.android.repositories.menu.model.products.PlasticBag
import com.telvinor.android.repositories.menu.model.products.ProductGroup
import com.telvinor.android.repositories.menu.model.products.ProductSize
import com.telvinor.android.repositories.service.typeadapterfactories.CustomizedTypeAdapterFactory
import com.telvinor.android.repositories.time.TimeWindow
import com.telvinor.android.repositories.utils.HeadacheUtil
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class MenuTypeAdapterFactory : CustomizedTypeAdapterFactory<Menu>(Menu::class.java) {
    private val gson: Gson = Gson()
    /**
     * Fills the menu maps from the raw JSON after the default read; all five arrays must be
     * present.
     */
    override fun afterRead(source: Menu, deserialized: JsonElement) {
        val categoriesArray = deserialized.asJsonObject.get("categories").asJsonArray
        // Categories must be parsed before products, because parseProducts links each product
        // group to its category through source.categories.
        parseCategories(source, categoriesArray)
        val additionGroupsArray = deserialized.asJsonObject["additionGroups"].asJsonArray
        // Addition groups must be parsed before products, because parseProducts translates size
        // addition group ids through source.additionGroups.
        parseAdditionGroups(source, additionGroupsArray)
        val productsArray = deserialized.asJsonObject["products"].asJsonArray
        parseProducts(source, productsArray)
        val additionProductArray = deserialized.asJsonObject["additionProducts"].asJsonArray
        parseAdditions(source, additionProductArray)
        val autoAddedProductArray = deserialized.asJsonObject["autoAddedProducts"].asJsonArray
        parseAutoAddProducts(source, autoAddedProductArray)
    }

    /**
     * Parses all categories and additionally parses the availability time windows.
     *
     * @param source the [Menu] object to save the parsed data to
     * @param jsonArray containing the categories
     */
    private fun parseCategories(source: Menu, jsonArray: JsonArray) {
        val categories = LinkedHashMap<String, Category>()
        for (categoryData in jsonArray) {
            val category: Category = gson.fromJson(categoryData, Category::class.java)
            // Categories without product ids are left out of the map. A repeated id keeps its
            // first position but takes the last value.
            if (!category.productIds.isNullOrEmpty()) {
                categories[category.id] = category
            }
            val orderTimes = categoryData.asJsonObject["availability"].asJsonObject
            category.orderTimes = parseCategoryOrderTimes(category, orderTimes)
            val exceptionTimes = categoryData.asJsonObject["availability"].asJsonObject
            category.exceptionTimes = parseCategoryExceptionTimes(category, exceptionTimes)
        }
        source.categories = categories
    }

    /**
     * Parses orderTimes for one category. Each weekday can have multiple combinations of 'from' and 'to'.
     */
    private fun parseCategoryOrderTimes(
        category: Category,
        jsonObject: JsonObject
    ): LinkedHashMap<Int, List<TimeWindow>> {
        val timeWindows = jsonObject["weekdays"]
        val orderTimes = LinkedHashMap<Int, List<TimeWindow>>()
        // If weekdays is not a JSON object, the category gets an empty map.
        if (timeWindows.isJsonObject) {
            val weekDayTimes = timeWindows.asJsonObject
            for ((key, value) in weekDayTimes.entrySet()) {
                val dayString = key
                val orderTimeArray = value
                val timeWindowList: MutableList<TimeWindow> = ArrayList()
                for (windowData in orderTimeArray.asJsonArray) {
                    // Only the time of day counts: "18:30:00" parses to 18:30 on 1 January 1970,
                    // local time zone. A value that cannot be parsed throws ParseException.
                    val from = windowData.asJsonObject["from"].asString
                    val to = windowData.asJsonObject["to"].asString
                    val dateFormat = SimpleDateFormat("HH:mm:ss", Locale.ENGLISH)
                    val window = TimeWindow()
                    val startCalendar = Calendar.getInstance()
                    startCalendar.time = dateFormat.parse(from)
                    window.startTime = startCalendar
                    val endCalendar = Calendar.getInstance()
                    endCalendar.time = dateFormat.parse(to)
                    window.endTime = endCalendar
                    timeWindowList.add(window)
                }
                // A day key that is not numeric throws NumberFormatException.
                orderTimes[HeadacheUtil.getCalendarByApi(dayString.toInt())] = timeWindowList
            }
        }
        return orderTimes
    }

    /**
     * Parses all category exceptions
     */
    private fun parseCategoryExceptionTimes(
        category: Category,
        jsonObject: JsonObject
    ): LinkedHashMap<Long, List<TimeWindow>> {
        val specialDays = jsonObject["specialdays"]
        val exceptionTimes = LinkedHashMap<Long, List<TimeWindow>>()
        if (specialDays.isJsonObject) {
            val exceptionTimesObject = specialDays.asJsonObject
            for ((key, value) in exceptionTimesObject.entrySet()) {
                val dayString = key
                val exceptionTimeArray = value
                val timeWindowList: MutableList<TimeWindow> = ArrayList()
                val dateFormat = SimpleDateFormat("yyyy-MM-ddd", Locale.ENGLISH)
                val dayCalendar = Calendar.getInstance()
                dayCalendar.time = dateFormat.parse(dayString)
                for (windowData in exceptionTimeArray.asJsonArray) {
                    val startTimeStamp = windowData.asJsonObject["start"].asLong
                    val startTime = Calendar.getInstance()
                    // start and end are in seconds, and Calendar takes milliseconds: 90 becomes
                    // 90000.
                    startTime.timeInMillis = startTimeStamp * 1000
                    val endTimeStamp = windowData.asJsonObject["end"].asLong
                    val endTime = Calendar.getInstance()
                    endTime.timeInMillis = endTimeStamp * 1000
                    val window = TimeWindow()
                    window.startTime = startTime
                    window.endTime = endTime
                    timeWindowList.add(window)
                }
                // Keyed by the epoch milliseconds of the day parsed from the key.
                exceptionTimes[dayCalendar.timeInMillis] = timeWindowList
            }
        }
        return exceptionTimes
    }

    /**
     * Parses all products within the menu. each product contains its sizes
     * This method also adds the size ids to each product group
     *
     * @param source the [Menu] object to save the parsed data to
     * @param jsonArray containing the products
     */
    private fun parseProducts(source: Menu, jsonArray: JsonArray) {
        val products = LinkedHashMap<String, ProductGroup>()
        val productSizes = LinkedHashMap<String, ProductSize>()
        for (productGroupData in jsonArray) {
            val productGroup: ProductGroup = gson.fromJson(productGroupData, ProductGroup::class.java)
            // A repeated product id replaces the earlier group.
            products[productGroup.id] = productGroup
            // A product listed in several categories keeps the last match in category order.
            for (category in source.categories.values) {
                if (category.productIds.contains(productGroup.id)) {
                    productGroup.category = category
                }
            }
            val productSizesJson = productGroupData.asJsonObject["sizes"]
            for (productSizeData in productSizesJson.asJsonArray) {
                val pricePerUnit = productSizeData.asJsonObject["pricePerUnit"]
                val productSize: ProductSize = gson.fromJson(productSizeData, ProductSize::class.java)
                // Per-unit prices are set only when pricePerUnit is an object; otherwise they keep
                // whatever Gson gave.
                if (pricePerUnit.isJsonObject) {
                    val deliveryPrice =
                        pricePerUnit.asJsonObject["pricePerUnitDelivery"].asBigDecimal
                    productSize.deliveryPricePerUnit = deliveryPrice
                    val pickupPrice = pricePerUnit.asJsonObject["pricePerUnitPickup"].asBigDecimal
                    productSize.pickupPricePerUnit = pickupPrice
                }
                productSizes[productSize.id] = productSize
                // MenuList.filter drops groups whose productSizesIds stays empty, that is, groups
                // with no sizes.
                productGroup.productSizesIds.add(productSize.id)
                productGroup.productSizes.put(productSize.id, productSize)
            }
        }
        source.productGroups = products

        // replace the addition group ids of each size with the generated unique ids
        for (productSize in productSizes.values) {
            val additionGroupIds: ArrayList<String> = ArrayList<String>()
            for (additionGroupId in productSize.additionGroupIds) {
                // Ids with no matching addition group are dropped from the size.
                val generatedId: String? = getGeneratedAdditionGroupId(source, additionGroupId)
                if (generatedId != null) {
                    additionGroupIds.add(generatedId)
                }
            }
            productSize.additionGroupIds = additionGroupIds
        }
        source.productSizes = productSizes
    }

    /**
     * Parses all additionGroups of the menu. on AdditionGroups basis the additions are grouped
     *
     * @param source the [Menu] object to save the parsed data to
     * @param jsonArray containing the addition groups
     */
    private fun parseAdditionGroups(source: Menu, jsonArray: JsonArray) {
        val additionGroups = LinkedHashMap<String, AdditionGroup>()
        for (additionGroupData in jsonArray) {
            val additionGroup: AdditionGroup = gson.fromJson(additionGroupData, AdditionGroup::class.java)
            // Keyed by uniqueId, the form that parseProducts writes into each size's
            // additionGroupIds.
            additionGroups[additionGroup.uniqueId] = additionGroup
        }
        source.additionGroups = additionGroups
    }

    /**
     * Parses all additions of the menu.
     *
     * @param source the [Menu] object to save the parsed data to
     * @param jsonArray containing additions
     */
    private fun parseAdditions(source: Menu, jsonArray: JsonArray) {
        val additions = LinkedHashMap<String, Addition>()
        for (additionData in jsonArray) {
            val addition: Addition = gson.fromJson(additionData, Addition::class.java)
            additions[addition.id] = addition
        }
        source.additions = additions
    }

    /**
     * Parses the auto-added products and uses the first one as plastic bag
     *
     * @param source the [Menu] object to save the parsed data to
     * @param jsonArray containing plasticBags
     */
    private fun parseAutoAddProducts(source: Menu, jsonArray: JsonArray) {
        val plasticBagsJson: MutableMap<String, PlasticBag> = LinkedHashMap<String, PlasticBag>()
        for (plasticBagData in jsonArray) {
            val plasticBag: PlasticBag = gson.fromJson(plasticBagData, PlasticBag::class.java)
            plasticBagsJson[plasticBag.id] = plasticBag
        }
        // The plastic bag is left unset when there are no auto-added products.
        plasticBagsJson.values.firstOrNull()?.let { source.plasticBag = it }
    }

    /**
     * Parses all discounts; the parsed discounts are not stored, the menu gets an empty discount map
     *
     * @param source the [Menu] object to save the parsed data to
     * @param jsonArray containing discounts
     */
    private fun parseDiscounts(source: Menu, jsonArray: JsonArray) {
        val discounts = LinkedHashMap<String, DiscountAbstract>()
        for (discountData in jsonArray) {
            // type must be an int; any value outside 1 to 4 yields null.
            val discount = when (val discountType = discountData.asJsonObject["type"].asInt) {
                1 -> gson.fromJson(discountData, ProductDiscount::class.java)
                2 -> gson.fromJson(discountData, NthDiscount::class.java)
                3 -> gson.fromJson(discountData, CombinationDiscount::class.java)
                4 -> gson.fromJson(discountData, OrderDiscount::class.java)
                else -> null
            }
        }
        source.discounts = discounts
    }

    // looks up the generated uniqueId of the addition group with the given id
    private fun getGeneratedAdditionGroupId(
        source: Menu,
        additionGroupId: String
    ): String? {
        // Returns the uniqueId of the first group whose id matches, or null when none does.
        for (additionGroup in source.additionGroups.values) {
            if (additionGroup.id == additionGroupId) {
                return additionGroup.uniqueId
            }
        }
        return null
    }
}
