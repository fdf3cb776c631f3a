// Stand-in for Minecraft's BlockItem.
package net.minecraft;

public class class_1747 extends Item {
	private final class_2248 block;

	public class_1747(class_2248 block) {
		super(block.method_63499());
		this.block = block;
	}

	public class_1269 method_7712(class_1750 context) {
		// Places unchecked; Minecraft first tests the spot.
		context.method_8045().setBlock(context.method_8037(), block);
		return class_1269.field_5812;
	}
}
