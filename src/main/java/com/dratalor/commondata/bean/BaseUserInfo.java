/*
 * Serializable holder for two token strings that Gson fills from the JSON keys identity_token and
 * api_token; toString prints both plus a user entry that is always null.
 */
package com.dratalor.commondata.bean;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class BaseUserInfo implements Serializable {


    @SerializedName("identity_token")
    private String identityToken;
    @SerializedName("api_token")
    private String apiToken;


    @Override
    public String toString() {
        return "BaseUserInfo{" +
                "identity_token='" + identityToken + '\'' +
                ", api_token='" + apiToken + '\'' +
                ", user=" + null +
                '}';
    }
}
