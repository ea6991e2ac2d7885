package com.applovin.mediation;

/**
 * Stand-in for the reward of an AppLovin MAX rewarded ad (no member of it is read here).
 */
public class MaxReward {
}
