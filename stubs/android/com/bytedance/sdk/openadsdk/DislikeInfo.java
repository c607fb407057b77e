// Stand-in for the ad SDK's DislikeInfo (the ad service is not served): the reasons offered for an ad.
package com.bytedance.sdk.openadsdk;

import java.util.ArrayList;
import java.util.List;

public class DislikeInfo {
    private final List<FilterWord> mFilterWords = new ArrayList<>();

    DislikeInfo() {
        mFilterWords.add(new FilterWord("1", "不感兴趣"));
        mFilterWords.add(new FilterWord("2", "重复出现"));
    }

    public List<FilterWord> getFilterWords() {
        return mFilterWords;
    }
}
