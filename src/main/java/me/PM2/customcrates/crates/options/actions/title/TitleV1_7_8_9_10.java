package me.PM2.customcrates.crates.options.actions.title;

import me.PM2.customcrates.utils.ChatUtils;
import me.PM2.customcrates.utils.ReflectionUtilities;

import net.md_5.bungee.api.chat.TextComponent;
import net.md_5.bungee.chat.ComponentSerializer;

import org.bukkit.Bukkit;
import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

// Titles through the server's title packet, for servers up to 1.10. The timings are in seconds unless setTimingsToTicks() set them to ticks.
public class TitleV1_7_8_9_10 implements Title {
    private String title;
    private String subtitle;
    private ChatColor titleColor = ChatColor.WHITE;
    private ChatColor subtitleColor = ChatColor.WHITE;
    private int fadeIn;
    private int stay;
    private int fadeOut;
    private boolean ticks;

    public TitleV1_7_8_9_10(String title, String subtitle, int fadeIn, int stay, int fadeOut) {
        this.title = title;
        this.subtitle = subtitle;
        this.fadeIn = fadeIn;
        this.stay = stay;
        this.fadeOut = fadeOut;
    }

    // Sends one title packet: its action (TITLE, SUBTITLE, TIMES, CLEAR or RESET) and its text, if any
    @SuppressWarnings({"unchecked", "rawtypes"})
    private void sendPacket(Player player, String action, String text) {
        try {
            Class<?> packetClass = ReflectionUtilities.findVersionedNmsClass("PacketPlayOutTitle");
            Class actionClass = ReflectionUtilities.findVersionedNmsClass("PacketPlayOutTitle$EnumTitleAction");
            Class<?> componentClass = ReflectionUtilities.findVersionedNmsClass("IChatBaseComponent");
            Object component = null;
            if (text != null) {
                String json = ComponentSerializer.toString(TextComponent.fromLegacyText(ChatUtils.colorize(text)));
                component = ReflectionUtilities.findVersionedNmsClass("IChatBaseComponent$ChatSerializer").getMethod("a", String.class).invoke(null, json);
            }
            int unit = ticks ? 1 : 20;
            Object packet = packetClass.getConstructor(actionClass, componentClass, int.class, int.class, int.class)
                    .newInstance(Enum.valueOf(actionClass, action), component, fadeIn * unit, stay * unit, fadeOut * unit);
            ReflectionUtilities.getPlayerConnectionMethod(player).invoke(ReflectionUtilities.getPlayerHandle(player), packet);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getTitle() {
        return title;
    }

    @Override
    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String getSubtitle() {
        return subtitle;
    }

    @Override
    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    // The timings are in ticks
    @Override
    public void setTimingsToTicks() {
        ticks = true;
    }

    // The timings are in seconds
    @Override
    public void setTimingsToSeconds() {
        ticks = false;
    }

    // Sends the timings, the subtitle and the title
    @Override
    public void showTo(Player player) {
        sendTimings(player);
        if (!subtitle.isEmpty()) sendSubtitle(player);
        sendTitle(player);
    }

    // Sends the timings, when all are set
    @Override
    public void sendTimings(Player player) {
        if (fadeIn != -1 && stay != -1 && fadeOut != -1) sendPacket(player, "TIMES", null);
    }

    // Sends the title alone
    @Override
    public void sendTitle(Player player) {
        sendPacket(player, "TITLE", titleColor + title);
    }

    // Sends the subtitle alone
    @Override
    public void sendSubtitle(Player player) {
        sendPacket(player, "SUBTITLE", subtitleColor + subtitle);
    }

    // Shows the title to every player online
    @Override
    public void broadcast() {
        for (Player player : Bukkit.getOnlinePlayers()) showTo(player);
    }

    // Takes the title off the player's screen
    @Override
    public void clearFor(Player player) {
        sendPacket(player, "CLEAR", null);
    }

    @Override
    public ChatColor getTitleColor() {
        return titleColor;
    }

    @Override
    public void setTitleColor(ChatColor titleColor) {
        this.titleColor = titleColor;
    }

    @Override
    public ChatColor getSubtitleColor() {
        return subtitleColor;
    }

    @Override
    public void setSubtitleColor(ChatColor subtitleColor) {
        this.subtitleColor = subtitleColor;
    }

    @Override
    public int getFadeIn() {
        return fadeIn;
    }

    @Override
    public void setFadeIn(int fadeIn) {
        this.fadeIn = fadeIn;
    }

    @Override
    public int getStay() {
        return stay;
    }

    @Override
    public void setStay(int stay) {
        this.stay = stay;
    }

    @Override
    public int getFadeOut() {
        return fadeOut;
    }

    @Override
    public void setFadeOut(int fadeOut) {
        this.fadeOut = fadeOut;
    }

    // Whether the timings are in ticks
    @Override
    public boolean hasTimingsInTicks() {
        return ticks;
    }
}
