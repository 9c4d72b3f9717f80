/*
 * Tests the annotation-driven entity layer of SimpleDao against in-memory SQLite. It covers CRUD
 * built from @Table, @Key and @Column, named SQL from annotations and from an XML file, SQL
 * options appended to named statements, three SqlMaker dialects and the per-class SQL cache. Most
 * tests seed the users table through User.openWithRows, so the expected counts and orders assume
 * ann/30, bob/40 and cy/5 with ids 1 to 3. The crud helper runs one fixed insert, read, update and
 * delete sequence, so the dialect test can replay it unchanged for each SqlMaker.
 */
package com.solsanor.commons.dao;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solsanor.commons.dao.sqlmaker.SqlMaker;
import com.solsanor.commons.dao.sqlmaker.SqlMakerForMySql;
import com.solsanor.commons.dao.sqlmaker.SqlMakerForOracle;
import com.solsanor.commons.dao.sqlmaker.SqlMakerForSqlite;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Entity CRUD, named SQL, SQL options, dialects and the SQL cache (jobs 6-9, 11, 12)
 */
class EntityTest {

	/**
	 * Returns an anonymous subclass whose newSqlMaker hook installs the supplied dialect, so every
	 * statement this DAO generates comes from that SqlMaker.
	 */
	private static SimpleDao daoWith(SqlMaker sqlMaker) {
		return new SimpleDao() {
			@Override
			protected void newSqlMaker() {
				setSqlMaker(sqlMaker);
			}
		};
	}

	/**
	 * insert, findByKey, update, find, findList and delete from the annotations
	 */
	private static void crud(SimpleDao dao) throws Exception {
		// Insert returns the affected row count; id 4 is free because the seeded rows use ids 1 to
		// 3.
		assertEquals(1, dao.insert(new User(4, "dee", 50)));
		// The key goes in as the string "4" and is matched against the integer id column.
		User dee = dao.findByKey(User.class, "4");
		assertEquals(50, dee.age);
		dee.name = "dot";
		assertEquals(1, dao.update(dee));
		// A User with only the key set serves as the template for find, findList and delete.
		User key = new User(4, null, null);
		assertEquals("dot", dao.find(key).name);
		assertEquals(List.of("ann", "bob", "cy", "dot"), User.names(dao.findList(User.class)));
		// The key-only template still yields all four rows, so findList with an entity does not
		// narrow the result by its key.
		assertEquals(4, dao.findList(key).size());
		assertEquals(1, dao.delete(key));
		// findByKey returns null, not an exception, once the row is gone.
		assertNull(dao.findByKey(User.class, "4"));
	}

	@Test
	void crudFromAnnotations() throws Exception {
		try (SimpleDao dao = User.openWithRows(new SimpleDao())) {
			crud(dao);
		}
	}

	@Test
	void eachFieldTypeWrittenAndReadBack() throws Exception {
		try (SimpleDao dao = new SimpleDao()) {
			dao.open("jdbc:sqlite::memory:");
			dao.executeUpdate(TypedRow.CREATE);
			TypedRow row = new TypedRow();
			row.id = 1;
			// 1L << 40 is 1099511627776, beyond int range, so the value only matches if it is
			// stored and read as a long.
			row.longValue = 1L << 40;
			row.doubleValue = 2.5;
			// BigDecimal.equals also compares scale, so "12.30" read back as 12.3 would fail this
			// check.
			row.decimalValue = new BigDecimal("12.30");
			row.flag = true;
			row.text = "text";
			row.day = Date.valueOf("2024-02-29");
			row.clock = Time.valueOf("23:59:58");
			// The .123 fraction checks that the milliseconds survive the round trip.
			row.stamp = Timestamp.valueOf("2024-02-29 23:59:58.123");
			// The -1 byte checks that signed byte values come back unchanged.
			row.bytes = new byte[] { 0, 1, -1 };
			dao.insert(row);
			TypedRow read = dao.findByKey(TypedRow.class, "1");
			assertEquals(row.longValue, read.longValue);
			assertEquals(row.doubleValue, read.doubleValue);
			assertEquals(row.decimalValue, read.decimalValue);
			assertEquals(row.flag, read.flag);
			assertEquals(row.text, read.text);
			assertEquals(row.day, read.day);
			assertEquals(row.clock, read.clock);
			assertEquals(row.stamp, read.stamp);
			assertArrayEquals(row.bytes, read.bytes);
			// SQL NULL columns map to null in the boxed fields rather than to 0 or false; columns
			// absent from the result are not checked.
			TypedRow nulls = dao.executeQuery(TypedRow.class, "SELECT NULL AS id, NULL AS longValue, NULL AS doubleValue, NULL AS flag");
			assertNull(nulls.id);
			assertNull(nulls.longValue);
			assertNull(nulls.doubleValue);
			assertNull(nulls.flag);
		}
	}

	@Test
	void columnFlagsAtAnnotationsAndTableAlias() throws Exception {
		try (SimpleDao dao = new SimpleDao()) {
			dao.open("jdbc:sqlite::memory:");
			dao.executeUpdate(Stamped.CREATE);
			// The alias s prefixes every column, the label column is read back under the field
			// name title, the @AtSelect expression becomes shout, and --WHERE_WT expands to a key
			// condition qualified by the alias.
			assertEquals("SELECT s.id AS id,s.label AS title,s.origin AS origin,s.version AS version,upper(s.label) AS shout"
					+ " FROM stamped s WHERE s.id = ?", dao.getSql(Stamped.class, "byKeyWithT"));
			Stamped row = new Stamped();
			row.id = 1;
			row.title = "first";
			// origin is never taken from the field: @AtInsert writes the literal 'made', which the
			// read-back check expects.
			row.origin = "ignored";
			// version is skipped on insert, so the table default 0 applies; the one update adds 1
			// through @AtUpdate, giving 1 rather than 7 or 8.
			row.version = 7;
			dao.insert(row);
			row.title = "second";
			dao.update(row);
			Stamped read = dao.find(row, "byKeyWithT");
			assertEquals("second", read.title);
			assertEquals("SECOND", read.shout);
			assertEquals("made", read.origin);
			assertEquals(1, read.version);
		}
	}

	@Test
	void namedSqlInAnnotations() throws Exception {
		try (SimpleDao dao = User.openWithRows(new SimpleDao())) {
			assertEquals(1, dao.insert(new User(4, "dee", 50), "add"));
			// byName binds :name from the entity's name field, so only name needs to be set.
			assertEquals(50, dao.find(new User(null, "dee", null), "byName").age);
			assertEquals(1, dao.update(new User(4, "dot", null), "rename"));
			// older uses a positional ?, so "45" is passed directly; only dot at 50 is older than
			// 45.
			assertEquals("dot", dao.find(User.class, "older", "45").name);
			// The third argument is the option text, as in listsWithSqlOptions; null adds none, so
			// age > 35 returns bob (40) and dot (50).
			assertEquals(List.of("bob", "dot"), User.names(dao.findList(User.class, "older", null, "35")));
			assertEquals(1, dao.delete(User.class, "remove", "4"));
			// The same remove SQL also accepts an entity and takes the key from it, deleting cy.
			assertEquals(1, dao.delete(new User(3, null, null), "remove"));
			assertEquals(List.of("ann", "bob"), User.names(dao.findList(User.class)));
		}
	}

	@Test
	void namedSqlInXmlFile() throws Exception {
		try (SimpleDao dao = User.openWithRows(new SimpleDao())) {
			XmlUser dee = new XmlUser();
			dee.id = 4;
			dee.name = "dee";
			dee.age = 50;
			// XmlUser inherits the users table and columns from User, while xmlAdd and xmlByName
			// are looked up in XmlUser-sql.xml.
			assertEquals(1, dao.insert(dee, "xmlAdd"));
			XmlUser key = new XmlUser();
			key.name = "dee";
			assertEquals(4, dao.find(key, "xmlByName").id);
		}
	}

	@Test
	void listsWithSqlOptions() throws Exception {
		try (SimpleDao dao = User.openWithRows(new SimpleDao())) {
			// "__select" is a built-in name; the option text is appended and :age is bound from
			// the entity, so age > 20 keeps ann and bob.
			assertEquals(List.of("ann", "bob"), User.names(dao.findList(new User(null, null, 20), "__select", "WHERE age > :age ORDER BY id")));
			// byName already has a WHERE clause, so the option continues it with AND, and both
			// :name and :age come from the entity.
			assertEquals(List.of("bob"), User.names(dao.findList(new User(null, "bob", 20), "byName", "AND age > :age")));
			assertEquals(List.of("bob", "ann"),
					User.names(dao.findList(User.class, "__select", "WHERE age > ? ORDER BY id DESC", "20")));
		}
	}

	@Test
	void dialectsQuoteNamesAndRunCrud() throws Exception {
		// The rows line up with sqlMakers: backticks for MySQL, and double quotes for Oracle and
		// SQLite.
		String[][] cases = { { "`users`", "`id`" }, { "\"users\"", "\"id\"" }, { "\"users\"", "\"id\"" } };
		SqlMaker[] sqlMakers = { new SqlMakerForMySql(), new SqlMakerForOracle(), new SqlMakerForSqlite() };
		for (int i = 0; i < sqlMakers.length; i++) {
			try (SimpleDao dao = User.openWithRows(daoWith(sqlMakers[i]))) {
				// "__delete" is the built-in delete-by-key statement; only the quoting differs
				// between dialects.
				assertEquals("DELETE FROM " + cases[i][0] + " WHERE " + cases[i][1] + " = ?", dao.getSql(User.class, "__delete"));
				crud(dao);
			}
		}
	}

	@Test
	void sqlCashPerClassAndName() throws Exception {
		try (SimpleDao dao = User.openWithRows(new SimpleDao())) {
			dao.findByKey(User.class, "1");
			dao.find(new User(null, "ann", null), "byName");
			// Two distinct statements were built, one per class and SQL name, so the cache holds
			// two entries.
			assertEquals(2, dao.getSqlCashSize());
			assertTrue(dao.isExistSqlCash(User.class, "__select_by_key"));
			// Entries are keyed by class, so XmlUser does not share User's cached SQL even though
			// it extends it.
			assertFalse(dao.isExistSqlCash(XmlUser.class, "__select_by_key"));
			// The info text lists the class name, the SQL name and its bracketed parameter names,
			// with one entry per line.
			assertTrue(dao.getSqlCashInfo().contains("com.solsanor.commons.dao.User.byName[name]\n"));
			dao.clearSqlCash();
			assertEquals(0, dao.getSqlCashSize());
			assertFalse(dao.isExistSqlCash(User.class, "__select_by_key"));
		}
	}
}
