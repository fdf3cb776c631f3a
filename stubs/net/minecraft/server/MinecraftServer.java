// Stand-in for Minecraft's server (not rebuilt).
package net.minecraft.server;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import net.fabricmc.fabric.api.event.lifecycle.v1.ServerTickEvents;
import net.minecraft.class_3218;
import net.minecraft.class_3222;

/**
 * Delivered packets run at once when lag is zero, otherwise on the tick lag ticks later, before
 * the end-of-tick event.
 */
public class MinecraftServer {
	public final class_3218 world;
	public final List<class_3222> players = new ArrayList<>();
	public int lag;
	private int ticks;
	private final Map<Integer, List<Runnable>> packetsByArrival = new HashMap<>();

	public MinecraftServer(Path worldFolder) {
		world = new class_3218(worldFolder);
	}

	public int method_3780() {
		return ticks;
	}

	public PlayerManager method_3760() {
		return new PlayerManager();
	}

	public void execute(Runnable task) {
		task.run();
	}

	public void deliver(Runnable packet) {
		if (lag == 0) {
			packet.run();
		} else {
			packetsByArrival.computeIfAbsent(ticks + lag, t -> new ArrayList<>()).add(packet);
		}
	}

	public void tick() {
		ticks++;
		List<Runnable> arriving = packetsByArrival.remove(ticks);
		if (arriving != null) arriving.forEach(Runnable::run);
		ServerTickEvents.END_SERVER_TICK.invoker().onEndTick(this);
	}

	public final class PlayerManager {
		public List<class_3222> method_14571() {
			return players;
		}
	}
}
