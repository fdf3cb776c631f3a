// Stand-in for Fabric API's UseBlockCallback.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.*;

public interface UseBlockCallback {
	Event<UseBlockCallback> EVENT = new Event<>(listeners -> (player, world, hand, hitResult) ->
			Event.firstNonPass(listeners, listener -> listener.interact(player, world, hand, hitResult)));

	class_1269 interact(PlayerEntity player, class_1937 world, class_1268 hand, class_239 hitResult);
}
