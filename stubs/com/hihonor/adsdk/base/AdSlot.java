/* Stand-in for the ad network SDK's ad request (see HnAds). */
package com.hihonor.adsdk.base;

public class AdSlot {
    private String slotId;
    private double rewardAmount;
    private String rewardName;
    private int width;

    public String getSlotId() {
        return slotId;
    }

    public double getRewardAmount() {
        return rewardAmount;
    }

    public String getRewardName() {
        return rewardName;
    }

    public int getWidth() {
        return width;
    }

    public static class Builder {
        private final AdSlot slot = new AdSlot();

        public Builder setSlotId(String slotId) {
            slot.slotId = slotId;
            return this;
        }

        public Builder setRewardAmount(double rewardAmount) {
            slot.rewardAmount = rewardAmount;
            return this;
        }

        public Builder setRewardName(String rewardName) {
            slot.rewardName = rewardName;
            return this;
        }

        public Builder setWidth(int width) {
            slot.width = width;
            return this;
        }

        public AdSlot build() {
            return slot;
        }
    }
}
