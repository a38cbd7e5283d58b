/*
 * Holds one page of items plus counters that hasMore compares.
 */
package com.zhy.http.okhttp.model

data class CommonPage<E>(
    val total: Int,
    var curPage: Int,
    var pageCount: Int,
    val items: List<E>?
) {
    fun hasMore(): Boolean {
        // Example: total 25, curPage 2, pageCount 10 gives 25 > 20, so true.
        return (total > curPage * pageCount)
    }
}
