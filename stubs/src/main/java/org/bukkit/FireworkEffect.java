// Stand-in of the Bukkit API (org.bukkit.FireworkEffect), written for this project.
package org.bukkit;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public final class FireworkEffect {
    public enum Type {
        BALL, BALL_LARGE, STAR, BURST, CREEPER
    }

    private final Type type;
    private final boolean flicker;
    private final boolean trail;
    private final List<Color> colors;
    private final List<Color> fadeColors;

    private FireworkEffect(Type type, boolean flicker, boolean trail, List<Color> colors, List<Color> fadeColors) {
        this.type = type;
        this.flicker = flicker;
        this.trail = trail;
        this.colors = colors;
        this.fadeColors = fadeColors;
    }

    public static Builder builder() {
        return new Builder();
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof FireworkEffect)) return false;
        FireworkEffect effect = (FireworkEffect) other;
        return type == effect.type && flicker == effect.flicker && trail == effect.trail && colors.equals(effect.colors)
                && fadeColors.equals(effect.fadeColors);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, flicker, trail, colors, fadeColors);
    }

    public static final class Builder {
        private Type type = Type.BALL;
        private boolean flicker;
        private boolean trail;
        private final List<Color> colors = new ArrayList<>();
        private final List<Color> fadeColors = new ArrayList<>();

        Builder() {
        }

        public Builder with(Type type) {
            if (type == null) throw new IllegalArgumentException("firework type cannot be null");
            this.type = type;
            return this;
        }

        public Builder flicker(boolean flicker) {
            this.flicker = flicker;
            return this;
        }

        public Builder trail(boolean trail) {
            this.trail = trail;
            return this;
        }

        public Builder withColor(Color color) {
            colors.add(color);
            return this;
        }

        public Builder withFade(Color color) {
            fadeColors.add(color);
            return this;
        }

        /** The effect; a firework effect needs at least one colour. */
        public FireworkEffect build() {
            if (colors.isEmpty()) throw new IllegalStateException("a firework effect needs at least one colour");
            return new FireworkEffect(type, flicker, trail, new ArrayList<>(colors), new ArrayList<>(fadeColors));
        }
    }
}
