// Stand-in for Minecraft's SaplingBlock.
package net.minecraft;

public class class_2473 extends class_2261 {
	public class_2473(String name) {
		super(name, false);
	}
}
