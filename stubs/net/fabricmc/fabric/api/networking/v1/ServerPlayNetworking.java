// Stand-in for Fabric API's ServerPlayNetworking.
package net.fabricmc.fabric.api.networking.v1;

import net.minecraft.class_310;
import net.minecraft.class_3222;
import net.minecraft.class_8710;
import net.minecraft.server.MinecraftServer;

public final class ServerPlayNetworking {
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		// Context takes the client's player, where Fabric gives the sender.
		PayloadTypeRegistry.playC2S().receivers.put(id, payload -> handler.receive((T) payload, new Context(class_310.method_1551().player)));
	}

	public static void send(class_3222 player, class_8710 payload) {
		PayloadTypeRegistry.playS2C().send(player.method_5682(), payload);
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_3222 player) {
		public MinecraftServer server() {
			return player.method_5682();
		}
	}
}
