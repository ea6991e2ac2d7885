/*
 * Generic callback that receives one value of type T.
 */
package com.mellenor.snakemerge.channel.base;

public interface Action<T> {

    void onAction(T action);
}
