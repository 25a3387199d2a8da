/*
 * Bundles thirteen int IDs, one for each spoken tip such as landing, low power, return start or
 * lost signal, and hands them out through one getter each. All fields are final and there are no
 * setters, so an instance never changes after construction.
 */
package com.hy.five.model;

public class VoiceTipItemInfo {

    private final int getStartIntoGpsId;
    private final int landId;
    private final int lowPowerWarnAiId;
    private final int lowPowerWarnSeriousId;
    private final int masterIWillFlyId;
    private final int maxDistanceNotifyId;
    private final int returnCancelId;
    private final int returnStartId;
    private final int sightLocationSystemOpenId;
    private final int unlockId;
    private final int willBeLandingId;
    private final int loseSignalId;
    private final int currOver3Id;


    /**
     * All thirteen parameters are positional ints, so swapping two arguments compiles without
     * error and makes each of the two getters return the other's ID. Keep every call in exactly
     * this order.
     */
    public VoiceTipItemInfo(int getStartIntoGpsId, int landId, int lowPowerWarnAiId, int lowPowerWarnSeriousId,
                            int masterIWillFlyId, int maxDistanceNotifyId, int returnCancelId, int returnStartId,
                            int sightLocationSystemOpenId, int unlockId, int willBeLandingId, int loseSignalId, int currOver3Id) {
        this.getStartIntoGpsId = getStartIntoGpsId;
        this.landId = landId;
        this.lowPowerWarnAiId = lowPowerWarnAiId;
        this.lowPowerWarnSeriousId = lowPowerWarnSeriousId;
        this.masterIWillFlyId = masterIWillFlyId;
        this.maxDistanceNotifyId = maxDistanceNotifyId;
        this.returnCancelId = returnCancelId;
        this.returnStartId = returnStartId;
        this.sightLocationSystemOpenId = sightLocationSystemOpenId;
        this.unlockId = unlockId;
        this.willBeLandingId = willBeLandingId;
        this.loseSignalId = loseSignalId;
        this.currOver3Id = currOver3Id;
    }

    public int getGetStartIntoGpsId() {
        return getStartIntoGpsId;
    }

    public int getLandId() {
        return landId;
    }

    public int getLowPowerWarnAiId() {
        return lowPowerWarnAiId;
    }

    public int getLowPowerWarnSeriousId() {
        return lowPowerWarnSeriousId;
    }

    public int getMasterIWillFlyId() {
        return masterIWillFlyId;
    }

    public int getMaxDistanceNotifyId() {
        return maxDistanceNotifyId;
    }

    public int getReturnCancelId() {
        return returnCancelId;
    }

    public int getReturnStartId() {
        return returnStartId;
    }

    public int getSightLocationSystemOpenId() {
        return sightLocationSystemOpenId;
    }

    public int getUnlockId() {
        return unlockId;
    }

    public int getWillBeLandingId() {
        return willBeLandingId;
    }

    public int getLoseSignalId() {
        return loseSignalId;
    }

    public int getCurrOver3Id() {
        return currOver3Id;
    }

}
