/*
 * Handles the server's toggle request: shows the new protection setting to the player as a
 * message, then acknowledges it with the same request id, which the server matches against its
 * pending toggle before committing it.
 */
package com.velnolia;

import com.velnolia.net.ToggleAckPayload;
import com.velnolia.net.ToggleRequestPayload;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.fabric.api.client.networking.v1.ClientPlayNetworking;
import net.minecraft.class_124;
import net.minecraft.class_2561;
import net.minecraft.class_310;
import net.minecraft.class_5250;

public final class VelnoLiaClient implements ClientModInitializer {
	@Override
	public void onInitializeClient() {
		ClientPlayNetworking.registerGlobalReceiver(ToggleRequestPayload.ID, (payload, context) -> {
			context.client().execute(() -> {
				class_5250 msg = payload.newProtectionEnabled()
						? class_2561.method_43470("Flower Protection Enabled").method_27692(class_124.field_1060)
						: class_2561.method_43470("Flower Protection Disabled").method_27692(class_124.field_1061);

				class_310 mc = class_310.method_1551();
				// The ACK below is sent even when this message can't be shown, so the server's
				// pending toggle still commits.
				if (mc != null && mc.field_1705 != null) {
					mc.field_1705.method_1758(msg, false);
				}

				// ACK back to server with the same requestId
				ClientPlayNetworking.send(new ToggleAckPayload(payload.requestId()));
			});
		});
	}
}
