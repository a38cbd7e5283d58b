/*
 * Serializable user profile record whose properties keep snake_case names without @SerializedName,
 * with @Keep stopping code shrinking from renaming them.
 */
package com.pelnemex.mirror.tv.model

import androidx.annotation.Keep
import java.io.Serializable

@Keep
data class UserInfo(

    val api_token: String,
    val avatar: String,
    val country_code: String,
    val created_at: Int,
    val email: String,
    val language: String,
    val last_login_time: Int,
    val nickname: String,
    val status: Int,
    val telephone: String,
    val user_id: Int,

    ) : Serializable {

}
