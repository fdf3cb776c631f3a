// Stand-in for Fabric API's PayloadTypeRegistry, one per direction.
package net.fabricmc.fabric.api.networking.v1;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Consumer;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9139;
import net.minecraft.server.MinecraftServer;

public final class PayloadTypeRegistry {
	private static final PayloadTypeRegistry S2C = new PayloadTypeRegistry(), C2S = new PayloadTypeRegistry();
	private final Map<class_8710.class_9154<?>, class_9139<? super class_9129, ?>> codecs = new HashMap<>();
	public final Map<class_8710.class_9154<?>, Consumer<class_8710>> receivers = new HashMap<>();

	public static PayloadTypeRegistry playS2C() {
		return S2C;
	}

	public static PayloadTypeRegistry playC2S() {
		return C2S;
	}

	public <T extends class_8710> void register(class_8710.class_9154<T> id, class_9139<? super class_9129, T> codec) {
		// A repeated id overwrites; Fabric throws.
		codecs.put(id, codec);
	}

	/**
	 * Fabric's registry has no send; here decoding and receiving wait until the server runs the
	 * delivered task.
	 */
	@SuppressWarnings("unchecked")
	public void send(MinecraftServer server, class_8710 payload) {
		class_9139<class_9129, class_8710> codec = (class_9139<class_9129, class_8710>) codecs.get(payload.method_56479());
		if (codec == null) throw new IllegalArgumentException(payload.method_56479().id() + " is not registered for this direction");
		class_9129 buf = new class_9129();
		codec.encoder().accept(buf, payload);
		buf.bytes.flip();
		server.deliver(() -> {
			class_8710 received = codec.decoder().apply(buf);
			receivers.getOrDefault(received.method_56479(), ignored -> {}).accept(received);
		});
	}
}
