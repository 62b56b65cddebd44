/*
 * Declares an order event report that adds no fields when it is built; it only holds the field
 * name strings for order data.
 */
package com.tencent.qqmusiccommon.statistics.superset.reports

import com.tencent.qqmusiccommon.statistics.superset.manager.BaseReport

/**
 * The names are instance vals rather than companion constants, so reading them requires an
 * OrderReport object.
 */
class OrderReport : BaseReport("order", "event_xmordercreation", true) {

    // Key
    val Key_purchase_session_id = "purchase_session_id"
    val Key_trans_id = "trans_id"
    val Key_payment_id = "payment_id"
    val Key_order_item = "order_item"
    val Key_item_id = "item_id"
    val Key_item_type = "item_type"
    val Key_order_amount = "order_amount"
    val Key_amount_unit = "amount_unit"
    val Key_purchase_source = "purchase_source"
    val Key_extend = "extend"
    val Key_order_status = "order_status"
    val Key_error_code = "error_code"
    val Key_order_member_duration = "order_member_duration"
    val Key_member_strategy_id = "member_strategy_id"
}
