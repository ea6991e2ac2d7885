/*
 * Logging hook taking a tag and a message.
 */
package com.talvavia.adbase.intef;

public interface IAdLog {

    void log(String tag, String message);
}
