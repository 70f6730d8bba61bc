/*
 * Stores the user's agreement choice under the preference key agreement.
 */
package com.data.store

import com.common.util.SpUtils

object AgreementStore {
    fun saveAgreement(agree: Boolean) = SpUtils.set("agreement", agree)
}
