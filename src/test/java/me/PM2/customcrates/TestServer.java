package me.PM2.customcrates;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.function.Function;
import java.util.logging.Logger;

import org.bukkit.Bukkit;
import org.bukkit.Server;
import org.bukkit.World;
import org.bukkit.entity.Player;
import org.bukkit.inventory.InventoryHolder;

import standin.server.StandInInventory;

/** The server as Bukkit finds it (its version, its worlds, its inventories), and worlds and players, as proxies. */
public final class TestServer {
	private TestServer() {
	}

	/** Sets the server Bukkit hands out, knowing the given worlds; {@link #reset()} takes it away again. */
	public static void install(World... worlds) {
		Map<String, World> byName = new HashMap<>();
		for (World world : worlds) {
			byName.put(world.getName(), world);
		}
		Map<String, Function<Object[], Object>> answers = new HashMap<>();
		answers.put("getVersion", args -> "Test (MC: 1.20.4)");
		answers.put("getBukkitVersion", args -> "1.20.4-R0.1-SNAPSHOT");
		answers.put("getLogger", args -> Logger.getAnonymousLogger());
		answers.put("getWorld", args -> byName.get(String.valueOf(args[0])));
		answers.put("getWorlds", args -> new ArrayList<>(byName.values()));
		answers.put("createInventory", args -> new StandInInventory((InventoryHolder) args[0], (int) args[1], (String) args[2]));
		reset();
		Bukkit.setServer(proxy(Server.class, answers));
	}

	public static void reset() {
		clear(Bukkit.class, "server");
	}

	/** Sets a static field back to null, as it is when its class is loaded anew. */
	static void clear(Class<?> type, String name) {
		try {
			Field field = type.getDeclaredField(name);
			field.setAccessible(true);
			field.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
	}

	public static World world(String name) {
		return proxy(World.class, Map.of("getName", args -> name));
	}

	/** A player who records the names of the methods called on it that the answers don't cover. */
	public static Player player(UUID uuid, List<String> calls) {
		Map<String, Function<Object[], Object>> answers = new HashMap<>();
		answers.put("getUniqueId", args -> uuid);
		answers.put("getName", args -> "Player");
		answers.put("isOnline", args -> true);
		return proxy(Player.class, answers, calls);
	}

	private static <T> T proxy(Class<T> type, Map<String, Function<Object[], Object>> answers) {
		return proxy(type, answers, new ArrayList<>());
	}

	private static <T> T proxy(Class<T> type, Map<String, Function<Object[], Object>> answers, List<String> calls) {
		return type.cast(Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[]{type}, (proxy, method, args) -> {
			switch (method.getName()) {
				case "equals":
					return proxy == args[0];
				case "hashCode":
					return System.identityHashCode(proxy);
				case "toString":
					return type.getSimpleName() + "@" + System.identityHashCode(proxy);
				default:
					break;
			}
			Function<Object[], Object> answer = answers.get(method.getName());
			if (answer != null) {
				return answer.apply(args);
			}
			calls.add(method.getName());
			Class<?> returned = method.getReturnType();
			if (returned == boolean.class) {
				return false;
			}
			if (returned.isPrimitive() && returned != void.class) {
				return returned == double.class ? 0.0 : returned == float.class ? 0f : returned == long.class ? 0L : 0;
			}
			return null;
		}));
	}
}
