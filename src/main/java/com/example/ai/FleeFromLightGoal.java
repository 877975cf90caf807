/*
 * Makes a mob run from light: a nearby player holding a light item, a dropped light item, a block
 * on the flee list, or, for pure flee mobs with enableTorchRepel, the light where it stands.
 * method_6264 gathers these dangers and asks findVectorAwayEscapePos for an escape point, kept in
 * targetVec. The last flee block found and its squared radius are cached in cachedDangerPos and
 * cachedDangerRadiusSq, so the costly block scan runs only on a staggered 20-tick cycle.
 * method_6269 adds panic effects and starts moving, method_6268 picks a new point every 6 ticks,
 * and method_6266 keeps the goal alive while any danger remains. Dual-behavior mobs ignore light
 * levels and flee held or dropped items only when the item is on the flee item list.
 */
package com.example.ai;

import com.example.config.ModConfig;

import java.util.EnumSet;
import java.util.List;

import net.minecraft.class_1293;
import net.minecraft.class_1294;
import net.minecraft.class_1308;
import net.minecraft.class_1314;
import net.minecraft.class_1352;
import net.minecraft.class_1420;
import net.minecraft.class_1542;
import net.minecraft.class_1657;
import net.minecraft.class_1792;
import net.minecraft.class_1799;
import net.minecraft.class_1944;
import net.minecraft.class_2338;
import net.minecraft.class_238;
import net.minecraft.class_2398;
import net.minecraft.class_243;
import net.minecraft.class_2680;
import net.minecraft.class_3218;
import net.minecraft.class_5532;

public class FleeFromLightGoal extends class_1352 {
    protected final class_1308 mob;
    protected class_243 targetVec;
    /**
     * Counts method_6268 calls and is never reset, so the 6-tick retarget phase carries over
     * between runs.
     */
    private int tickCounter = 0;
    /**
     * Last flee block found; shared by method_6264, method_6266 and method_6268, and used while
     * the mob stays within its squared radius.
     */
    private class_2338 cachedDangerPos = null;
    /**
     * Squared radius for cachedDangerPos: a block radius of 8.0 gives the initial 64.0.
     */
    private double cachedDangerRadiusSq = 64.0;
    /**
     * Starts negative so the first method_6264 call scans at once; afterwards it holds the mob's
     * age from the last scan, and only its sign is read.
     */
    private int lastDangerCheckTick = -100;

    public FleeFromLightGoal(class_1308 mob) {
        this.mob = mob;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405, class_1352.class_4134.field_18406));
    }

    @Override
    public boolean method_6264() {
        if (this.mob.method_37908().method_8608()) return false;

        ModConfig config = ModConfig.get();
        boolean isFleeMob = config.isFleeMob(this.mob.method_5864());
        boolean isDualMob = config.isDualBehaviorMob(this.mob.method_5864());

        if (!isFleeMob && !isDualMob) return false;

        class_2338 currentPos = this.mob.method_24515();
        // 读取配置的极限寻找半径
        int maxDangerRadius = (int)Math.ceil(config.getMaxDangerRadius(8.0));

        // 危险源检测
        class_1657 lightHoldingPlayer = findNearbyPlayerHoldingLight(isDualMob);
        class_1542 droppedLightItem = findNearbyDroppedLightItem(isDualMob);
        class_2338 fireLavaPos = null;
        
        if (config.fleeFromFireAndLava) {
            // The cache is reused only if the mob is still inside its squared radius and the block
            // there still passes isDangerousBlock; otherwise it is dropped, so a removed block is
            // no longer fled.
            if (this.cachedDangerPos != null && currentPos.method_10262(this.cachedDangerPos) <= cachedDangerRadiusSq) {
                if (isDangerousBlock(this.mob.method_37908().method_8320(this.cachedDangerPos))) {
                    fireLavaPos = this.cachedDangerPos;
                } else {
                    this.cachedDangerPos = null;
                }
            }
            
            // Scans when entity id plus age is divisible by 20, or on the first call while
            // lastDangerCheckTick is still -100.
            boolean shouldScanThisTick = (this.mob.method_5628() + this.mob.field_6012) % 20 == 0 || this.lastDangerCheckTick < 0;
            if (shouldScanThisTick) {
                this.lastDangerCheckTick = this.mob.field_6012;
                class_2338 freshDanger = findNearbyFireOrLava(currentPos, maxDangerRadius);
                if (freshDanger != null) {
                    this.cachedDangerPos = freshDanger;
                    fireLavaPos = freshDanger;
                    // The squared radius belongs to this block state: a radius of 8.0 stores 64.0.
                    double r = config.getBlockRadius(this.mob.method_37908().method_8320(freshDanger), 8.0);
                    this.cachedDangerRadiusSq = r * r;
                }
            }
        }

        // 只有纯逃跑生物（非双重行为）才检测当前位置的光照
        int currentLight = (!isDualMob && config.enableTorchRepel) ? this.mob.method_37908().method_8314(class_1944.field_9282, currentPos) : 0;
        
        // 没有危险源则不触发逃跑
        if (!isDualMob) {
            // Pure flee mobs start when their light is above fleeLightThreshold (8 against 7) or
            // any other danger exists; with enableTorchRepel off, currentLight is 0 and only the
            // other dangers count.
            if (currentLight <= config.fleeLightThreshold && lightHoldingPlayer == null && droppedLightItem == null && fireLavaPos == null) {
                return false;
            }
        } else {
            if (fireLavaPos == null && lightHoldingPlayer == null && droppedLightItem == null) {
                return false; // 双重行为生物未见危险源
            }
        }

        // A danger alone isn't enough; the goal starts only if an escape point is found.
        class_243 safePos = findVectorAwayEscapePos(currentPos, lightHoldingPlayer, droppedLightItem, fireLavaPos, currentLight);
        if (safePos == null) return false;

        this.targetVec = safePos;
        return true;
    }

    @Override
    public boolean method_6266() {
        // The goal ends as soon as navigation has no path; bats fly by velocity and never navigate.
        if (!(this.mob instanceof class_1420) && this.mob.method_5942().method_6357()) return false;

        ModConfig config = ModConfig.get();
        boolean isFleeMob = config.isFleeMob(this.mob.method_5864());
        boolean isDualMob = config.isDualBehaviorMob(this.mob.method_5864());
        if (!isFleeMob && !isDualMob) return false;

        // Held and dropped light items are checked first, on every call, with no throttling.
        class_1657 lightHoldingPlayer = findNearbyPlayerHoldingLight(isDualMob);
        if (lightHoldingPlayer != null) return true;
        class_1542 droppedLightItem = findNearbyDroppedLightItem(isDualMob);
        if (droppedLightItem != null) return true;

        if (config.fleeFromFireAndLava) {
            class_2338 currentPos = this.mob.method_24515();
            // On scan ticks a fresh scan replaces or clears the cache; between scans the cached
            // block is trusted by distance alone, without re-checking its state.
            boolean shouldVerifyThisTick = (this.mob.method_5628() + this.mob.field_6012) % 20 == 0;
            if (shouldVerifyThisTick) {
                int maxDangerRadius = (int)Math.ceil(config.getMaxDangerRadius(8.0));
                class_2338 freshDanger = findNearbyFireOrLava(currentPos, maxDangerRadius);
                if (freshDanger != null) {
                    this.cachedDangerPos = freshDanger;
                    double r = config.getBlockRadius(this.mob.method_37908().method_8320(freshDanger), 8.0);
                    this.cachedDangerRadiusSq = r * r;
                    return true;
                } else {
                    this.cachedDangerPos = null;
                }
            } else if (this.cachedDangerPos != null && currentPos.method_10262(this.cachedDangerPos) <= cachedDangerRadiusSq) {
                return true;
            }
        }

        // 双重行为生物不受光照阈值影响
        if (!isDualMob && config.enableTorchRepel) {
            class_2338 currentPos = this.mob.method_24515();
            // Staying uses fleeLightThreshold - 2: with threshold 7 the mob starts fleeing above 7
            // but keeps going until its light is 5 or less, so it doesn't stop and restart right
            // at the threshold.
            return this.mob.method_37908().method_8314(class_1944.field_9282, currentPos) > config.fleeLightThreshold - 2;
        }

        return false;
    }

    @Override
    public void method_6269() {
        this.mob.method_5980(null);

        ModConfig config = ModConfig.get();
        double speed = config.fleeSpeed;

        // Babies flee no faster than normal speed and get no speed boost
        if (this.mob.method_6109()) {
            speed = Math.min(config.fleeSpeed, 1.0);
        } else if (config.enablePanicSpeedBoost) {
            // The effect lasts 40 ticks and is applied once per start, not on each retarget.
            this.mob.method_6092(new class_1293(class_1294.field_5904, 40, 0, false, false, true));
        }

        // Panic particles
        if (config.enablePanicParticles && this.mob.method_37908() instanceof class_3218 serverLevel) {
            // Two bursts at the method_5751 height: 5 particles with 0.2 spread, then 1 particle
            // 0.2 higher.
            serverLevel.method_14199(class_2398.field_11251, this.mob.method_23317(), this.mob.method_23318() + this.mob.method_5751(), this.mob.method_23321(), 5, 0.2, 0.2, 0.2, 0.05);
            serverLevel.method_14199(class_2398.field_11231, this.mob.method_23317(), this.mob.method_23318() + this.mob.method_5751() + 0.2, this.mob.method_23321(), 1, 0.1, 0.1, 0.1, 0.0);
        }

        if (this.mob instanceof class_1420 bat && bat.method_6450()) {
            bat.method_6449(false);
        }

        // Movement needs targetVec, which method_6264 sets.
        if (this.targetVec != null) {
            moveMob(speed);
        }
    }

    @Override
    public void method_6270() {
        this.targetVec = null;
        this.mob.method_5942().method_6340();
    }

    /**
     * Within a squared distance of 0.3 (about 0.55 blocks) a bat's velocity is left as is.
     * Otherwise it becomes 0.4 of the old velocity plus 0.6 of a push of 0.35*speed toward
     * targetVec: speed 1.5 gives a 0.525 push, adding 0.315. Other mobs get a fresh navigation
     * order on each call.
     */
    private void moveMob(double speed) {
        if (this.targetVec == null) return;

        if (this.mob instanceof class_1420 bat) {
            if (bat.method_6450()) {
                bat.method_6449(false);
            }
            class_243 dir = this.targetVec.method_1020(this.mob.method_19538());
            if (dir.method_1027() > 0.3) {
                class_243 flyVelocity = dir.method_1029().method_1021(0.35 * speed);
                this.mob.method_18799(this.mob.method_18798().method_1021(0.4).method_1019(flyVelocity.method_1021(0.6)));
            }
        } else {
            this.mob.method_5942().method_6337(this.targetVec.field_1352, this.targetVec.field_1351, this.targetVec.field_1350, speed);
        }
    }

    @Override
    public void method_6268() {
        tickCounter++;
        ModConfig config = ModConfig.get();
        // Recomputed each tick; babies are capped at 1.0, so fleeSpeed 1.6 becomes 1.0 for them.
        double speed = this.mob.method_6109() ? Math.min(config.fleeSpeed, 1.0) : config.fleeSpeed;

        // 蝙蝠需要每 tick 推进飞行
        if (this.mob instanceof class_1420) {
            moveMob(speed);
        }

        // 每 6 ticks 重新计算逃跑目标
        if (tickCounter % 6 == 0) {
            // Every 6 ticks the dangers are gathered again. A fresh block scan here needs this
            // 6-tick step and the 20-tick stagger to fall on the same tick; otherwise the cache is
            // used by distance alone.
            boolean isDualMob = config.isDualBehaviorMob(this.mob.method_5864());
            class_2338 currentPos = this.mob.method_24515();
            int maxDangerRadius = (int)Math.ceil(config.getMaxDangerRadius(8.0));

            class_1657 lightHoldingPlayer = findNearbyPlayerHoldingLight(isDualMob);
            class_1542 droppedLightItem = findNearbyDroppedLightItem(isDualMob);
            class_2338 fireLavaPos = null;
            
            if (config.fleeFromFireAndLava) {
                boolean shouldScanThisTick = (this.mob.method_5628() + this.mob.field_6012) % 20 == 0;
                if (shouldScanThisTick) {
                    class_2338 freshDanger = findNearbyFireOrLava(currentPos, maxDangerRadius);
                    if (freshDanger != null) {
                        this.cachedDangerPos = freshDanger;
                        fireLavaPos = freshDanger;
                        double r = config.getBlockRadius(this.mob.method_37908().method_8320(freshDanger), 8.0);
                        this.cachedDangerRadiusSq = r * r;
                    }
                }
                if (fireLavaPos == null && this.cachedDangerPos != null && currentPos.method_10262(this.cachedDangerPos) <= cachedDangerRadiusSq) {
                    fireLavaPos = this.cachedDangerPos;
                }
            }

            int currentLight = (!isDualMob && config.enableTorchRepel) ? this.mob.method_37908().method_8314(class_1944.field_9282, currentPos) : 0;
            
            class_243 newSafePos = findVectorAwayEscapePos(currentPos, lightHoldingPlayer, droppedLightItem, fireLavaPos, currentLight);
            // With no new point, the old targetVec and the last movement order stay in place.
            if (newSafePos != null) {
                this.targetVec = newSafePos;
                moveMob(speed);
            }
        }
    }

    /**
     * 寻找逃跑坐标的核心逻辑
     */
    private class_243 findVectorAwayEscapePos(class_2338 center, class_1657 lightHoldingPlayer, class_1542 droppedLightItem, class_2338 fireLavaPos, int currentLight) {
        // Flees one source, in this priority: a held light, a dropped light, a flee block, then,
        // for pure flee mobs with enableTorchRepel, the brightest sampled block within
        // min(searchRadius, 16). A candidate point is accepted for dual mobs outright; for others,
        // only if its light is at most fleeLightThreshold.
        ModConfig config = ModConfig.get();
        boolean isDualMob = config.isDualBehaviorMob(this.mob.method_5864());
        
        class_243 lightSourceVec = null;
        if (lightHoldingPlayer != null) lightSourceVec = lightHoldingPlayer.method_19538();
        else if (droppedLightItem != null) lightSourceVec = droppedLightItem.method_19538();
        else if (fireLavaPos != null) lightSourceVec = class_243.method_24955(fireLavaPos);
        else if (!isDualMob && config.enableTorchRepel) {
            lightSourceVec = findBrightestBlockPosNearby(center, Math.min(config.searchRadius, 16));
        }

        class_243 mobPos = this.mob.method_19538();

        // class_1314 mobs try up to 12 points: one from method_31511 with 10 and 4 and up to five
        // with 8 and 3, all given the source position, then up to six from method_31510 that
        // ignore the source.
        if (this.mob instanceof class_1314 pathfinderMob) {
            // A source with method_1025 at 0.5 or less skips the source-based tries and goes
            // straight to the last six.
            if (lightSourceVec != null && lightSourceVec.method_1025(mobPos) > 0.5) {
                class_243 candidatePos = class_5532.method_31511(pathfinderMob, 10, 4, lightSourceVec);
                if (candidatePos != null) {
                    class_2338 checkPos = class_2338.method_49638(candidatePos);
                    int lightAtCandidate = this.mob.method_37908().method_8314(class_1944.field_9282, checkPos);
                    // 双重行为生物不要求目标点足够暗
                    if (isDualMob || lightAtCandidate <= config.fleeLightThreshold) return candidatePos;
                }

                for (int attempts = 0; attempts < 5; attempts++) {
                    class_243 altCandidate = class_5532.method_31511(pathfinderMob, 8, 3, lightSourceVec);
                    if (altCandidate != null) {
                        class_2338 checkPos = class_2338.method_49638(altCandidate);
                        int lightAtCandidate = this.mob.method_37908().method_8314(class_1944.field_9282, checkPos);
                        if (isDualMob || lightAtCandidate <= config.fleeLightThreshold) return altCandidate;
                    }
                }
            }

            for (int attempts = 0; attempts < 6; attempts++) {
                class_243 randomCandidate = class_5532.method_31510(pathfinderMob, 10, 4);
                if (randomCandidate != null) {
                    class_2338 checkPos = class_2338.method_49638(randomCandidate);
                    int lightAtCandidate = this.mob.method_37908().method_8314(class_1944.field_9282, checkPos);
                    if (isDualMob || lightAtCandidate <= config.fleeLightThreshold) return randomCandidate;
                }
            }
        } else if (lightSourceVec != null) {
            class_243 away = mobPos.method_1020(lightSourceVec);
            // If the mob sits on the source (squared offset under 0.01), a random horizontal
            // direction tilted slightly upward is used instead.
            if (away.method_1027() < 0.01) away = new class_243(this.mob.method_59922().method_43058() - 0.5, 0.2, this.mob.method_59922().method_43058() - 0.5);
            // Mob at (0,64,0), source at (3,64,4): away is (-3,0,-4), normalised to (-0.6,0,-0.8),
            // times 10 gives (-6,64,-8), then raised to y 65.5.
            return mobPos.method_1019(away.method_1029().method_1021(10.0)).method_1031(0.0, 1.5, 0.0);
        }
        // Null when no candidate passed the light check, or when a mob that isn't a class_1314 had
        // no source.
        return null;
    }

    /**
     * Samples every second x and z column over three layers. maxLight starts at 0, so a position
     * with light 0 never wins and an area with no light at all yields null.
     */
    private class_243 findBrightestBlockPosNearby(class_2338 center, int radius) {
        class_2338 maxPos = null;
        int maxLight = 0;
        for (int x = -radius; x <= radius; x+=2) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -radius; z <= radius; z+=2) {
                    class_2338 pos = center.method_10069(x, y, z);
                    if (this.mob.method_37908().method_22340(pos)) {
                        int light = this.mob.method_37908().method_8314(class_1944.field_9282, pos);
                        if (light > maxLight) {
                            maxLight = light;
                            maxPos = pos;
                        }
                    }
                }
            }
        }
        return maxPos != null ? class_243.method_24955(maxPos) : null;
    }

    private class_2338 findNearbyFireOrLava(class_2338 center, int radius) {
        // 半径较小且当前位置完全无方块光照时跳过扫描
        if (radius <= 14 && this.mob.method_37908().method_8314(class_1944.field_9282, center) == 0) return null;
        ModConfig config = ModConfig.get();
        // Checks every column without stepping: radius 8 reads 17*5*17 = 1445 states. It returns
        // the first flee block whose own configured radius reaches center, in x, y, z order, which
        // may not be the nearest.
        for (int x = -radius; x <= radius; x++) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -radius; z <= radius; z++) {
                    class_2338 checkPos = center.method_10069(x, y, z);
                    if (this.mob.method_37908().method_22340(checkPos)) {
                        class_2680 state = this.mob.method_37908().method_8320(checkPos);
                        if (isDangerousBlock(state)) {
                            double configuredRadius = config.getBlockRadius(state, 8.0);
                            if (center.method_10262(checkPos) <= configuredRadius * configuredRadius) {
                                return checkPos;
                            }
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * AttractToLightGoal.isDangerNear uses this too, so both goals share one flee-block list.
     */
    public static boolean isDangerousBlock(class_2680 state) {
        return ModConfig.get().isFleeBlock(state);
    }

    private class_1657 findNearbyPlayerHoldingLight(boolean isDualMob) {
        ModConfig config = ModConfig.get();
        double searchRange = 16.0; // 大范围扫描玩家手持物
        class_238 searchBox = this.mob.method_5829().method_1014(searchRange);
        // Players within 16 blocks of the mob's box are gathered, so an item radius above 16 still
        // can't reach beyond that box.
        List<class_1657> nearbyPlayers = this.mob.method_37908().method_18467(class_1657.class, searchBox);
        
        for (class_1657 player : nearbyPlayers) {
            if (!player.method_5805()) {
                continue;
            }

            class_1799 main = player.method_6047();
            class_1799 off = player.method_6079();
            
            class_1799 lightStack = null;
            // The off hand is checked only when the main-hand stack is not a light item.
            if (isLightItem(main)) lightStack = main;
            else if (isLightItem(off)) lightStack = off;
            
            if (lightStack != null) {
                // Dual mobs react only to items that are also on the flee item list.
                if (isDualMob && !isDangerousItem(lightStack.method_7909())) {
                    continue;
                }
                
                // fleeHeldLightRadius is passed as the default radius for items that have none
                // configured.
                double itemRadius = config.getItemRadius(lightStack.method_7909(), config.fleeHeldLightRadius);
                // Returns the first qualifying player in list order, not the nearest.
                if (this.mob.method_5739(player) <= itemRadius) {
                    return player;
                }
            }
        }
        return null;
    }

    private class_1542 findNearbyDroppedLightItem(boolean isDualMob) {
        ModConfig config = ModConfig.get();
        double searchRange = 16.0; // 大范围扫描发光物
        class_238 searchBox = this.mob.method_5829().method_1014(searchRange);
        List<class_1542> droppedItems = this.mob.method_37908().method_18467(class_1542.class, searchBox);
        for (class_1542 itemEntity : droppedItems) {
            // Dropped items follow the same rules as held ones, with fleeDroppedItemRadius as the
            // default radius, and the first match in list order wins.
            if (!itemEntity.method_5805() || !isLightItem(itemEntity.method_6983())) {
                continue;
            }

            if (isDualMob && !isDangerousItem(itemEntity.method_6983().method_7909())) {
                continue;
            }

            double itemRadius = config.getItemRadius(itemEntity.method_6983().method_7909(), config.fleeDroppedItemRadius);
            if (this.mob.method_5739(itemEntity) <= itemRadius) {
                return itemEntity;
            }
        }
        return null;
    }

    public static boolean isDangerousItem(class_1792 item) {
        return ModConfig.get().isFleeItem(item);
    }

    public static boolean isLightItem(class_1799 stack) {
        // A null or empty stack is never a light item.
        if (stack == null || stack.method_7960()) return false;
        return ModConfig.get().isLightItem(stack.method_7909());
    }
}
