/*
 * Runs scripted sessions of the game through the launcher and checks their output. play feeds
 * commands on standard input and returns stdout and stderr together; printed keeps the game's
 * lines and logged counts lines holding a message. Sessions in one test share the temporary world
 * folder, so a later session reads what an earlier one saved.
 */
package com.velnolia;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.nio.file.Path;
import java.util.List;
import net.fabricmc.loader.Launcher;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class VelnoLiaTest {
	@TempDir
	Path world;

	/** What a session printed and logged. Its first tick releases a latch left by an earlier session. */
	private String play(String... commands) throws Exception {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		PrintStream out = System.out, err = System.err, capture = new PrintStream(output, true);
		System.setIn(new ByteArrayInputStream(("tick\n" + String.join("\n", commands)).getBytes()));
		System.setOut(capture);
		System.setErr(capture);
		try {
			// Mixin and the mod are set up only on the first call in the JVM; later calls just
			// start the game, so mod state carries over between tests.
			Launcher.main(new String[] {world.toString()});
		} finally {
			System.setOut(out);
			System.setErr(err);
		}
		return output.toString();
	}

	private static List<String> printed(String output) {
		// Lines with the logger's " velnolia - " marker are dropped as log output.
		return output.lines().filter(line -> !line.contains(" velnolia - ")).toList();
	}

	private static long logged(String output, String message) {
		return output.lines().filter(line -> line.contains(message)).count();
	}

	@Test
	void protectedByDefaultBreakingNeedsSneakAndSaplingsAreFree() throws Exception {
		assertEquals(List.of("refused, poppy", "broken, air", "broken, air"), printed(play("set 0 64 0 poppy",
				"attack 0 64 0", "set 1 64 0 oak_sapling", "attack 1 64 0", "sneak on", "attack 0 64 0")));
	}

	@Test
	void rightClickIsConsumedWhileProtected() throws Exception {
		assertEquals(List.of("SUCCESS, poppy"), printed(play("set 0 64 0 poppy", "use 0 64 0")));
	}

	@Test
	void toggleShowsOverlayCommitsOnAckAndLatchesUntilSneakEnds() throws Exception {
		// The second sneaking use does not toggle again; once sneaking ends and a tick passes, the
		// poppy is unprotected, and a later sneaking use re-enables protection.
		assertEquals(List.of("overlay: Flower Protection Disabled (red)", "PASS, poppy", "PASS, poppy", "PASS, poppy",
				"broken, air", "overlay: Flower Protection Enabled (green)", "PASS, poppy"), printed(play("set 0 64 0 poppy",
				"sneak on", "use 0 64 0", "use 0 64 0", "sneak off", "tick", "use 0 64 0", "attack 0 64 0",
				"set 0 64 0 poppy", "sneak on", "use 0 64 0", "sneak off", "tick")));
	}

	@Test
	void blockItemUseOnProtectedPlantIsRefused() throws Exception {
		assertEquals(List.of("FAIL", "PASS", "PASS"), printed(play("set 0 64 0 short_grass", "hold stone",
				"useitem 0 64 0", "hold stick", "useitem 0 64 0", "hold stone", "useitem 5 64 5")));
	}

	@Test
	void placementOverProtectedPlantIsCancelledByTheMixin() throws Exception {
		// A sneaking use while holding stone is refused without toggling; with an empty hand it
		// toggles, and then the stone replaces the grass.
		assertEquals(List.of("FAIL, short_grass", "overlay: Flower Protection Disabled (red)", "PASS, short_grass",
				"SUCCESS, stone"), printed(play("set 0 64 0 short_grass", "hold stone", "sneak on", "use 0 64 0",
				"hold empty", "use 0 64 0", "hold stone", "use 0 64 0", "sneak off", "tick")));
	}

	@Test
	void settingIsReadBackAfterARestart() throws Exception {
		// Protection disabled in the first session is saved on stop and read back by the second.
		play("set 0 64 0 poppy", "sneak on", "use 0 64 0", "stop");
		assertEquals(List.of("broken, air"), printed(play("set 0 64 0 poppy", "attack 0 64 0")));
	}

	/** With 15 ticks each way, every ACK comes after its request expired; the first meets the second request. */
	@Test
	void onePendingToggleExpiresAfter20TicksAndLateAcksCommitNothing() throws Exception {
		String output = play("lag 15", "set 0 64 0 poppy", "sneak on", "use 0 64 0", "sneak off", "tick", "sneak on",
				"use 0 64 0", "tick 19", "use 0 64 0", "sneak off", "tick 30", "attack 0 64 0");
		// No ACK is applied, so protection stays on and the final attack is refused.
		assertEquals(List.of(2L, 2L, 0L), List.of(logged(output, "Toggle requested"), logged(output, "ACK timeout"),
				logged(output, "ACK applied")));
		assertEquals(List.of("PASS, poppy", "PASS, poppy", "overlay: Flower Protection Disabled (red)", "PASS, poppy",
				"overlay: Flower Protection Disabled (red)", "refused, poppy"), printed(output));
	}
}
