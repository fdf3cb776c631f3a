// Stand-in for Minecraft's PlayerEntity.
package net.minecraft;

public abstract class PlayerEntity {
}
