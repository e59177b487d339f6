package me.PM2.customcrates.crates.options.actions.title;

import org.bukkit.ChatColor;
import org.bukkit.entity.Player;

/**
 * Contract for a title and subtitle, each with its own colour, plus fade-in, stay and fade-out
 * timings. A title can be shown to one player, broadcast or cleared, and its parts or timings can
 * be sent separately. Timings can be switched between ticks and seconds, and hasTimingsInTicks
 * reports which unit applies.
 */
public interface Title {

    String getTitle();

    void setTitle(String title);

    String getSubtitle();

    void setSubtitle(String subtitle);

    void setTimingsToTicks();

    void setTimingsToSeconds();

    void showTo(Player player);

    void sendTimings(Player player);

    void sendTitle(Player player);

    void sendSubtitle(Player player);

    void broadcast();

    void clearFor(Player player);

    ChatColor getTitleColor();

    void setTitleColor(ChatColor titleColor);

    ChatColor getSubtitleColor();

    void setSubtitleColor(ChatColor subtitleColor);

    int getFadeIn();

    void setFadeIn(int fadeInTime);

    int getStay();

    void setStay(int stayTime);

    int getFadeOut();

    void setFadeOut(int fadeOutTime);

    boolean hasTimingsInTicks();
}
