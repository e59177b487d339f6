package me.PM2.customcrates.crates.types.animations;

import java.util.ArrayList;
import java.util.List;

import me.PM2.customcrates.crates.Crate;
import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.players.PlayerManager;

import org.bukkit.entity.Player;

// The start and the end of a player's opening of a crate, whichever animation plays it.
public class OpenHandler {

	private final Crate crate;

	public OpenHandler(Crate crate) {
		this.crate = crate;
	}

	// The player opens the crate: it is their open crate until the opening finishes.
	public void startOpening(Player player, boolean opening) {
		PlayerManager playerManager = PlayerManager.get(crate.getPlugin(), player);
		playerManager.setOpenCrate(crate);
		playerManager.setOpening(opening);
	}

	// The opening is over: the rewards are given when asked and go into the player's history; a missing one (drawn
	// from a crate with nothing to draw) is skipped.
	public void finishOpening(Player player, List<Reward> rewards, boolean giveRewards) {
		List<String> rewardNames = new ArrayList<>();
		for (Reward reward : rewards) {
			if (reward == null) {
				continue;
			}
			if (giveRewards) {
				reward.give(player);
			}
			rewardNames.add(reward.getRewardName());
		}
		PlayerManager playerManager = PlayerManager.get(crate.getPlugin(), player);
		playerManager.getPlayerDataManager().addHistory(crate, rewardNames);
		playerManager.setOpenCrate(null);
		playerManager.setOpening(false);
	}
}
