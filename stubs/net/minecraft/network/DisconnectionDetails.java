// Stand-in for Minecraft's DisconnectionDetails.
package net.minecraft.network;

public class DisconnectionDetails {}
