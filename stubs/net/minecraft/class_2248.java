// Stand-in for Minecraft's Block; a block is its own state here.
package net.minecraft;

public class class_2248 {
	public static final class_2248 AIR = new class_2248("air", true);

	private final String name;
	public final boolean replaceable;

	public class_2248(String name, boolean replaceable) {
		this.name = name;
		this.replaceable = replaceable;
	}

	public class_2248 method_26204() {
		return this;
	}

	public String method_63499() {
		return name;
	}

	@Override
	public String toString() {
		return name;
	}
}
