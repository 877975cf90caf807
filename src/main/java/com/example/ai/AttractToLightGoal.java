/*
 * Steers a mob toward a brighter nearby block. method_6264 filters by the ModConfig mob lists, an
 * optional night check and the light at the mob's own position, then calls
 * findBrightestBlockNearby and stores the winner in targetPos. method_6269 and method_6268 move
 * the mob there: class_1420 mobs through guideBatFlight's velocity steering, all others through
 * one navigation order. method_6266 keeps the goal running while that target holds, and
 * method_6270 clears targetPos and stops navigation; every check reads ModConfig.get() afresh.
 */
package com.example.ai;

import com.example.config.ModConfig;

import java.util.EnumSet;

import net.minecraft.class_1299;
import net.minecraft.class_1308;
import net.minecraft.class_1352;
import net.minecraft.class_1420;
import net.minecraft.class_1944;
import net.minecraft.class_2246;
import net.minecraft.class_2338;
import net.minecraft.class_243;
import net.minecraft.class_2680;

public class AttractToLightGoal extends class_1352 {
    protected final class_1308 mob;
    /**
     * Null until method_6264 finds a block; method_6266, method_6269 and method_6268 stop or do
     * nothing while it is null, and method_6270 resets it.
     */
    protected class_2338 targetPos;
    /**
     * Never read or written; scan throttling uses the entity id and age instead.
     */
    private int lastSearchTick = -100;

    public AttractToLightGoal(class_1308 mob) {
        this.mob = mob;
        this.method_6265(EnumSet.of(class_1352.class_4134.field_18405));
    }

    @Override
    public boolean method_6264() {
        if (this.mob.method_37908().method_8608()) return false;
        
        // Staggers scans by adding the entity id to its age, so mobs don't all scan together: id 7
        // at age 13 gives 20 % 20 == 0, and that mob scans again every 20 ticks.
        boolean shouldScanThisTick = (this.mob.method_5628() + this.mob.field_6012) % 20 == 0;
        // Off-cycle ticks continue only while targetPos is still set.
        if (!shouldScanThisTick && this.targetPos == null) {
            return false;
        }

        if (this.mob.method_5968() != null && this.mob.method_5968().method_5805()) return false;
        
        ModConfig config = ModConfig.get();
        boolean isAttractMob = config.isAttractMob(this.mob.method_5864());
        boolean isDualMob = config.isDualBehaviorMob(this.mob.method_5864());
        if (!isAttractMob && !isDualMob) return false;
        
        if (config.spiderNightOnly && (this.mob.method_5864() == class_1299.field_6079 || this.mob.method_5864() == class_1299.field_6084)) {
            if (!this.isNightTime()) return false;
        }
        
        class_2338 mobPos = this.mob.method_24515();
        int currentLight = this.mob.method_37908().method_8314(class_1944.field_9282, mobPos);
        
        if (!isDualMob) {
            // Pure attract mobs already at or above max(12, attractLightThreshold) don't move:
            // threshold 10 gives a floor of 12, threshold 14 gives 14; dual mobs skip this.
            if (currentLight >= Math.max(12, config.attractLightThreshold)) return false;
        }

        int searchRadius = config.searchRadius;
        if (isDualMob) {
            // Dual mobs search out to the configured radius for this block's default state,
            // passing 8.0 as the default, rounded and floored at 4: 6.4 gives 6, 2.0 gives 4.
            double torchRadius = config.getBlockRadius(class_2246.field_10336.method_9564(), 8.0);
            searchRadius = (int) Math.max(4L, Math.round(torchRadius)); // 对于双重行为生物，火把照明半径即为搜索半径
        }

        // The scan uses the raw attractLightThreshold, not the floor of 12 used above.
        class_2338 bestLightPos = findBrightestBlockNearby(mobPos, searchRadius, config.attractLightThreshold);
        if (bestLightPos != null) {
            this.targetPos = bestLightPos;
            return true;
        }

        return false;
    }

    @Override
    public boolean method_6266() {
        if (this.targetPos == null) return false;
        
        ModConfig config = ModConfig.get();
        boolean isAttractMob = config.isAttractMob(this.mob.method_5864());
        boolean isDualMob = config.isDualBehaviorMob(this.mob.method_5864());
        if (!isAttractMob && !isDualMob) return false;

        // A bat keeps following only while its target block stays at least attractLightThreshold
        // bright; its movement never uses the navigator, so the navigator's state can't end this
        // goal for it.
        if (this.mob instanceof class_1420) {
            return this.mob.method_37908().method_8314(class_1944.field_9282, this.targetPos) >= config.attractLightThreshold;
        }
        // 非蝙蝠生物：导航未结束就继续
        return !this.mob.method_5942().method_6357();
    }

    @Override
    public void method_6269() {
        if (this.targetPos != null) {
            // 唤醒栖息中的蝙蝠
            if (this.mob instanceof class_1420 bat && bat.method_6450()) {
                bat.method_6449(false);
            }

            double speed = ModConfig.get().attractSpeed;
            if (this.mob instanceof class_1420) {
                this.guideBatFlight(speed);
            } else {
                // Adds 0.5 to x and z to aim at the middle of the block's column; y is used as is.
                this.mob.method_5942().method_6337(
                    this.targetPos.method_10263() + 0.5, 
                    this.targetPos.method_10264(), 
                    this.targetPos.method_10260() + 0.5, 
                    speed
                );
            }
        }
    }

    @Override
    public void method_6268() {
        if (this.targetPos == null) return;

        double speed = ModConfig.get().attractSpeed;
        // Only bats need work each tick, since their velocity must be re-steered; other mobs
        // follow the single path set in method_6269.
        if (this.mob instanceof class_1420 bat) {
            if (bat.method_6450()) {
                bat.method_6449(false);
            }
            this.guideBatFlight(speed);
        }
    }

    /**
     * Blends half the current velocity with a push toward the block. Beyond a squared distance of
     * 2.0 (about 1.41 blocks) the push is the unit direction times 0.3*speed, halved: speed 1.0
     * adds 0.15 per tick.
     */
    private void guideBatFlight(double speed) {
        class_243 targetCenter = class_243.method_24953(this.targetPos);
        class_243 toLight = targetCenter.method_1020(this.mob.method_19538());
        double distSq = toLight.method_1027();

        if (distSq > 2.0) {
            class_243 flyVelocity = toLight.method_1029().method_1021(0.3 * speed);
            this.mob.method_18799(this.mob.method_18798().method_1021(0.5).method_1019(flyVelocity.method_1021(0.5)));
        } else {
            // 靠近光源后绕其盘旋
            class_243 orbit = new class_243(-toLight.field_1350, 0.1 * (this.mob.method_59922().method_43058() - 0.5), toLight.field_1352).method_1029().method_1021(0.18 * speed);
            this.mob.method_18799(this.mob.method_18798().method_1021(0.5).method_1019(orbit));
        }
    }

    @Override
    public void method_6270() {
        this.targetPos = null;
        this.mob.method_5942().method_6340();
    }

    private boolean isNightTime() {
        // Any method_8594 value of 4 or more counts as night here.
        return this.mob.method_37908().method_8594() >= 4;
    }

    /**
     * 周边危险检测
     */
    private boolean isDangerNear(class_2338 pos) {
        // Checks the 27 blocks of the 3x3x3 cube centred on pos against FleeFromLightGoal's
        // flee-block list, so attraction never picks a light touching one.
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    class_2680 state = this.mob.method_37908().method_8320(pos.method_10069(x, y, z));
                    if (FleeFromLightGoal.isDangerousBlock(state)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * Samples every second x and z column within radius over five layers (radius 8 gives 9*5*9 =
     * 405 positions), skipping positions that fail method_22340. Because maxLight starts at the
     * mob's own light, a winner must be strictly brighter than where it stands and at least
     * threshold; ties keep the first found, in x, y, z order.
     */
    private class_2338 findBrightestBlockNearby(class_2338 center, int radius, int threshold) {
        class_2338 bestPos = null;
        // 比自身当前位置的亮度更亮才行
        int maxLight = this.mob.method_37908().method_8314(class_1944.field_9282, center);
        
        for (int x = -radius; x <= radius; x += 2) {
            for (int y = -2; y <= 2; y++) {
                for (int z = -radius; z <= radius; z += 2) {
                    class_2338 checkPos = center.method_10069(x, y, z);
                    if (!this.mob.method_37908().method_22340(checkPos)) continue;

                    int lightLevel = this.mob.method_37908().method_8314(class_1944.field_9282, checkPos);
                    // 检查目标周边是否有危险
                    if (lightLevel > maxLight && lightLevel >= threshold) {
                        if (!isDangerNear(checkPos)) {
                            maxLight = lightLevel;
                            bestPos = checkPos;
                        }
                    }
                }
            }
        }
        return bestPos;
    }
}
