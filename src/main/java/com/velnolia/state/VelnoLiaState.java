/*
 * Stores a per-world map from player UUID to a protection flag, loaded and saved by converting to
 * and from a plain UUID-to-boolean map. Callers obtain it via get, then read with
 * isProtectionEnabled or write with setProtectionEnabled.
 */
package com.velnolia.state;

import com.mojang.serialization.Codec;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.class_10741;
import net.minecraft.class_18;
import net.minecraft.class_3218;
import net.minecraft.class_4284;
import net.minecraft.class_4844;

public final class VelnoLiaState extends class_18 {
	private static final String KEY = "velnolia_state";
	private static final Codec<Map<UUID, Boolean>> MAP_CODEC = Codec.unboundedMap(class_4844.field_40825, Codec.BOOL);
	public static final Codec<VelnoLiaState> CODEC = MAP_CODEC.xmap(VelnoLiaState::new, VelnoLiaState::asCodecMap);
	public static final class_10741<VelnoLiaState> TYPE = new class_10741<>(
			KEY,
			VelnoLiaState::new,
			CODEC,
			class_4284.field_19212
	);

	private final Map<UUID, Boolean> protectionEnabledByPlayer = new HashMap<>();

	public VelnoLiaState() {
	}

	/**
	 * Used by the codec on load; a null or empty map leaves the state empty, so every player reads
	 * as enabled.
	 */
	private VelnoLiaState(Map<UUID, Boolean> map) {
		if (map != null && !map.isEmpty()) {
			this.protectionEnabledByPlayer.putAll(map);
		}
	}

	public static VelnoLiaState get(class_3218 world) {
		return world.method_17983().method_17924(TYPE);
	}

	public boolean isProtectionEnabled(UUID playerUuid) {
		// Players with no entry default to enabled; an unset UUID returns true.
		return this.protectionEnabledByPlayer.getOrDefault(playerUuid, Boolean.TRUE);
	}

	public void setProtectionEnabled(UUID playerUuid, boolean enabled) {
		this.protectionEnabledByPlayer.put(playerUuid, enabled);
		this.method_80();
	}

	private Map<UUID, Boolean> asCodecMap() {
		// Returns a copy, so the encoded map is detached from later changes.
		return new HashMap<>(this.protectionEnabledByPlayer);
	}
}
