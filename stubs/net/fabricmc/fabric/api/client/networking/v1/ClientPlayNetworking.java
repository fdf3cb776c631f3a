// Stand-in for Fabric API's ClientPlayNetworking.
package net.fabricmc.fabric.api.client.networking.v1;

import net.fabricmc.fabric.api.networking.v1.PayloadTypeRegistry;
import net.minecraft.class_310;
import net.minecraft.class_8710;

public final class ClientPlayNetworking {
	@SuppressWarnings("unchecked")
	public static <T extends class_8710> void registerGlobalReceiver(class_8710.class_9154<T> id, PlayPayloadHandler<T> handler) {
		// Registering an id again replaces its handler; Fabric keeps the first and returns false.
		PayloadTypeRegistry.playS2C().receivers.put(id, payload -> handler.receive((T) payload, new Context(class_310.method_1551())));
	}

	public static void send(class_8710 payload) {
		PayloadTypeRegistry.playC2S().send(class_310.method_1551().player.method_5682(), payload);
	}

	public interface PlayPayloadHandler<T extends class_8710> {
		void receive(T payload, Context context);
	}

	public record Context(class_310 client) {
	}
}
