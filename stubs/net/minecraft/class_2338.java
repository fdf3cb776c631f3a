// Stand-in for Minecraft's BlockPos.
package net.minecraft;

public record class_2338(int x, int y, int z) {
	public class_2338 up() {
		return new class_2338(x, y + 1, z);
	}

	public String method_23854() {
		return x + ", " + y + ", " + z;
	}
}
