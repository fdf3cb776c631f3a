// Stand-in for Minecraft's client (not rebuilt), with its HUD.
package net.minecraft;

public final class class_310 {
	private static class_310 instance;
	public final Hud field_1705 = new Hud();
	public final class_3222 player;

	public class_310(class_3222 player) {
		this.player = player;
		instance = this;
	}

	public static class_310 method_1551() {
		return instance;
	}

	public void execute(Runnable task) {
		// Runs at once; Minecraft queues calls from other threads.
		task.run();
	}

	public static final class Hud {
		public void method_1758(class_2561 message, boolean tinted) {
			System.out.println("overlay: " + message);
		}
	}
}
