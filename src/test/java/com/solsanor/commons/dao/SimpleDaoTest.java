/*
 * Tests SimpleDao's connection lifecycle and plain-SQL helpers against SQLite. It covers the five
 * open overloads, closing with and without setClose(false), failed connections, JNDI DataSource
 * lookup, transactions, the executeUpdate and executeQuery families, and single-value getters with
 * their defaults.
 */
package com.solsanor.commons.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solsanor.commons.dao.exception.SimpleDaoException;

import java.sql.Connection;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.InitialContext;

import org.junit.jupiter.api.Test;
import org.sqlite.javax.SQLiteConnectionPoolDataSource;

/**
 * Connections, transactions, plain SQL and single values (jobs 1-5)
 */
class SimpleDaoTest {
	/**
	 * Each connection to ":memory:" gets its own empty database, so no data carries over from one
	 * DAO to another.
	 */
	private static final String URL = "jdbc:sqlite::memory:";
	private static final String DRIVER = "org.sqlite.JDBC";

	@Test
	void openEachWayAndClose() throws Exception {
		// Each DAO opens differently: URL alone; driver and URL; URL with empty user and password;
		// driver, URL, user and password; and driver, URL and Properties.
		SimpleDao[] daos = { new SimpleDao(), new SimpleDao(), new SimpleDao(), new SimpleDao(), new SimpleDao() };
		daos[0].open(URL);
		daos[1].open(DRIVER, URL);
		daos[2].open(URL, "", "");
		daos[3].open(DRIVER, URL, "", "");
		daos[4].open(DRIVER, URL, new Properties());
		for (SimpleDao dao : daos) {
			// The connection is captured before close so the test can check afterwards that it was
			// really closed.
			Connection con = dao.getCon();
			assertTrue(con.getAutoCommit());
			assertEquals(1, dao.getIntNum("one", "SELECT 1 AS one"));
			dao.close();
			// close both closes the JDBC connection and clears the DAO's reference to it.
			assertNull(dao.getCon());
			assertTrue(con.isClosed());
		}
		Connection con;
		try (SimpleDao dao = new SimpleDao()) {
			dao.open(URL);
			con = dao.getCon();
		}
		assertTrue(con.isClosed());
		SimpleDao shared = new SimpleDao();
		shared.open(URL);
		// With setClose(false), close leaves the connection open, so the caller has to close it,
		// as the last line does.
		shared.setClose(false);
		shared.close();
		assertFalse(shared.getCon().isClosed());
		shared.getCon().close();
	}

	@Test
	void badUrlOrDriverFailsToConnect() {
		SimpleDao dao = new SimpleDao();
		// An unknown URL scheme gives a message that starts with this text and may carry more,
		// while an unknown driver class gives exactly this text.
		assertTrue(assertThrows(SimpleDaoException.class, () -> dao.open("jdbc:nothing:here")).getMessage()
				.startsWith("Database connection failed."));
		assertEquals("Database connection failed.",
				assertThrows(SimpleDaoException.class, () -> dao.open("no.such.Driver", URL)).getMessage());
		// A failed open leaves no connection behind.
		assertNull(dao.getCon());
	}

	@Test
	void openByJndiDataSource() throws Exception {
		System.setProperty("java.naming.factory.initial", "org.osjava.sj.MemoryContextFactory");
		// The shared flag makes the binding made here visible to the InitialContext that the DAO
		// creates for its lookup.
		System.setProperty("org.osjava.sj.jndi.shared", "true");
		SQLiteConnectionPoolDataSource dataSource = new SQLiteConnectionPoolDataSource();
		dataSource.setUrl(URL);
		new InitialContext().rebind("testDataSource", dataSource);
		try (SimpleDao dao = new SimpleDao(); SimpleDao withDriver = new SimpleDao()) {
			dao.openByDataSource("testDataSource");
			withDriver.openByDataSource(DRIVER, "testDataSource");
			assertEquals("x", dao.getString("v", "SELECT 'x' AS v"));
			assertEquals("x", withDriver.getString("v", "SELECT 'x' AS v"));
			// A name with nothing bound to it fails with SimpleDaoException.
			assertThrows(SimpleDaoException.class, () -> new SimpleDao().openByDataSource("unbound"));
		}
		// A named shared-cache memory database can be reached by more than one connection, but
		// SQLite drops it once the last connection closes.
		dataSource.setUrl("jdbc:sqlite:file:pooled?mode=memory&cache=shared");
		try (SimpleDao dao = new SimpleDao()) {
			dao.openByDataSource("testDataSource");
			dao.executeUpdate(User.CREATE);
		}
		try (SimpleDao dao = new SimpleDao()) {
			dao.open(dataSource.getUrl());
			// A count of 0 shows the table made through the DataSource is gone, so closing that
			// DAO released its connection.
			assertEquals(0, dao.getIntNum("n", "SELECT count(*) AS n FROM sqlite_master"));
		}
	}

	@Test
	void rollbackDropsAndCommitKeeps() throws Exception {
		try (SimpleDao dao = new SimpleDao()) {
			dao.open(URL);
			dao.executeUpdate(User.CREATE);
			dao.begin();
			dao.executeUpdate("INSERT INTO users (id, name) VALUES (1, 'gone')");
			dao.rollback();
			assertEquals(0, dao.getIntNum("n", "SELECT count(*) AS n FROM users"));
			dao.begin();
			dao.executeUpdate("INSERT INTO users (id, name) VALUES (2, 'kept')");
			dao.commit();
			// A rollback after commit has nothing to undo, so the kept row stays.
			dao.rollback();
			assertEquals("kept", dao.getString("name", "SELECT name FROM users"));
		}
	}

	@Test
	void plainSqlWritesAndReads() throws Exception {
		try (SimpleDao dao = new SimpleDao()) {
			dao.open(URL);
			dao.executeUpdate(User.CREATE);
			// String parameters are bound in order to the ? placeholders.
			assertEquals(1, dao.executeUpdate("INSERT INTO users VALUES (?, ?, ?)", "1", "ann", "30"));
			// The lambda binder allows typed setters in place of string parameters.
			assertEquals(1, dao.executeUpdate("INSERT INTO users VALUES (?, ?, ?)", st -> {
				st.setInt(1, 2);
				st.setString(2, "bob");
				st.setInt(3, 40);
			}));
			User user = dao.executeQuery(User.class, "SELECT id, name AS name FROM users WHERE age > ?", "35");
			assertEquals(2, user.id);
			assertEquals("bob", user.name);
			// Columns missing from the result, like age here, stay null in the entity.
			assertNull(user.age);
			List<User> users = dao.executeQueryList(User.class, "SELECT * FROM users WHERE age < ? ORDER BY id",
					st -> st.setInt(1, 50));
			assertEquals(List.of("ann", "bob"), List.of(users.get(0).name, users.get(1).name));
			// The map form returns every value as a string, keyed by column label.
			assertEquals(Map.of("id", "1", "name", "ann"), dao.executeQueryMap("SELECT id, name FROM users WHERE id = ?", "1"));
			List<Map<String, String>> maps = dao.executeQueryMapList("SELECT name FROM users ORDER BY id DESC");
			assertEquals(List.of(Map.of("name", "bob"), Map.of("name", "ann")), maps);

			// With no matching row, the single-result forms return null and the list forms return
			// empty lists.
			assertNull(dao.executeQuery(User.class, "SELECT * FROM users WHERE id = ?", "9"));
			assertTrue(dao.executeQueryList(User.class, "SELECT * FROM users WHERE id = ?", "9").isEmpty());
			assertNull(dao.executeQueryMap("SELECT * FROM users WHERE id = ?", "9"));
			assertTrue(dao.executeQueryMapList("SELECT * FROM users WHERE id = ?", "9").isEmpty());

			// Empty SQL is rejected as an argument error before it runs, while SQL the database
			// rejects becomes SimpleDaoException.
			assertThrows(IllegalArgumentException.class, () -> dao.executeUpdate(""));
			assertThrows(IllegalArgumentException.class, () -> dao.executeQueryList(User.class, ""));
			assertThrows(SimpleDaoException.class, () -> dao.executeUpdate("INSERT INTO nowhere VALUES (1)"));
			assertThrows(SimpleDaoException.class, () -> dao.executeQueryMap("SELEKT 1"));
		}
	}

	@Test
	void singleValues() throws Exception {
		try (SimpleDao dao = User.openWithRows(new SimpleDao())) {
			// age * 100000000000 for ann is 3000000000000, which is beyond int range and is read
			// through getLongNum.
			String sql = "SELECT id, name, age * 100000000000 AS big FROM users WHERE age > ? ORDER BY id";
			// Two rows match, and the value comes from the first row in ORDER BY id, ann with id
			// 1.
			assertEquals(1, dao.getIntNum("id", sql, "20"));
			assertEquals(3000000000000L, dao.getLongNum("big", sql, "20"));
			assertEquals("bob", dao.getString("name", sql, st -> st.setInt(1, 35)));
			// No row matches "99", so the supplied defaults come back, and getString returns ""
			// when none is given.
			assertEquals(-1, dao.getIntNum("id", sql, -1, "99"));
			assertEquals(-2L, dao.getLongNum("big", sql, -2L, "99"));
			assertEquals("", dao.getString("name", sql, "99"));
			// An empty parameter array is rejected, although the SQL has one ? to bind.
			assertThrows(IllegalArgumentException.class, () -> dao.getIntNum("id", sql, new String[0]));
			assertThrows(IllegalArgumentException.class, () -> dao.getLongNum("big", sql, new String[0]));
			assertThrows(IllegalArgumentException.class, () -> dao.getString("name", sql, new String[0]));
		}
	}
}
