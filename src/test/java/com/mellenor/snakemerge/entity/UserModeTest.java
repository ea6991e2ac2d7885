/*
 * Checks that Gson fills UserMode from snake_case JSON keys, and that parseRoleLevel turns the
 * numeric role_level 12 into the string "12".
 */
package com.mellenor.snakemerge.entity;

import static org.junit.Assert.assertEquals;

import com.google.gson.Gson;

import org.junit.Test;

public class UserModeTest {

    @Test
    public void fieldsAreReadByTheirSerializedNames() {
        UserMode user = new Gson().fromJson("{\"uid\":\"u1\",\"nick_name\":\"蛇\",\"role_level\":12}", UserMode.class);
        assertEquals("u1", user.uid);
        assertEquals("蛇", user.nickName);
        assertEquals("12", user.parseRoleLevel());
    }
}
