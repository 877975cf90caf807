/*
 * Gives configured mobs light-related AI on a Fabric server. On initialization it loads ModConfig,
 * hooks entity loading, and registers the /photophobic command tree. The entity-load listener and
 * applyGoalsToLoadedMobs apply the same rule. For each class_1308 they read the flee, attract and
 * dual lists from ModConfig, add the FleeFromLightGoal and AttractToLightGoal the lists call for,
 * and drop the ones they no longer call for. Commands that change a mob list, and reload, rerun
 * that rule over every loaded mob, so changes take effect without reloading the mobs.
 */
package com.example;

import com.example.config.ModConfig;
import com.mojang.brigadier.arguments.StringArgumentType;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.command.v2.CommandRegistrationCallback;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerEntityEvents;
import net.minecraft.class_1308;
import net.minecraft.class_2170;
import net.minecraft.class_2561;
import net.minecraft.class_2960;
import net.minecraft.class_4135;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Photophobic Mobs Mod.
 *
 * Initializes the mod, sets up ModConfig, registers entity scan event hooks
 * using Fabric's ServerEntityEvents.ENTITY_LOAD event, and binds a
 * Brigadier server command system: /photophobic
 * Mob lists changed through the commands are applied to already loaded mobs right away.
 */
public class ExampleMod implements ModInitializer {
	/**
	 * Serves as the logger name and as the namespace that id() puts in front of every path.
	 */
	public static final String MOD_ID = "photophobicmobs";
	public static final Logger LOGGER = LoggerFactory.getLogger(MOD_ID);

	@Override
	public void onInitialize() {
		LOGGER.info("Initializing Photophobic Mobs Mod...");

		// Load configurations on startup
		ModConfig.get();

		// Each registration sits in its own try block, so a failure here is only logged and
		// command registration below is still attempted.
		try {
			registerEntityLoadEvent();
		} catch (Throwable t) {
			// Catching Throwable also covers linkage errors thrown when the event class is absent
			// at runtime, which a plain Exception catch would miss.
			LOGGER.warn("[Photophobic Mobs] Could not register ServerEntityEvents (Forgified Fabric API / Connector Extras required on NeoForge): " + t.getMessage());
		}

		try {
			registerCommands();
		} catch (Throwable t) {
			LOGGER.warn("[Photophobic Mobs] Could not register CommandRegistrationCallback: " + t.getMessage());
		}
	}

	private void registerEntityLoadEvent() {
		// Add light-seeking/avoidance Goal behavior when any of our targeted mobs are loaded into the world.
		ServerEntityEvents.ENTITY_LOAD.register((entity, level) -> {
			// Only class_1308 instances carry the field_6201 goal collection used below; other
			// entities pass through untouched.
			if (entity instanceof class_1308 mob) {
				ModConfig config = ModConfig.get();
				boolean isFleeMob = config.isFleeMob(mob.method_5864());
				boolean isAttractMob = config.isAttractMob(mob.method_5864());
				// The three lookups all take the value from method_5864, so a mob's lists are
				// matched on that one key.
				boolean isDualMob = config.isDualBehaviorMob(mob.method_5864());
				
				// Dual membership implies both behaviours. A mob listed only in dual gets both
				// goals; a mob listed in flee and dual still gets a single flee goal.
				boolean shouldHaveFlee = isFleeMob || isDualMob;
				boolean shouldHaveAttract = isAttractMob || isDualMob;
				
				// Remove goals the configuration no longer calls for and note the ones already present
				boolean hasFleeGoal = false;
				boolean hasAttractGoal = false;
				
				// Iterates a copy so that method_6280 can remove goals from the live collection
				// while the loop runs without disturbing the iteration.
				java.util.ArrayList<class_4135> availableGoals = new java.util.ArrayList<>(mob.field_6201.method_35115());
				for (class_4135 wrapped : availableGoals) {
					// A goal of this type that the config still wants is kept rather than
					// replaced, so a mob that is loaded again does not end up with a second copy.
					if (wrapped.method_19058() instanceof com.example.ai.FleeFromLightGoal) {
						if (!shouldHaveFlee) {
							mob.field_6201.method_6280(wrapped.method_19058());
						} else {
							hasFleeGoal = true;
						}
					} else if (wrapped.method_19058() instanceof com.example.ai.AttractToLightGoal) {
						if (!shouldHaveAttract) {
							mob.field_6201.method_6280(wrapped.method_19058());
						} else {
							hasAttractGoal = true;
						}
					}
				}
				
				// Inject the appropriate goals if necessary
				if (shouldHaveFlee && !hasFleeGoal) {
					// The flee goal is added with 1 and the attract goal with 4. This is the same
					// pair of numbers applyGoalsToLoadedMobs uses, and the two must be kept in
					// step when changed.
					mob.field_6201.method_6277(1, new com.example.ai.FleeFromLightGoal(mob));
				}
				if (shouldHaveAttract && !hasAttractGoal) {
					mob.field_6201.method_6277(4, new com.example.ai.AttractToLightGoal(mob));
				}
			}
		});
	}

	/**
	 * Synchronizes custom AI goals of all mobs currently residing inside the server's active worlds.
	 */
	public static void applyGoalsToLoadedMobs(net.minecraft.server.MinecraftServer server) {
		// Returns quietly on a null server, so callers can pass the command source's server
		// without checking it first.
		if (server == null) return;
		ModConfig config = ModConfig.get();
		// Visits every entity in every world that method_3738 yields, so each call costs time in
		// proportion to the number of loaded entities.
		for (net.minecraft.class_3218 level : server.method_3738()) {
			for (net.minecraft.class_1297 entity : level.method_27909()) {
				if (entity instanceof class_1308 mob) {
					// From here on the body repeats the load listener's rule. For example, a mob
					// that has a FleeFromLightGoal but was just removed from the flee list loses
					// that goal, and a newly listed mob gains one.
					boolean isFleeMob = config.isFleeMob(mob.method_5864());
					boolean isAttractMob = config.isAttractMob(mob.method_5864());
					boolean isDualMob = config.isDualBehaviorMob(mob.method_5864());
					
					boolean shouldHaveFlee = isFleeMob || isDualMob;
					boolean shouldHaveAttract = isAttractMob || isDualMob;
					
					boolean hasFleeGoal = false;
					boolean hasAttractGoal = false;
					
					// Copied for the same reason as in the listener: removal happens inside the
					// loop.
					java.util.ArrayList<class_4135> availableGoals = new java.util.ArrayList<>(mob.field_6201.method_35115());
					for (class_4135 wrapped : availableGoals) {
						if (wrapped.method_19058() instanceof com.example.ai.FleeFromLightGoal) {
							if (!shouldHaveFlee) {
								mob.field_6201.method_6280(wrapped.method_19058());
							} else {
								hasFleeGoal = true;
							}
						} else if (wrapped.method_19058() instanceof com.example.ai.AttractToLightGoal) {
							if (!shouldHaveAttract) {
								mob.field_6201.method_6280(wrapped.method_19058());
							} else {
								hasAttractGoal = true;
							}
						}
					}
					
					if (shouldHaveFlee && !hasFleeGoal) {
						mob.field_6201.method_6277(1, new com.example.ai.FleeFromLightGoal(mob));
					}
					if (shouldHaveAttract && !hasAttractGoal) {
						mob.field_6201.method_6277(4, new com.example.ai.AttractToLightGoal(mob));
					}
				}
			}
		}
	}

	private void registerCommands() {
		CommandRegistrationCallback.EVENT.register((dispatcher, registryAccess, environment) -> {
			// Only sources for which method_9259(2) holds can see or run the command or any of its
			// subcommands.
			dispatcher.register(class_2170.method_9247("photophobic")
					.requires(source -> source.method_9259(2))
					.then(class_2170.method_9247("addflee")
							.then(class_2170.method_9244("mobId", StringArgumentType.greedyString())
									.executes(context -> {
										String rawMobId = StringArgumentType.getString(context, "mobId");
										String mobId = ModConfig.cleanId(rawMobId);
										// addFleeMob returns false when nothing changed. In that
										// case the mobs are left alone and an already_exists
										// message is sent instead of success.
										boolean added = ModConfig.get().addFleeMob(mobId);
										if (added) {
											// Resynchronises before the success message is sent,
											// so the goals are already in place when the sender is
											// told.
											applyGoalsToLoadedMobs(context.getSource().method_9211());
											// The true argument is used on every state-changing
											// success; list output passes false.
											context.getSource().method_9226(() -> class_2561.method_43469("commands.photophobicmobs.addflee.success", mobId), true);
										} else {
											context.getSource().method_9213(class_2561.method_43469("commands.photophobicmobs.addflee.already_exists", mobId));
										}
										return 1;
									}))
					)
					.then(class_2170.method_9247("removeflee")
							.then(class_2170.method_9244("mobId", StringArgumentType.greedyString())
									.executes(context -> {
										String rawMobId = StringArgumentType.getString(context, "mobId");
										String mobId = ModConfig.cleanId(rawMobId);
										// A false return means the id was not in the list, which
										// produces the not_found message and skips the resync.
										boolean removed = ModConfig.get().removeFleeMob(mobId);
										if (removed) {
											applyGoalsToLoadedMobs(context.getSource().method_9211());
											context.getSource().method_9226(() -> class_2561.method_43469("commands.photophobicmobs.removeflee.success", mobId), true);
										} else {
											context.getSource().method_9213(class_2561.method_43469("commands.photophobicmobs.removeflee.not_found", mobId));
										}
										return 1;
									}))
					)
					.then(class_2170.method_9247("addattract")
							.then(class_2170.method_9244("mobId", StringArgumentType.greedyString())
									.executes(context -> {
										String rawMobId = StringArgumentType.getString(context, "mobId");
										String mobId = ModConfig.cleanId(rawMobId);
										// Same flow as addflee but for the attract list; the
										// resync then gives newly listed loaded mobs an
										// AttractToLightGoal.
										boolean added = ModConfig.get().addAttractMob(mobId);
										if (added) {
											applyGoalsToLoadedMobs(context.getSource().method_9211());
											context.getSource().method_9226(() -> class_2561.method_43469("commands.photophobicmobs.addattract.success", mobId), true);
										} else {
											context.getSource().method_9213(class_2561.method_43469("commands.photophobicmobs.addattract.already_exists", mobId));
										}
										return 1;
									}))
					)
					.then(class_2170.method_9247("removeattract")
							.then(class_2170.method_9244("mobId", StringArgumentType.greedyString())
									.executes(context -> {
										String rawMobId = StringArgumentType.getString(context, "mobId");
										String mobId = ModConfig.cleanId(rawMobId);
										boolean removed = ModConfig.get().removeAttractMob(mobId);
										if (removed) {
											applyGoalsToLoadedMobs(context.getSource().method_9211());
											context.getSource().method_9226(() -> class_2561.method_43469("commands.photophobicmobs.removeattract.success", mobId), true);
										} else {
											context.getSource().method_9213(class_2561.method_43469("commands.photophobicmobs.removeattract.not_found", mobId));
										}
										return 1;
									}))
					)
					.then(class_2170.method_9247("adddual")
							.then(class_2170.method_9244("mobId", StringArgumentType.greedyString())
									.executes(context -> {
										String rawMobId = StringArgumentType.getString(context, "mobId");
										String mobId = ModConfig.cleanId(rawMobId);
										// Adding a dual mob can give a loaded mob both goals at
										// once through the resync.
										boolean added = ModConfig.get().addDualMob(mobId);
										if (added) {
											applyGoalsToLoadedMobs(context.getSource().method_9211());
											context.getSource().method_9226(() -> class_2561.method_43469("commands.photophobicmobs.adddual.success", mobId), true);
										} else {
											context.getSource().method_9213(class_2561.method_43469("commands.photophobicmobs.adddual.already_exists", mobId));
										}
										return 1;
									}))
					)
					.then(class_2170.method_9247("removedual")
							.then(class_2170.method_9244("mobId", StringArgumentType.greedyString())
									.executes(context -> {
										String rawMobId = StringArgumentType.getString(context, "mobId");
										String mobId = ModConfig.cleanId(rawMobId);
										// After removal, a mob still listed under flee or attract
										// keeps that single goal and loses the other.
										boolean removed = ModConfig.get().removeDualMob(mobId);
										if (removed) {
											applyGoalsToLoadedMobs(context.getSource().method_9211());
											context.getSource().method_9226(() -> class_2561.method_43469("commands.photophobicmobs.removedual.success", mobId), true);
										} else {
											context.getSource().method_9213(class_2561.method_43469("commands.photophobicmobs.removedual.not_found", mobId));
										}
										return 1;
									}))
					)
					.then(class_2170.method_9247("addlight")
							.then(class_2170.method_9244("itemId", StringArgumentType.greedyString())
									.executes(context -> {
										String rawItemId = StringArgumentType.getString(context, "itemId");
										String itemId = ModConfig.cleanId(rawItemId);
										// The light-item list is never read by the goal rule in
										// this file, so these item commands do not call
										// applyGoalsToLoadedMobs.
										boolean added = ModConfig.get().addLightItem(itemId);
										if (added) {
											context.getSource().method_9226(() -> class_2561.method_43469("commands.photophobicmobs.addlight.success", itemId), true);
										} else {
											context.getSource().method_9213(class_2561.method_43469("commands.photophobicmobs.addlight.already_exists", itemId));
										}
										return 1;
									}))
					)
					.then(class_2170.method_9247("removelight")
							.then(class_2170.method_9244("itemId", StringArgumentType.greedyString())
									.executes(context -> {
										String rawItemId = StringArgumentType.getString(context, "itemId");
										String itemId = ModConfig.cleanId(rawItemId);
										boolean removed = ModConfig.get().removeLightItem(itemId);
										if (removed) {
											context.getSource().method_9226(() -> class_2561.method_43469("commands.photophobicmobs.removelight.success", itemId), true);
										} else {
											context.getSource().method_9213(class_2561.method_43469("commands.photophobicmobs.removelight.not_found", itemId));
										}
										return 1;
									}))
					)
					.then(class_2170.method_9247("list")
							.executes(context -> {
								// Reads the four lists straight from the shared config object. An
								// empty list joins to an empty string, so its line shows no ids.
								ModConfig cfg = ModConfig.get();
								context.getSource().method_9226(() -> class_2561.method_43471("commands.photophobicmobs.list.header"), false);
								context.getSource().method_9226(() -> class_2561.method_43469("commands.photophobicmobs.list.flee", String.join(", ", cfg.fleeMobIds)), false);
								context.getSource().method_9226(() -> class_2561.method_43469("commands.photophobicmobs.list.attract", String.join(", ", cfg.attractMobIds)), false);
								context.getSource().method_9226(() -> class_2561.method_43469("commands.photophobicmobs.list.dual", String.join(", ", cfg.dualBehaviorMobIds)), false);
								context.getSource().method_9226(() -> class_2561.method_43469("commands.photophobicmobs.list.light", String.join(", ", cfg.lightItemIds)), false);
								return 1;
							})
					)
					.then(class_2170.method_9247("reload")
							.executes(context -> {
								// Reloads before resyncing, so loaded mobs follow the lists that
								// were just read back rather than the old in-memory ones.
								ModConfig.load();
								applyGoalsToLoadedMobs(context.getSource().method_9211());
								context.getSource().method_9226(() -> class_2561.method_43471("commands.photophobicmobs.reload.success"), true);
								return 1;
							})
					)
			);
		});
	}

	/**
	 * Helper to generate namespaced Identifiers.
	 * Example: id("test_item") → "photophobicmobs:test_item"
	 */
	public static class_2960 id(String path) {
		// Combines MOD_ID as the namespace with the given path; the path is used exactly as passed
		// in.
		return class_2960.method_60655(MOD_ID, path);
	}
}
