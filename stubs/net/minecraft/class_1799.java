// Stand-in for Minecraft's ItemStack.
package net.minecraft;

public record class_1799(Item method_7909) {
	public static final class_1799 EMPTY = new class_1799(null);

	public boolean method_7960() {
		// Empty only with no item; Minecraft also counts air or a zero count.
		return method_7909 == null;
	}
}
