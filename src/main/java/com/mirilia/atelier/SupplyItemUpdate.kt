/*
 * PATCHes one supply item with only the non-null fields, mapping received to "received" or
 * "needed"; both null sends an empty object.
 */
package com.mirilia.atelier

import org.json.JSONObject

suspend fun PeachieAccountApi.updateSupplyItem(received: Boolean?, frequent: Boolean?, id: Int): JSONObject {
    val body = JSONObject()
    received?.let { body.put("status", if (it) "received" else "needed") }
    frequent?.let { body.put("frequent", it) }
    return request("/atelier/supplies/items/$id", "PATCH", body.toString(), true)
}
