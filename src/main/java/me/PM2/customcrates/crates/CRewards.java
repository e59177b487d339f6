package me.PM2.customcrates.crates;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import me.PM2.customcrates.crates.options.rewards.Reward;
import me.PM2.customcrates.interfaces.logging.StatusLoggerEvent;

import org.bukkit.configuration.ConfigurationSection;

// The rewards of a crate, in the order of its crate file: one is drawn at each opening, each with a likelihood in
// proportion to its chance, and the guaranteed ones come with every opening.
public class CRewards {
	private final Crate crate;
	private final List<Reward> crateRewards = new ArrayList<>();
	private final Random random = new Random();

	public CRewards(Crate crate) {
		this.crate = crate;
	}

	public void load(CrateSettingsBuilder builder) {
		crateRewards.clear();
		ConfigurationSection section = builder.getSettings().getFileConfiguration().getConfigurationSection("rewards");
		if (section == null || section.getKeys(false).isEmpty()) {
			StatusLoggerEvent.REWARDS_NONEXISTENT.log(builder.getStatusLogger(), crate.getName());
			return;
		}
		for (String name : section.getKeys(false)) {
			Reward reward = new Reward(crate, name);
			reward.load();
			crateRewards.add(reward);
			if (!reward.isIncomplete()) {
				StatusLoggerEvent.REWARD_ADD_SUCCESS.log(builder.getStatusLogger(), name, crate.getName());
			}
		}
	}

	public void save() {
		for (Reward reward : crateRewards) {
			reward.save();
		}
	}

	// A reward drawn by chance from the complete rewards that aren't guaranteed, or null when there are none
	public Reward getRandomReward() {
		List<Reward> drawable = new ArrayList<>();
		double total = 0;
		for (Reward reward : crateRewards) {
			if (!reward.isIncomplete() && !reward.isGuaranteed() && reward.getChance() > 0) {
				drawable.add(reward);
				total += reward.getChance();
			}
		}
		if (drawable.isEmpty()) {
			return null;
		}
		double roll = random.nextDouble() * total;
		for (Reward reward : drawable) {
			roll -= reward.getChance();
			if (roll < 0) {
				return reward;
			}
		}
		return drawable.get(drawable.size() - 1);
	}

	// The complete rewards given with every opening besides the drawn one
	public List<Reward> getGuaranteedRewards() {
		List<Reward> guaranteed = new ArrayList<>();
		for (Reward reward : crateRewards) {
			if (!reward.isIncomplete() && reward.isGuaranteed()) {
				guaranteed.add(reward);
			}
		}
		return guaranteed;
	}

	public List<Reward> getCrateRewards() {
		return crateRewards;
	}

	// The orders the configuration menus can list a crate's rewards in, switched through one after another.
	public enum RewardSortType {
		CREATED_ORDER("Created order", "As they are written", "in the crate file."),
		NAME("Name", "Alphabetically by", "the rewards' names."),
		CHANCE("Chance", "The most likely", "rewards first."),
		RARITY("Rarity", "Grouped by", "the rewards' rarities.");

		private final String name;
		private final String[] description;

		RewardSortType(String name, String... description) {
			this.name = name;
			this.description = description;
		}

		public String getName() {
			return name;
		}

		public String[] getDescription() {
			return description;
		}

		public RewardSortType getNext() {
			return values()[(ordinal() + 1) % values().length];
		}
	}
}
