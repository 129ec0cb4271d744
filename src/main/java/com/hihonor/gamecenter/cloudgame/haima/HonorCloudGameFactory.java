/*
 * Supplies HonorCloudGame as the CloudGame; each create call builds a new instance that repeats
 * the MessageSDK cloud check and setup.
 */
package com.hihonor.gamecenter.cloudgame.haima;

import com.hihonor.gamecenter.cloudgame.CloudGameFactory;

import org.jetbrains.annotations.NotNull;

/**
 * 海马云游戏SDK对应的Factory
 * */
public final class HonorCloudGameFactory extends CloudGameFactory {
    @Override
    public @NotNull
    HonorCloudGame create() {
        return new HonorCloudGame();
    }
}
