package com.velnolia;

import com.velnolia.net.ToggleAckPayload;
import com.velnolia.net.ToggleRequestPayload;
import com.velnolia.state.VelnoLiaState;

import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import net.fabricmc.api.ModInitializer;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.fabricmc.fabric.api.networking.v1.ServerPlayNetworking;
import net.minecraft.class_1268;
import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1799;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_239;
import net.minecraft.class_2473;
import net.minecraft.class_3218;
import net.minecraft.class_3222;
import net.minecraft.class_3965;
import net.minecraft.server.MinecraftServer;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Server-side gating of plant interactions for each player, with a two-step toggle. The server
 * records a pending change and sends a request to the client. It commits the change only if a
 * matching ACK returns within PENDING_TIMEOUT_TICKS.
 */
public final class VelnoLia implements ModInitializer {
	private static final boolean DEBUG = true;
	private static final Logger LOGGER = LoggerFactory.getLogger("velnolia");

	/** Prevent repeated toggles while sneaking (hold shift). */
	private static final Set<UUID> SHIFT_LATCHED = ConcurrentHashMap.newKeySet();

	/** player UUID -> pending toggle */
	private static final Map<UUID, PendingToggle> PENDING = new ConcurrentHashMap<>();

	/** Pending entries expire N ticks after issuance if no ACK arrives. */
	private static final int PENDING_TIMEOUT_TICKS = 20; // 1 second=20 ticks

	/**
	 * Each player has at most one outstanding toggle. The world is kept so the ACK commits to the
	 * same world whose state was read when the toggle was requested.
	 */
	private static final class PendingToggle {
		final long requestId;
		final boolean newProtectionEnabled;
		final class_3218 world;
		final int createdAtTick;
		
		PendingToggle(long id, boolean val, class_3218 world, int tick) {
			this.requestId = id; this.newProtectionEnabled = val; this.world = world; this.createdAtTick = tick;
		}
	}

	@Override
	public void onInitialize() {
		// Networking: register payload types once per side
		PayloadTypeRegistry.playS2C().register(ToggleRequestPayload.ID, ToggleRequestPayload.CODEC);
		PayloadTypeRegistry.playC2S().register(ToggleAckPayload.ID, ToggleAckPayload.CODEC);

		// Server receives ACK -> commit state on the server thread
		ServerPlayNetworking.registerGlobalReceiver(ToggleAckPayload.ID, (payload, context) -> {
			class_3222 player = context.player();
			MinecraftServer server = context.server();
			// Both the commit and the expiry in the tick handler run on the server thread, so an
			// ACK cannot interleave with expiry.
			server.execute(() -> {
				UUID uuid = player.method_5667();
				PendingToggle pending = PENDING.get(uuid);
				if (pending == null) {
					return;
				}
				// A late ACK for an expired request carries an old id. Ignoring it stops it from
				// committing a newer pending value.
				if (pending.requestId != payload.requestId()) {
					return;
				}
				VelnoLiaState state = VelnoLiaState.get(pending.world);
				state.setProtectionEnabled(uuid, pending.newProtectionEnabled);
				if (DEBUG) LOGGER.info("[VelnoLia] ACK applied: player={} enabled={}", uuid, pending.newProtectionEnabled);
				// The shift latch is left set, so the same held click cannot start another toggle
				// once this one commits.
				PENDING.remove(uuid);
			});
		});

		// Reset shift latch and timeout pendings
		ServerTickEvents.END_SERVER_TICK.register(server -> {
			// For example, an entry created at tick 500 is dropped at the end of tick 520, because
			// 520 - 500 >= 20.
			int now = server.method_3780();
			// reset latches when not sneaking
			for (class_3222 p : server.method_3760().method_14571()) {
				// A latch lasts until a tick ends with method_5715() false, so one continuous hold
				// yields at most one toggle request.
				if (!p.method_5715()) {
					SHIFT_LATCHED.remove(p.method_5667());
				}
			}
			// expire pendings without ACK
			PENDING.entrySet().removeIf(e -> {
				PendingToggle pt = e.getValue();
				if (now - pt.createdAtTick >= PENDING_TIMEOUT_TICKS) {
					if (DEBUG) LOGGER.warn("[VelnoLia] ACK timeout: player={} requestId={}", e.getKey(), pt.requestId);
					// Clearing the latch on timeout lets the player retry without releasing first.
					SHIFT_LATCHED.remove(e.getKey());
					return true;
				}
				return false;
			});
		});
		
		// --- Intercept left-click / attack on protected flowers ---
		AttackBlockCallback.EVENT.register((player, world, hand, pos, direction) -> {
			// Client side: do nothing (allow normal animation)
			if (world.method_8608()) return class_1269.field_5811;

			if (player instanceof class_3222 serverPlayer) {
				if (!(world instanceof class_3218 serverWorld)) return class_1269.field_5811;
				if (!isEligiblePlant(world, pos)) return class_1269.field_5811;

				VelnoLiaState state = VelnoLiaState.get(serverWorld);
				boolean enabled = state.isProtectionEnabled(serverPlayer.method_5667());
				if (!enabled) return class_1269.field_5811;

				// Allow shift-left-click to bypass (still breakable with shift)
				if (serverPlayer.method_5715()) return class_1269.field_5811;

				// Reached only when the target is an eligible plant, this player has protection on
				// and method_5715() is false.
				return class_1269.field_5814;
			}
			return class_1269.field_5811;
		});

		// Cancel non-sneak breaking of protected plants at the server
		PlayerBlockBreakEvents.BEFORE.register((world, player, pos, state, blockEntity) -> {
			// Client side: never gate here
			if (world.method_8608()) return true;

			if (player instanceof class_3222 serverPlayer) {
				if (!(world instanceof class_3218 serverWorld)) return true;
				if (!isEligiblePlant(world, pos)) return true;

				VelnoLiaState protectionState = VelnoLiaState.get(serverWorld);
				boolean enabled = protectionState.isProtectionEnabled(serverPlayer.method_5667());
				if (!enabled) return true;

				// Allow shift-break to pass; just let it happen (no message)
				if (serverPlayer.method_5715()) return true;

				// Not sneaking, protected -> cancel break silently
				return false;
			}
			return true;
		});

		// Cancel block item use when targeting a protected plant
		UseItemCallback.EVENT.register((player, world, hand) -> {
			// Client side: do nothing
			if (world.method_8608()) return class_1269.field_5811;

			// Only main hand
			if (hand != class_1268.field_5808) return class_1269.field_5811;

			if (player instanceof class_3222 serverPlayer) {
				if (!(world instanceof class_3218 serverWorld)) return class_1269.field_5811;

				// Only items that are class_1747 instances are gated here; any other held item
				// passes.
				class_1799 held = serverPlayer.method_5998(hand);
				if (!(held.method_7909() instanceof class_1747)) return class_1269.field_5811;

				VelnoLiaState state = VelnoLiaState.get(serverWorld);
				boolean enabled = state.isProtectionEnabled(serverPlayer.method_5667());
				if (!enabled) return class_1269.field_5811;

				// If not targeting a protected plant, do nothing
				class_239 hit = serverPlayer.method_5745(5.0, 0f, false);
				if (hit.method_17783() != class_239.class_240.field_1332) return class_1269.field_5811;

				class_3965 blockHit = (class_3965) hit;
				class_2338 target = blockHit.method_17777();
				boolean eligible = isEligiblePlant(world, target);
				if (DEBUG) {
					LOGGER.info("[VelnoLia] UseItem place-check: enabled={} sneaking={} heldItem={} target={} eligible={}",
						enabled, serverPlayer.method_5715(),
						held.method_7909(),
						world.method_8320(target).method_26204().method_63499(),
						eligible);
				}
				if (eligible) {
					// Protected eligible plant targeted: cancel
					return class_1269.field_5814;
				}
			}
			return class_1269.field_5811;
		});

		// --- Intercept right-click on protected flowers ---
		UseBlockCallback.EVENT.register((player, world, hand, hitResult) -> {
			// Client: do nothing
			if (world.method_8608()) return class_1269.field_5811;

			// The same click is not processed a second time for any hand other than field_5808.
			if (hand != class_1268.field_5808) return class_1269.field_5811;

			if (player instanceof class_3222 serverPlayer) {
				if (!(world instanceof class_3218 serverWorld)) return class_1269.field_5811;

				if (!(hitResult instanceof class_3965 blockHit)) return class_1269.field_5811;
				UUID uuid = serverPlayer.method_5667();
				class_2338 pos = blockHit.method_17777();

				// If target isn't an eligible plant, ignore entirely (let normal interactions happen)
				boolean eligiblePlantTarget = isEligiblePlant(world, pos);
				if (!eligiblePlantTarget) return class_1269.field_5811;

				VelnoLiaState state = VelnoLiaState.get(serverWorld);
				boolean protectionEnabled = state.isProtectionEnabled(uuid);

				// If not sneaking: consume the interaction when protected; otherwise pass through silently
				if (!serverPlayer.method_5715()) {
					if (protectionEnabled) {
						return class_1269.field_5812;
					}
					return class_1269.field_5811;
				}

				// Sneaking: require empty main hand
				if (!serverPlayer.method_5998(hand).method_7960()) return class_1269.field_5811;

				// Prevent repeat processing while holding shift
				if (SHIFT_LATCHED.contains(uuid)) return class_1269.field_5811;
				// The latch is set before the pending check, so a click made while a request is in
				// flight still latches and needs a release before the next toggle.
				SHIFT_LATCHED.add(uuid);

				// Only one pending at a time
				if (PENDING.containsKey(uuid)) return class_1269.field_5811;

				// Desired value = flipped current
				boolean newValue = !protectionEnabled;
				// Create request
				long requestId = makeRequestId(serverPlayer.method_5682(), uuid);
				int nowTick = serverPlayer.method_5682().method_3780();
				PENDING.put(uuid, new PendingToggle(requestId, newValue, serverWorld, nowTick));

				if (DEBUG) LOGGER.info("[VelnoLia] Toggle requested: player={} enabled->{} (was {}) requestId={}", uuid, newValue, protectionEnabled, requestId);
				ServerPlayNetworking.send(serverPlayer, new ToggleRequestPayload(requestId, newValue));

				return class_1269.field_5811;
			}
			return class_1269.field_5811;
		});
	}

	/**
	 * Equality with the pending id is all the ACK check needs. nanoTime is mixed with the tick,
	 * shifted into the high 32 bits, and with a fold of the UUID. For example, tick 100
	 * contributes 100L << 32 = 429496729600.
	 */
	private static long makeRequestId(MinecraftServer server, UUID uuid) {
		long nanoTime = System.nanoTime();
		long serverTick = server.method_3780();
		long uuidBits = uuid.getMostSignificantBits() ^ uuid.getLeastSignificantBits();
		return nanoTime ^ (serverTick << 32) ^ uuidBits;
	}

	/**
	 * Eligible plants: plant blocks, excluding saplings
	 */
	private static boolean isEligiblePlant(class_1937 world, class_2338 pos) {
		class_2248 block = world.method_8320(pos).method_26204();
		// Checked first, so a block that matches both types is excluded.
		if (block instanceof class_2473) return false; // exclude saplings

		if (block instanceof class_2261) return true;
		return false;
	}
}
