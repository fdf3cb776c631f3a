// Stand-in for Fabric API's UseItemCallback.
package net.fabricmc.fabric.api.event.player;

import net.fabricmc.fabric.api.event.Event;
import net.minecraft.*;

public interface UseItemCallback {
	Event<UseItemCallback> EVENT = new Event<>(listeners -> (player, world, hand) ->
			Event.firstNonPass(listeners, listener -> listener.interact(player, world, hand)));

	class_1269 interact(PlayerEntity player, class_1937 world, class_1268 hand);
}
