/*
 * Grants and checks this mod's advancements for server-side players, and keeps per-player integer
 * counters and boolean flags in an in-memory map keyed by player UUID. Each advancement id is
 * built under the mod id, e.g. id("hot_line") gives eln3:hot_line. grant writes the single
 * criterion "complete"; grantCriterion looks the advancement up through the player's server and
 * skips it when func_192105_a on the player's progress returns true. Public methods treat a null
 * player or id, or a null or empty key, as a no-op that returns false or 0.
 */
package com.brinodex.advancement;

import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.annotation.Nullable;

import com.brinodex.Eln3;

import net.minecraft.advancements.Advancement;
import net.minecraft.advancements.AdvancementProgress;
import net.minecraft.entity.player.EntityPlayer;
import net.minecraft.entity.player.EntityPlayerMP;
import net.minecraft.nbt.NBTTagCompound;
import net.minecraft.util.ResourceLocation;
import net.minecraft.util.math.BlockPos;
import net.minecraft.world.World;

/**
 * Advancement grant helper.
 *
 * Uses vanilla advancement APIs directly (1.12.2-compatible).
 */
public final class Eln3AdvancementUtil {
	public static final ResourceLocation NOMINAL_NETWORK = id("nominal_network");
	public static final ResourceLocation BREAKER_RESET = id("breaker_reset");
	public static final ResourceLocation FIRST_MEGAJOULE = id("first_megajoule");
	public static final ResourceLocation HOT_LINE = id("hot_line");
	public static final ResourceLocation POWER_QUALITY = id("power_quality");
	public static final ResourceLocation REPAIRMAN = id("repairman");
	public static final ResourceLocation NIGHT_AUTONOMY = id("night_autonomy");
	public static final ResourceLocation SYSTEM_ENGINEER = id("system_engineer");

	/**
	 * Criterion name used by grant, so each advancement granted that way must declare a criterion
	 * with exactly this name or the grant call cannot complete it.
	 */
	private static final String DEFAULT_CRITERION = "complete";
	/* Per-player counters and flags, kept in memory only (not saved). */
	private static final Map<UUID, NBTTagCompound> SESSION_DATA = new ConcurrentHashMap<>();

	private Eln3AdvancementUtil() {}

	public static boolean grant(EntityPlayerMP player, ResourceLocation advancementId) {
		return grantCriterion(player, advancementId, DEFAULT_CRITERION);
	}

	/**
	 * Returns false when any input is missing, the criterion name is empty, the advancement is not
	 * found on the player's server, or its progress already returns true from func_192105_a;
	 * otherwise returns whatever func_192750_a reports.
	 */
	public static boolean grantCriterion(EntityPlayerMP player, ResourceLocation advancementId, String criterionName) {
		if (player == null || advancementId == null || criterionName == null || criterionName.isEmpty()) {
			return false;
		}

		Advancement advancement = getAdvancement(player, advancementId);
		if (advancement == null) {
			return false;
		}

		AdvancementProgress progress = player.func_192039_O().func_192747_a(advancement);
		if (progress != null && progress.func_192105_a()) {
			return false;
		}

		return player.func_192039_O().func_192750_a(advancement, criterionName);
	}

	/**
	 * Uses the same lookup and progress check as grantCriterion, so an unknown advancement id
	 * reads as not held rather than failing.
	 */
	public static boolean has(EntityPlayerMP player, ResourceLocation advancementId) {
		if (player == null || advancementId == null) {
			return false;
		}
		Advancement advancement = getAdvancement(player, advancementId);
		if (advancement == null) {
			return false;
		}
		AdvancementProgress progress = player.func_192039_O().func_192747_a(advancement);
		return progress != null && progress.func_192105_a();
	}

	public static void grantToNearbyPlayers(World world, BlockPos center, double radius, ResourceLocation advancementId) {
		// Returns at once when field_72995_K is true, so grants happen only on the world side
		// where field_72995_K is false.
		if (world == null || world.field_72995_K || center == null || advancementId == null) {
			return;
		}

		// Distances are compared squared to avoid a square root; radius 8 gives a limit of 64, and
		// a negative radius squares to the same positive limit.
		double radiusSq = radius * radius;
		for (EntityPlayer player : world.field_73010_i) {
			if (!(player instanceof EntityPlayerMP)) {
				continue;
			}
			if (player.func_174818_b(center) > radiusSq) {
				continue;
			}
			grant((EntityPlayerMP) player, advancementId);
		}
	}

	/**
	 * Missing keys read as 0, and any stored negative value is reported as 0.
	 */
	public static int getCounter(EntityPlayerMP player, String key) {
		if (player == null || key == null || key.isEmpty()) {
			return 0;
		}
		NBTTagCompound data = getOrCreatePlayerData(player);
		return Math.max(0, data.func_74762_e(key));
	}

	public static void setCounter(EntityPlayerMP player, String key, int value) {
		if (player == null || key == null || key.isEmpty()) {
			return;
		}
		NBTTagCompound data = getOrCreatePlayerData(player);
		// Negative values are clamped before storing, so setCounter(p, "k", -4) stores 0.
		data.func_74768_a(key, Math.max(0, value));
	}

	/**
	 * Adds delta to the clamped current value and clamps the sum at 0, e.g. current 3 with delta
	 * -5 gives -2, stored and returned as 0; a sum that overflows past Integer.MAX_VALUE wraps
	 * negative and is likewise clamped to 0.
	 */
	public static int incrementCounter(EntityPlayerMP player, String key, int delta) {
		int next = getCounter(player, key) + delta;
		if (next < 0) {
			next = 0;
		}
		setCounter(player, key, next);
		return next;
	}

	/**
	 * Missing keys read as false.
	 */
	public static boolean getFlag(EntityPlayerMP player, String key) {
		if (player == null || key == null || key.isEmpty()) {
			return false;
		}
		NBTTagCompound data = getOrCreatePlayerData(player);
		return data.func_74767_n(key);
	}

	public static void setFlag(EntityPlayerMP player, String key, boolean value) {
		if (player == null || key == null || key.isEmpty()) {
			return;
		}
		NBTTagCompound data = getOrCreatePlayerData(player);
		data.func_74757_a(key, value);
	}

	/**
	 * Lazily creates an empty compound for a player seen for the first time, so reads and writes
	 * both go to the same per-UUID entry afterwards.
	 */
	private static NBTTagCompound getOrCreatePlayerData(EntityPlayerMP player) {
		UUID playerId = player.func_110124_au();
		NBTTagCompound data = SESSION_DATA.get(playerId);
		if (data == null) {
			data = new NBTTagCompound();
			SESSION_DATA.put(playerId, data);
		}
		return data;
	}

	@Nullable
	private static Advancement getAdvancement(EntityPlayerMP player, ResourceLocation advancementId) {
		// Returns null when the player has no server from func_71121_q, which every caller turns
		// into a false or no-op result.
		if (player == null || player.func_71121_q() == null) {
			return null;
		}
		return player.func_71121_q().func_191952_z().func_192778_a(advancementId);
	}

	private static ResourceLocation id(String path) {
		return new ResourceLocation(Eln3.MODID, path);
	}
}
