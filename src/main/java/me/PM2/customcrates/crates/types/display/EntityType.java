package me.PM2.customcrates.crates.types.display;

// The mobs a crate can be shown as, with their height, by which the crate's hologram is lifted
public enum EntityType {
    PLAYER(1.8), BLAZE(1.8), CHICKEN(0.7), COW(1.4), CREEPER(1.7), ENDERMAN(2.9), IRON_GOLEM(2.7), PIG(0.9),
    SHEEP(1.3), SKELETON(1.99), SNOWMAN(1.9), SPIDER(0.9), VILLAGER(1.95), WITCH(1.95), WOLF(0.85), ZOMBIE(1.95);

    private final double height;

    EntityType(double height) {
        this.height = height;
    }

    public double getHeight() {
        return height;
    }

    public org.bukkit.entity.EntityType getBukkitType() {
        return org.bukkit.entity.EntityType.valueOf(name());
    }
}
