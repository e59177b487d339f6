package me.PM2.customcrates.commands;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.lang.reflect.Proxy;
import java.util.Set;

import org.bukkit.command.CommandSender;
import org.bukkit.command.ConsoleCommandSender;
import org.bukkit.entity.Player;
import org.junit.jupiter.api.Test;

class CommandsTest {
	private static <T extends CommandSender> T sender(Class<T> type, Set<String> permissions) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type},
				(proxy, method, args) -> method.getName().equals("hasPermission") ? permissions.contains(args[0]) : null));
	}

	@Test
	void permissionCheckRefusesTheConsoleWhereNotAllowedAndWantsAnyOfThePermissions() {
		Commands commands = new Commands("crate", null) {
			@Override
			public void run(int page) {
			}
		};
		commands.setSender(sender(ConsoleCommandSender.class, Set.of("crates.admin")));
		assertFalse(commands.checkPermission(false, true, "crates.admin"));
		assertTrue(commands.checkPermission(true, true, "crates.admin"));

		commands.setSender(sender(Player.class, Set.of("crates.history")));
		assertTrue(commands.checkPermission(false, false));
		assertTrue(commands.checkPermission(false, true, "crates.admin", "crates.history"));
		assertFalse(commands.checkPermission(false, true, "crates.admin"));
	}
}
