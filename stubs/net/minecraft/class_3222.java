// Stand-in for Minecraft's ServerPlayerEntity.
package net.minecraft;

import java.nio.charset.StandardCharsets;
import java.util.UUID;
import net.minecraft.server.MinecraftServer;

public class class_3222 extends PlayerEntity {
	private final UUID uuid;
	private final MinecraftServer server;
	public boolean sneaking;
	public class_1799 mainHand = class_1799.EMPTY;
	public class_2338 lookingAt;

	public class_3222(String name, MinecraftServer server) {
		this.uuid = UUID.nameUUIDFromBytes(name.getBytes(StandardCharsets.UTF_8));
		this.server = server;
	}

	public UUID method_5667() {
		return uuid;
	}

	public boolean method_5715() {
		return sneaking;
	}

	public class_1799 method_5998(class_1268 hand) {
		return hand == class_1268.field_5808 ? mainHand : class_1799.EMPTY;
	}

	public MinecraftServer method_5682() {
		return server;
	}

	/** A hit on the block it looks at when that is not air, else a miss. */
	public class_239 method_5745(double maxDistance, float tickDelta, boolean includeFluids) {
		// Distance, tick delta and fluids are ignored; the hit is lookingAt, not a raycast as in
		// Minecraft.
		if (server.world.method_8320(lookingAt) == class_2248.AIR) {
			return new class_239(class_239.class_240.MISS);
		}
		return new class_3965(lookingAt);
	}
}
