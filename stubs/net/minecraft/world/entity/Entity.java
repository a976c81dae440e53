// Stand-in for Minecraft's Entity: a position.
package net.minecraft.world.entity;

public class Entity {
    private final double x, y, z;

    public Entity(double x, double y, double z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }

    public double distanceToSqr(Entity entity) {
        double dx = x - entity.x;
        double dy = y - entity.y;
        double dz = z - entity.z;
        return dx * dx + dy * dy + dz * dz;
    }
}
