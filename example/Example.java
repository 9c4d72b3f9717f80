/*
 * Runs the DAO library end to end on an in-memory SQLite database: it creates the users table,
 * inserts two annotated User rows, reads one by key, updates it, lists all rows, filters with a
 * Finder and deletes. All steps share one SimpleDao, which try-with-resources closes at the end.
 */
import com.solsanor.commons.dao.Finder;
import com.solsanor.commons.dao.SimpleDao;
import com.solsanor.commons.dao.entities.Column;
import com.solsanor.commons.dao.entities.IEntity;
import com.solsanor.commons.dao.entities.Key;
import com.solsanor.commons.dao.entities.Table;

import java.util.List;

/**
 * The library's example: an annotated entity, CRUD and a Finder on SQLite in memory
 */
public class Example {

	@Table(name = "users")
	public static class User implements IEntity {
		@Key
		@Column
		public Integer id;
		@Column
		public String name;
		@Column
		public Integer age;

		@Override
		public String toString() {
			return id + ":" + name + ":" + age;
		}
	}

	public static void main(String[] args) throws Exception {
		try (SimpleDao dao = new SimpleDao()) {
			dao.open("jdbc:sqlite::memory:");
			// The table is created through the same open connection, because an in-memory SQLite
			// database lives only as long as its connection.
			dao.executeUpdate("CREATE TABLE users (id INTEGER PRIMARY KEY, name TEXT, age INTEGER)");
			for (String[] row : new String[][] { { "1", "ann", "30" }, { "2", "bob", "40" } }) {
				User user = new User();
				user.id = Integer.valueOf(row[0]);
				user.name = row[1];
				user.age = Integer.valueOf(row[2]);
				dao.insert(user);
			}
			User ann = dao.findByKey(User.class, "1");
			System.out.println("findByKey: " + ann);
			ann.age = 31;
			dao.update(ann);
			System.out.println("findList: " + dao.findList(User.class));
			// After the update, ann is 31, so with 35 as the argument the age filter should leave
			// only bob, who is 40.
			List<User> older = new Finder(dao, User.class).addWhere("age > :age").getList("35");
			System.out.println("Finder: " + older);
			dao.delete(ann);
			System.out.println("after delete: " + dao.findList(User.class));
		}
	}
}
