/*
 * Single no-argument callback method with no return value.
 */
package com.mellenor.snakemerge.channel.base;

public interface IAdConfigInitCallbackNew {

    void callback();
}
