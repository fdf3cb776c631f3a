package com.velnolia.mixin;

import com.velnolia.state.VelnoLiaState;

import net.minecraft.class_1269;
import net.minecraft.class_1747;
import net.minecraft.class_1750;
import net.minecraft.class_1937;
import net.minecraft.class_2248;
import net.minecraft.class_2261;
import net.minecraft.class_2338;
import net.minecraft.class_2473;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.spongepowered.asm.mixin.Mixin;
import org.spongepowered.asm.mixin.injection.At;
import org.spongepowered.asm.mixin.injection.Inject;
import org.spongepowered.asm.mixin.injection.callback.CallbackInfoReturnable;

/**
 * Gates class_1747 placement at HEAD on the server side. The isEligiblePlant below must stay
 * identical to the one in VelnoLia so both paths agree on what is protected.
 */
@Mixin(class_1747.class)
public abstract class BlockItemPlacementProtectionMixin {
	private static final boolean DEBUG = true;
	private static final Logger LOGGER = LoggerFactory.getLogger("velnolia");

	@Inject(
		method = "place(Lnet/minecraft/item/ItemPlacementContext;)Lnet/minecraft/util/ActionResult;",
		at = @At("HEAD"),
		cancellable = true
	)
	private void velnoLia$blockProtectedPlantReplacement(
		class_1750 context,
		CallbackInfoReturnable<class_1269> cir
	) {
		class_1937 world = context.method_8045();

		// Let client-side pass through to let animation run
		if (world.method_8608()) return;

		// Server-side checks
		if (!(world instanceof class_3218 serverWorld)) return;
		if (!(context.method_8036() instanceof class_3222 serverPlayer)) return;

		// Check protection
		boolean enabled = VelnoLiaState.get(serverWorld)
				.isProtectionEnabled(serverPlayer.method_5667());

		if (!enabled) return;

		// Where are we placing it?
		class_2338 placePos = context.method_8037();
		// This checks the position taken from the context, not a ray test. method_5715() does not
		// exempt the player here; it is only logged.
		boolean eligible = isEligiblePlant(world, placePos);
		if (DEBUG) {
			LOGGER.info("[VelnoLia] BlockItem.place gate: enabled={} playerSneaking={} placePos={} blockAtPos={} eligible={}",
				enabled, serverPlayer.method_5715(),
				placePos.method_23854(),
				world.method_8320(placePos).method_26204().method_63499(),
				eligible);
		}
		if (eligible) { // Fully cancel placement
			// Setting a return value at HEAD skips the original method, so nothing is placed.
			cir.setReturnValue(class_1269.field_5814);
		}
	}

	private static boolean isEligiblePlant(class_1937 world, class_2338 pos) {
		class_2248 block = world.method_8320(pos).method_26204();
		if (block instanceof class_2473) return false;
		if (block instanceof class_2261) return true;
		return false;
	}

}
