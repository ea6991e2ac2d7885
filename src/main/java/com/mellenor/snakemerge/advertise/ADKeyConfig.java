/*
 * Holds an ad key and two ad placement strings as interface constants, implicitly public static
 * final.
 */
package com.mellenor.snakemerge.advertise;

public interface ADKeyConfig {
    String GOOGLEPLAY_KEY = "YOUR_GOOGLEPLAY_KEY";

    String GOOGLEPLAY_POS = "YOUR_GOOGLEPLAY_POS";

    String GOOGLEPLAY_INTERS_FULL_POS = "YOUR_GOOGLEPLAY_INTERS_FULL_POS";
}
