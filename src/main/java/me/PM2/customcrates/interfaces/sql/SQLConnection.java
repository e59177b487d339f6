package me.PM2.customcrates.interfaces.sql;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class SQLConnection {

    private final SQL sql;
    private final String host;
    private final String user;
    private final String database;
    private final String password;
    private final String port;

    private Connection connection;

    public SQLConnection(SQL sql, String host, String user, String database, String password, String port) {
        this.sql = sql;
        this.host = host;
        this.user = user;
        this.database = database;
        this.password = password;
        this.port = port;
    }

    public synchronized void connect() {
        // permitMysqlScheme lets the MariaDB driver accept the jdbc:mysql URL too; the MySQL driver ignores it
        String url = "jdbc:mysql://" + host + ":" + port + "/" + database + "?permitMysqlScheme";
        try {
            connection = DriverManager.getConnection(url, user, password);
        } catch (SQLException e) {
            connection = null;
            sql.getPlugin().getLogger().warning("Could not connect to the SQL database " + host + ":" + port + "/" + database + ": " + e.getMessage());
        }
    }

    public synchronized void reconnect() {
        close();
        connect();
    }

    public synchronized void close() {
        if (connection == null) {
            return;
        }
        try {
            connection.close();
        } catch (SQLException ignored) {}
        connection = null;
    }

    public synchronized boolean isConnected() {
        try {
            return connection != null && connection.isValid(2);
        } catch (SQLException e) {
            return false;
        }
    }

    public Connection getConnection() {
        return connection;
    }
}
