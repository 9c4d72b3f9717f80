/*
 * Tests the SqlMaker fragment builders reached through the DAO, which skip empty parts and choose
 * WHERE or AND as needed. It also tests the static trim, emptiness and conversion helpers and how
 * they fall back to defaults.
 */
package com.solsanor.commons.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.solsanor.commons.dao.sqlmaker.SqlMaker;

import java.math.BigDecimal;
import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * SQL fragments and value helpers (jobs 13, 14)
 */
class SqlMakerTest {

	@Test
	void sqlFragments() throws Exception {
		try (SimpleDao dao = new SimpleDao()) {
			dao.open("jdbc:sqlite::memory:");
			// Empty names are skipped in the comma-joined list, so no doubled commas appear.
			assertEquals("a,b", dao.sqlName("a", "", "b"));
			assertEquals("t.a,t.b", dao.sqlNameWithT("t", List.of("a", "", "b")));
			StringBuilder sql = new StringBuilder("SELECT * FROM t");
			dao.addWhere(sql, "a = 1", "", "b = 2");
			assertEquals("SELECT * FROM t WHERE a = 1 AND b = 2", sql.toString());
			// The SQL already has WHERE, so the new condition is joined with AND.
			assertEquals("SELECT * FROM t WHERE x = 1 AND a = 1", dao.addWhere("SELECT * FROM t WHERE x = 1", List.of("", "a = 1")));
			assertEquals("SELECT * FROM t", dao.addWhere("SELECT * FROM t", ""));
			assertEquals("a = 1 AND b = 2", dao.makeWhere("", "a = 1", "b = 2"));
			// All-empty input gives an empty string, not a dangling AND.
			assertEquals("", dao.makeWhere(List.of("")));
			assertEquals("SELECT 1 ORDER BY a LIMIT 1", dao.addOption("SELECT 1", "ORDER BY a", "", "LIMIT 1"));
		}
	}

	@Test
	void trimsCutNbspAndIdeographicSpace() {
		// The padding mixes ideographic space, no-break space, an ordinary space and a tab; all
		// are cut from the side being trimmed.
		String padded = "\u3000\u00A0 a b\t\u00A0\u3000";
		assertEquals("a b", SqlMaker.trim(padded));
		assertEquals("a b\t\u00A0\u3000", SqlMaker.lTrim(padded));
		assertEquals("\u3000\u00A0 a b", SqlMaker.rTrim(padded));
		// null trims to an empty string rather than failing.
		assertEquals("", SqlMaker.trim(null));
		assertTrue(SqlMaker.isTrimEmpty("\u3000\u00A0 "));
		assertFalse(SqlMaker.isTrimEmpty(" x "));
		assertTrue(SqlMaker.isEmpty(""));
		// A zero BigDecimal counts as empty, while a lone space is not empty to isEmpty.
		assertTrue(SqlMaker.isEmpty(new BigDecimal("0.00")));
		assertFalse(SqlMaker.isEmpty(" "));
	}

	@Test
	void conversionsFallBackToDefault() {
		assertEquals(12, SqlMaker.toInt("12"));
		// "1.5" is not an int, so the default 5 is returned; null gives 0 when no default is
		// passed.
		assertEquals(5, SqlMaker.toInt("1.5", 5));
		assertEquals(0, SqlMaker.toInt(null));
		assertEquals(1L << 40, SqlMaker.toLong("1099511627776"));
		assertEquals(7L, SqlMaker.toLong("x", 7L));
		assertEquals(new BigDecimal("1.50"), SqlMaker.toBigDecimal("1.50"));
		// Unparsable text gives null, and the two-argument form falls back to the parsed default,
		// 2.
		assertNull(SqlMaker.toBigDecimal("x"));
		assertEquals(new BigDecimal("2"), SqlMaker.toBigDecimal("", "2"));
		assertTrue(SqlMaker.toBoolean("TRUE"));
		// "False" parses case-insensitively to false even with a default of true.
		assertFalse(SqlMaker.toBoolean("False", true));
		assertTrue(SqlMaker.toBoolean("yes", true));
		assertEquals("d", SqlMaker.toDefault(null, "d"));
		assertEquals("v", SqlMaker.toDefault("v", "d"));
	}
}
