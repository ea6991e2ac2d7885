/*
 * Holds the interstitial tag-to-weight map parsed from game JSON and turns it into the list form
 * the ad managers take.
 */
package com.mellenor.snakemerge.advertise.entity;

import com.talvavia.ad.entity.KeyValueParam;

import java.util.ArrayList;
import java.util.Map;

/**
 * 游戏传入的广告参数（JSON，Gson 解析）
 */
public class ADParamConfig {
    /**
     * 插屏广告tag和权重
     */
    public Map<String, Integer> intertitial_grade;

    public ArrayList<KeyValueParam<Integer>> covertInterConfig() {
        ArrayList<KeyValueParam<Integer>> result = new ArrayList<>();
        // A missing map yields an empty list, not null.
        if (intertitial_grade == null) {
            return result;
        }
        for (Map.Entry<String, Integer> entry : intertitial_grade.entrySet()) {
            // Null weights pass through unchanged.
            result.add(new KeyValueParam<>(entry.getKey(), entry.getValue()));
        }
        return result;
    }
}
