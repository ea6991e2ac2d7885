/*
 * Gson-mapped user record for the JSON keys uid, nick_name and role_level; parseRoleLevel renders
 * the level as decimal text, so 3 gives "3".
 */
package com.mellenor.snakemerge.entity;

import com.google.gson.annotations.SerializedName;

public class UserMode {

    @SerializedName("uid")
    public String uid;

    @SerializedName("nick_name")
    public String nickName;

    @SerializedName("role_level")
    public int roleLevel;
    public String parseRoleLevel(){
        return String.valueOf(roleLevel);
    }
}
