// Stand-in for Minecraft's MutableText.
package net.minecraft;

public final class class_5250 implements class_2561 {
	private final String text;
	private class_124 color;

	class_5250(String text) {
		this.text = text;
	}

	public class_5250 method_27692(class_124 formatting) {
		color = formatting;
		return this;
	}

	@Override
	public String toString() {
		// Minecraft's toString instead shows the text's internal structure.
		return color == null ? text : text + " (" + color + ")";
	}
}
