/*
 * Tests Finder, which builds a SELECT for an entity class from chained where-clauses, options and
 * parameters and runs it through the DAO. It checks that conditional clauses with a false flag are
 * dropped, that initWhere replaces the conditions while the options stay, and that a named SQL can
 * serve as the base query.
 */
package com.solsanor.commons.dao;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;

import java.util.List;

import org.junit.jupiter.api.Test;

/**
 * Query builder (job 10)
 */
class FinderTest {

	@Test
	void wheresOptionsAndParams() throws Exception {
		try (SimpleDao dao = User.openWithRows(new SimpleDao())) {
			Finder finder = new Finder(dao, User.class);
			finder.addWhere("age > :age").addParam("20").addWhere(true, "name <> :name", "bob").addOption("ORDER BY id DESC");
			// A false flag drops both the clause and its parameter, as the expected SQL shows.
			finder.addWhere(false, "id = 2").addWhere(false, "id = :id", "2");
			List<User> users = finder.getList();
			assertEquals(List.of("ann"), User.names(users));
			assertEquals("SELECT users.id AS id,users.name AS name,users.age AS age FROM users WHERE age > ? AND name <> ? ORDER BY id DESC",
					finder.getExecSql());
			// Only the conditions are reset; ORDER BY id DESC stays, so id > 1 gives cy then bob.
			finder.initWhere("id > :id");
			assertEquals(List.of("cy", "bob"), User.names(finder.getList("1")));
			finder.addOption("LIMIT 1");
			assertEquals(List.of("cy"), User.names(finder.getList("1")));

			User cy = new Finder(dao, User.class).initWhere("id = :id").getData("3");
			assertEquals("cy", cy.name);

			// The base SQL's ? takes "20" and the added :name takes "bob", in that order.
			List<User> older = new Finder(dao, User.class).setSqlName("older").addWhere("name <> :name").getList("20", "bob");
			assertEquals(List.of("ann"), User.names(older));

			assertThrows(IllegalArgumentException.class, () -> new Finder(null, User.class));
			assertThrows(IllegalArgumentException.class, () -> new Finder(dao, null));
		}
	}
}
