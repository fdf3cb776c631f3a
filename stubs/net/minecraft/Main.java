// Stand-in game (not Minecraft): one player, "Player", playing from standard input.
package net.minecraft;

import static java.lang.Integer.parseInt;

import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.Scanner;
import net.fabricmc.fabric.api.event.player.AttackBlockCallback;
import net.fabricmc.fabric.api.event.player.PlayerBlockBreakEvents;
import net.fabricmc.fabric.api.event.player.UseBlockCallback;
import net.fabricmc.fabric.api.event.player.UseItemCallback;
import net.minecraft.server.MinecraftServer;

public final class Main {
	private static final Map<String, class_2248> BLOCKS = Map.of("air", class_2248.AIR,
			"stone", new class_2248("stone", false),
			"poppy", new class_2261("poppy", false),
			"short_grass", new class_2261("short_grass", true),
			"oak_sapling", new class_2473("oak_sapling"));

	public static void main(String[] args) throws IOException {
		MinecraftServer server = new MinecraftServer(Path.of(args.length > 0 ? args[0] : "run"));
		class_3218 world = server.world;
		class_3222 player = new class_3222("Player", server);
		server.players.add(player);
		new class_310(player);
		Scanner in = new Scanner(System.in);
		for (String line; in.hasNextLine() && !(line = in.nextLine()).equals("stop"); ) {
			String[] words = line.trim().split("\\s+");
			class_2338 pos = words.length > 3 ? new class_2338(parseInt(words[1]), parseInt(words[2]), parseInt(words[3])) : null;
			player.lookingAt = pos;
			switch (words[0]) {
				case "set" -> world.setBlock(pos, BLOCKS.get(words[4]));
				case "hold" -> player.mainHand = words[1].equals("empty") ? class_1799.EMPTY
						: new class_1799(words[1].equals("stick") ? new Item("stick") : new class_1747(BLOCKS.get(words[1])));
				case "sneak" -> player.sneaking = words[1].equals("on");
				case "attack" -> {
					// A block breaks at once when the attack callback passes and every
					// before-break listener agrees; there is no mining time as in Minecraft.
					boolean broken = AttackBlockCallback.EVENT.invoker().interact(player, world, class_1268.field_5808, pos, Direction.UP) == class_1269.field_5811
							&& PlayerBlockBreakEvents.BEFORE.invoker().beforeBlockBreak(world, player, pos, world.method_8320(pos), null);
					if (broken) world.setBlock(pos, class_2248.AIR);
					System.out.println((broken ? "broken, " : "refused, ") + world.method_8320(pos));
				}
				case "use" -> {
					class_1269 result = class_1269.field_5811;
					for (class_1268 hand : class_1268.values()) {
						result = UseBlockCallback.EVENT.invoker().interact(player, world, hand, new class_3965(pos));
						if (result == class_1269.field_5811 && player.method_5998(hand).method_7909() instanceof class_1747 item) {
							// A held block goes into the aimed space if that is replaceable, else
							// on top of it, since only the top face is ever hit.
							result = item.method_7712(new class_1750(world, player, world.method_8320(pos).replaceable ? pos : pos.up()));
						}
						if (result != class_1269.field_5811) break;
					}
					System.out.println(result + ", " + world.method_8320(pos));
				}
				case "useitem" -> System.out.println(UseItemCallback.EVENT.invoker().interact(player, world, class_1268.field_5808));
				case "tick" -> {
					for (int i = words.length > 1 ? parseInt(words[1]) : 1; i > 0; i--) server.tick();
				}
				case "lag" -> server.lag = parseInt(words[1]);
				default -> System.out.println("unknown command: " + line);
			}
		}
		world.method_17983().save();
	}
}
