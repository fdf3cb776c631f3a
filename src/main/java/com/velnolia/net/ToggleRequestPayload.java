/*
 * Defines the toggle request message, a record pairing a long requestId with the requested
 * protection flag, identified as velnolia:toggle_request.
 */
package com.velnolia.net;

import net.minecraft.class_2960;
import net.minecraft.class_8710;
import net.minecraft.class_9129;
import net.minecraft.class_9135;
import net.minecraft.class_9139;

public record ToggleRequestPayload(long requestId, boolean newProtectionEnabled) implements class_8710 {
	public static final class_8710.class_9154<ToggleRequestPayload> ID = new class_8710.class_9154<>(
			class_2960.method_60655("velnolia", "toggle_request")
	);

	/**
	 * Fields are encoded in declaration order, requestId then the boolean, and decoding reads them
	 * back in that order into the canonical constructor.
	 */
	public static final class_9139<class_9129, ToggleRequestPayload> CODEC = class_9139.method_56435(
			class_9135.field_54505,
			ToggleRequestPayload::requestId,
			class_9135.field_48547,
			ToggleRequestPayload::newProtectionEnabled,
			ToggleRequestPayload::new
	);

	@Override
	public class_8710.class_9154<? extends class_8710> method_56479() {
		return ID;
	}
}
