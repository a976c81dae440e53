// Stand-in for Minecraft's DamageSource: the death message after the player's name.
package net.minecraft.world.damagesource;

public record DamageSource(String deathMessage) {}
