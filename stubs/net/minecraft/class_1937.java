// Stand-in for Minecraft's World: blocks by position, air where none is set.
package net.minecraft;

import java.util.HashMap;
import java.util.Map;

public abstract class class_1937 {
	private final Map<class_2338, class_2248> blocks = new HashMap<>();

	public boolean method_8608() {
		return !(this instanceof class_3218);
	}

	public class_2248 method_8320(class_2338 pos) {
		return blocks.getOrDefault(pos, class_2248.AIR);
	}

	public void setBlock(class_2338 pos, class_2248 block) {
		blocks.put(pos, block);
	}
}
