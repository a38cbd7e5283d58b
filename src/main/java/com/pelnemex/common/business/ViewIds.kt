/*
 * Holds R.id values of the business screens as properties, one per view, named as the ids.
 */
package com.pelnemex.common.business

import com.pelnemex.mirror.tv.R

/** View ids of the business screens. */
object ViewIds {
    val tv_back = R.id.tv_back
    val cb_test_env = R.id.cb_test_env
    val cb_account_test_model = R.id.cb_account_test_model
    val cb_account_cn = R.id.cb_account_cn
    val cb_payment_sandbox = R.id.cb_payment_sandbox
}
