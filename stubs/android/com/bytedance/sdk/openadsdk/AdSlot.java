// Stand-in for the ad SDK's AdSlot (the ad service is not served): holds what a load asks for.
package com.bytedance.sdk.openadsdk;

/**
 * Only the code id, the express size and the reward name and amount are kept. The other builder
 * setters drop their argument, which the SDK's AdSlot stores.
 */
public class AdSlot {
    String mCodeId;
    float mExpressWidth;
    float mExpressHeight;
    String mRewardName;
    int mRewardAmount;

    public static class Builder {
        private final AdSlot mSlot = new AdSlot();

        public Builder setCodeId(String codeId) {
            mSlot.mCodeId = codeId;
            return this;
        }

        public Builder setSupportDeepLink(boolean support) {
            return this;
        }

        public Builder setAdCount(int count) {
            return this;
        }

        public Builder setNativeAdType(int type) {
            return this;
        }

        public Builder setExpressViewAcceptedSize(float widthDp, float heightDp) {
            mSlot.mExpressWidth = widthDp;
            mSlot.mExpressHeight = heightDp;
            return this;
        }

        public Builder setImageAcceptedSize(int width, int height) {
            return this;
        }

        public Builder setOrientation(int orientation) {
            return this;
        }

        public Builder setRewardName(String name) {
            mSlot.mRewardName = name;
            return this;
        }

        public Builder setRewardAmount(int amount) {
            mSlot.mRewardAmount = amount;
            return this;
        }

        public Builder setUserID(String userId) {
            return this;
        }

        public Builder setMediaExtra(String extra) {
            return this;
        }

        public AdSlot build() {
            return mSlot;
        }
    }
}
