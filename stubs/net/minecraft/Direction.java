// Stand-in for Minecraft's Direction: the stand-in player hits a block's top face.
package net.minecraft;

public enum Direction {
	UP
}
