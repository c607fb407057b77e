// Stand-in for the ad SDK's FilterWord (the ad service is not served): one reason to dislike an ad.
package com.bytedance.sdk.openadsdk;

public class FilterWord {
    private final String mId;
    private final String mName;

    public FilterWord(String id, String name) {
        mId = id;
        mName = name;
    }

    public String getId() {
        return mId;
    }

    public String getName() {
        return mName;
    }
}
