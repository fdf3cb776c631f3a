/*
 * Defines the acknowledgement message of the toggle exchange. It is a record carrying one long
 * requestId, registered under the identifier velnolia:toggle_ack. Its codec writes that long and
 * rebuilds the record from it.
 */
package com.velnolia.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ToggleAckPayload(long requestId) implements class_8710 {
	public static final class_8710.class_9154<ToggleAckPayload> ID = new class_8710.class_9154<>(
			class_2960.method_60655("velnolia", "toggle_ack")
	);

	public static final class_9139<class_9129, ToggleAckPayload> CODEC = class_9139.method_56434(
			class_9135.field_54505,
			ToggleAckPayload::requestId,
			ToggleAckPayload::new
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
