/*
 * Stand-in for the reward of an AppLovin MAX rewarded ad (no member of it is read here).
 */
package com.applovin.mediation;

public class MaxReward {
}
