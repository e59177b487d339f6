package me.PM2.customcrates;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.logging.Logger;

import me.PM2.customcrates.players.data.DataHandler;

import org.bukkit.Server;
import org.bukkit.plugin.PluginDescriptionFile;

/** The plug-in as the host hands it over: its description, its data folder and its class loader. */
public final class TestPlugins {
	private TestPlugins() {
	}

	public static SpecializedCrates create(File dataFolder) {
		// a plug-in the host loads anew has not opened the players' data file yet
		try {
			Field playerData = DataHandler.class.getDeclaredField("playerData");
			playerData.setAccessible(true);
			playerData.set(null, null);
		} catch (ReflectiveOperationException e) {
			throw new IllegalStateException(e);
		}
		Server server = (Server) Proxy.newProxyInstance(Server.class.getClassLoader(), new Class<?>[]{Server.class},
				(proxy, method, args) -> method.getName().equals("getLogger") ? Logger.getAnonymousLogger() : null);
		SpecializedCrates plugin = new SpecializedCrates();
		plugin.init(server, new PluginDescriptionFile(SpecializedCrates.class.getResourceAsStream("/plugin.yml")),
				dataFolder, SpecializedCrates.class.getClassLoader());
		return plugin;
	}
}
