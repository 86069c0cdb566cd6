package com.seltevel.ads.models;

import java.io.Serializable;

/**
 * The ad handed to the ad screens. It travels as the Intent extra "ad_model".
 */
public class AdModel implements Serializable {
    private final String creativeLayoutKeyword;

    public AdModel(String creativeLayoutKeyword) {
        this.creativeLayoutKeyword = creativeLayoutKeyword;
    }

    public String getCreativeLayoutKeyword() {
        return creativeLayoutKeyword;
    }
}
