/*
 * Entity for the users table, used by most tests, with named SQL in which the DAO expands the --
 * markers into generated fragments. In that SQL, :name placeholders bind entity fields, and ?
 * binds string parameters passed in order. openWithRows seeds a known data set and names turns
 * results into ordered lists for comparison.
 */
package com.solsanor.commons.dao;

import com.solsanor.commons.dao.entities.Column;
import com.solsanor.commons.dao.entities.IEntity;
import com.solsanor.commons.dao.entities.Key;
import com.solsanor.commons.dao.entities.Sql;
import com.solsanor.commons.dao.entities.Sqls;
import com.solsanor.commons.dao.entities.Table;

import java.util.List;
import java.util.stream.Collectors;

/**
 * Test entity: users (id, name, age) with named SQL
 */
@Table(name = "users")
@Sqls({
	// byName, add, rename and remove take their values from entity fields, while older needs an
	// explicit parameter for its ?.
	@Sql(name = "byName", sql = "--SELECT --FROM WHERE name = :name"),
	@Sql(name = "older", sql = "--SELECT --FROM WHERE age > ?"),
	@Sql(name = "add", sql = "--INSERT (id, name, age) VALUES (:id, :name, :age)"),
	@Sql(name = "rename", sql = "--UPDATE name = :name --WHERE"),
	@Sql(name = "remove", sql = "--DELETE --WHERE") })
public class User implements IEntity {
	public static final String CREATE = "CREATE TABLE users (id INTEGER PRIMARY KEY, name TEXT, age INTEGER)";

	@Key
	@Column
	public Integer id;
	@Column
	public String name;
	@Column
	public Integer age;

	public User() {
	}

	public User(Integer id, String name, Integer age) {
		this.id = id;
		this.name = name;
		this.age = age;
	}

	/**
	 * Open an in-memory database with the users ann/30, bob/40, cy/5
	 */
	public static SimpleDao openWithRows(SimpleDao dao) throws Exception {
		// Each in-memory connection starts empty, so the table is created and seeded here; the
		// same DAO is returned for use in try-with-resources.
		dao.open("jdbc:sqlite::memory:");
		dao.executeUpdate(CREATE);
		dao.executeUpdate("INSERT INTO users VALUES (1, 'ann', 30), (2, 'bob', 40), (3, 'cy', 5)");
		return dao;
	}

	/**
	 * The names of the users, in order
	 */
	public static List<String> names(List<? extends User> users) {
		// Keeps the list order, so assertions also check the order the query returned.
		return users.stream().map(user -> user.name).collect(Collectors.toList());
	}
}
