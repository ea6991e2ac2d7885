/*
 * Stages recorded by ActivityLifeCycleManager; ON_NONE means none has been reported yet.
 */
package com.talvavia.framework;

public enum LifeCycleEnum {
    ON_NONE,
    ON_CREATE,
    ON_START,
    ON_RESTART,
    ON_RESUME,
    ON_PAUSE,
    ON_STOP,
    ON_DESTROY,

}
