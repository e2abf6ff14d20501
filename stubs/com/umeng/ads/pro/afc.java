package com.umeng.ads.pro;

/**
 * Stand-in for the ad SDK's ad request: the position id of the ad to load.
 */
public class afc {
    private final String position;

    public afc(String position) {
        this.position = position;
    }

    public String getPosition() {
        return position;
    }
}
