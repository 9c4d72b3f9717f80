package com.solsanor.commons.dao.sqlmaker;

import com.solsanor.commons.dao.entities.AtInsert;
import com.solsanor.commons.dao.entities.AtSelect;
import com.solsanor.commons.dao.entities.AtUpdate;
import com.solsanor.commons.dao.entities.Column;
import com.solsanor.commons.dao.entities.IEntity;
import com.solsanor.commons.dao.entities.Key;
import com.solsanor.commons.dao.entities.Sql;
import com.solsanor.commons.dao.entities.Sqls;
import com.solsanor.commons.dao.entities.Table;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.net.MalformedURLException;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathExpression;
import javax.xml.xpath.XPathExpressionException;
import javax.xml.xpath.XPathFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.SAXException;

/**
 * Make SQL
 *
 * <p>
 * 【Common SQL Language】
 * <li>--SELECT → make SELECT clause
 * <li>--INSERT → make INSERT INTO clause
 * <li>--UPDATE → make UPDATE SET clause
 * <li>--DELETE → make DELETE FROM clause
 * <li>--FROM → make SELECT FROM clause
 * <li>--WHERE → make WHERE key = :key
 * <li>--WHERE_WT → make WHERE with TableName (TableName.key = :key)
 * <li>:entityFieldName → ?
 * <p>
 * Steps
 * <li>1.replaceOmittedSql(Class<?> clazz, String sql) → Change Common SQL Language
 * <li>2.getParamNamesBySql(Class<?> clazz, String sql) → extract parameter keys
 * <li>3.replaceParamNames(Class<?> clazz, String sql) → convert parameter keys to '?'
 */
public class SqlMaker {
	// SQL Common Command (use case-insensitive)
	public static final String REP_SQL_SELECT = "--SELECT";
	public static final String REP_SQL_FROM = "--FROM";
	/**
	 * Shares the "--WHERE" prefix, so replaceOmittedSql must replace this marker before --WHERE.
	 */
	public static final String REP_SQL_WHERE_WT = "--WHERE_WT";

	public static final String REP_SQL_INSERT = "--INSERT";
	public static final String REP_SQL_UPDATE = "--UPDATE";
	public static final String REP_SQL_DELETE = "--DELETE";
	public static final String REP_SQL_WHERE = "--WHERE";

	// SQL Parameter (regular expression)
	public static final String REP_FIELD_PATTERN = "([:][^:(\\s|=|:|,)]+)";
	/**
	 * Matches one single-quoted literal of at least one character: "'a' || 'b'" yields "'a'" and
	 * "'b'".
	 */
	public static final String REP_STRING_PATTERN = "'([^'])+?'";

	// SQL Cash Name
	public static final String SQL_NAME_SELECT_BY_KEY = "__select_by_key";
	public static final String SQL_NAME_SELECT = "__select";
	public static final String SQL_NAME_INSERT = "__insert";
	public static final String SQL_NAME_UPDATE = "__update";
	public static final String SQL_NAME_DELETE = "__delete";
	public static final String SQL_NAME_KEY_WHERE = "__key_where";
	public static final String SQL_NAME_KEY_WHERE_WT = "__key_where_with_t";

	/** SQL cash */
	private Map<String, String> sqlCash = new ConcurrentHashMap<String, String>();
	/** Parameter field names cash */
	private Map<String, String> paramCash = new ConcurrentHashMap<String, String>();

	/**
	 * get SQL
	 * <p>
	 * SavedSQL set the question mark(?) in the parameter, you can get the names of the parameters by the getParamFields method
	 *
	 * @param entityClass
	 * @param sqlName
	 * @return
	 */
	public <E extends IEntity> String getSql(Class<E> entityClass, String sqlName) {
		if (entityClass != null && !isEmpty(sqlName)) {
			String key = makeSqlKey(entityClass, sqlName);
			// chash
			if (sqlCash.containsKey(key)) {
				return sqlCash.get(key);
			}
			// Explicit SQL from @Sql, @Sqls or the XML file is tried first, so one named like a
			// built-in name such as "__select" replaces the generated statement. The check above
			// and this build are not atomic, so concurrent first calls may both build and put the
			// same text. When nothing is found, "" is returned and not cached, so the lookup
			// repeats on every call.
			boolean isSave = saveSql(entityClass, sqlName, key);
			if (!isSave) {
				if (SQL_NAME_SELECT_BY_KEY.equals(sqlName)) {
					// SELECT by primary key
					isSave = saveSelectByKeySql(entityClass, key);
				} else if (SQL_NAME_SELECT.equals(sqlName)) {
					// SELECT
					isSave = saveSelectSql(entityClass, key);
				} else if (SQL_NAME_INSERT.equals(sqlName)) {
					// INSERT
					isSave = saveInsertSql(entityClass, key);
				} else if (SQL_NAME_UPDATE.equals(sqlName)) {
					// UPDATE
					isSave = saveUpdateSql(entityClass, key);
				} else if (SQL_NAME_DELETE.equals(sqlName)) {
					// DELETE
					isSave = saveDeleteSql(entityClass, key);
				} else if (SQL_NAME_KEY_WHERE.equals(sqlName)) {
					// WHERE (primary key)
					isSave = saveKeyWhereSql(entityClass, key);
				} else if (SQL_NAME_KEY_WHERE_WT.equals(sqlName)) {
					// WHERE with TableName (primary key)
					isSave = saveKeyWhereWithTSql(entityClass, key);
				}
			}
			if (isSave) {
				return sqlCash.get(key);
			}
		}
		return "";
	}

	/**
	 * get Named Parameter fields (in the order of '?' in getSql)
	 * <p>
	 * e.g.<br>
	 * <code>
	 * SELECT * FROM Table WHERE dateTime = :dateTime
	 * </code>
	 * → dateTime
	 *
	 * @param entityClass
	 * @param sqlName
	 * @return
	 */
	public <E extends IEntity> String[] getParamFields(Class<E> entityClass, String sqlName) {
		if (entityClass != null && !isEmpty(sqlName)) {
			String key = makeSqlKey(entityClass, sqlName);
			// chash
			if (paramCash.containsKey(key)) {
				// Field names are Java identifiers and contain no comma, so splitting the joined
				// string restores the list exactly.
				return paramCash.get(key).split(",");
			}
			boolean isSave = saveSql(entityClass, sqlName, key);
			if (!isSave) {
				if (SQL_NAME_SELECT_BY_KEY.equals(sqlName)) {
					// SELECT by primary key
					isSave = saveSelectByKeySql(entityClass, key);
				} else if (SQL_NAME_SELECT.equals(sqlName)) {
					// SELECT
					isSave = saveSelectSql(entityClass, key);
				} else if (SQL_NAME_INSERT.equals(sqlName)) {
					// INSERT
					isSave = saveInsertSql(entityClass, key);
				} else if (SQL_NAME_UPDATE.equals(sqlName)) {
					// UPDATE
					isSave = saveUpdateSql(entityClass, key);
				} else if (SQL_NAME_DELETE.equals(sqlName)) {
					// DELETE
					isSave = saveDeleteSql(entityClass, key);
				} else if (SQL_NAME_KEY_WHERE.equals(sqlName)) {
					// WHERE (primary key)
					isSave = saveKeyWhereSql(entityClass, key);
				} else if (SQL_NAME_KEY_WHERE_WT.equals(sqlName)) {
					// WHERE with TableName (primary key)
					isSave = saveKeyWhereWithTSql(entityClass, key);
				}
			}
			// SQL without parameters never gets a paramCash entry. For such SQL each call misses
			// the paramCash check above, rebuilds the statement and ends here with an empty array.
			if (isSave && paramCash.containsKey(key)) {
				return paramCash.get(key).split(",");
			}
		}
		return new String[0];
	}

	/**
	 * Clear SQL Cash
	 */
	public void clearSqlCash() {
		// Both maps are cleared together so no parameter list outlives its SQL.
		sqlCash.clear();
		paramCash.clear();
	}

	/**
	 * Get SQL Cash Debug Information
	 *
	 * @return
	 */
	public String getSqlCashInfo() {
		StringBuilder keys = new StringBuilder();
		for (String key : sqlCash.keySet()) {
			if (paramCash.containsKey(key)) {
				keys.append(key).append("[").append(paramCash.get(key)).append("]").append("\n");
			} else {
				keys.append(key).append("\n");
			}
		}
		// Each line holds one cache key, followed by its comma-joined parameter names in brackets
		// when it has any.
		return String.format("sqlCash.size:%d\n%s", sqlCash.size(), keys);
	}

	/**
	 * Get SQL Cash Size
	 *
	 * @return
	 */
	public int getSqlCashSize() {
		return sqlCash.size();
	}

	/**
	 * Exist SQL Cash
	 *
	 * @param entityClass
	 * @param sqlName
	 * @return
	 */
	public <E extends IEntity> boolean isExistSqlCash(Class<E> entityClass, String sqlName) {
		if (entityClass != null && !isEmpty(sqlName)) {
			String key = makeSqlKey(entityClass, sqlName);
			return sqlCash.containsKey(key);
		}
		return false;
	}

	/**
	 * Get SQL by XML
	 *
	 * @param entityClass
	 * @param sqlName
	 * @return
	 */
	public String getSqlByXml(Class<?> entityClass, String sqlName) {
		String sql = "";
		String className = entityClass.getSimpleName();
		URL url = null;
		try {
			// The file is looked up beside the class, as ClassName-sql.xml in the directory of its
			// package.
			url = new URL(entityClass.getResource("."), className + "-sql.xml");
		} catch (MalformedURLException e) {
			// Invalid URL
		}
		if (url != null) {
			Document doc = null;
			try {
				DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
				// no external entities
				factory.setFeature("http://xml.org/sax/features/external-general-entities", false);
				factory.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				factory.setExpandEntityReferences(false);
				doc = factory//
						.newDocumentBuilder().parse(Paths.get(url.toURI()).toFile());
			} catch (SAXException | IOException | ParserConfigurationException | URISyntaxException e) {
				// Parse Fail or Illegal Argument
			}
			if (doc != null) {
				XPath xpath = XPathFactory.newInstance().newXPath();
				try {
					// SQL select
					XPathExpression expr = xpath.compile("sqls[@name='" + className + "']/sql[@name='" + sqlName + "']");
					NodeList nodeList = (NodeList) expr.evaluate(doc, XPathConstants.NODESET);
					for (int i = 0, imax = nodeList.getLength(); i < imax; i++) {
						Element element = (Element) nodeList.item(i);
						sql = element.getTextContent();
						if (sql != null) {
							sql = sql.trim();
						} else {
							sql = "";
						}
						break;
					}
				} catch (XPathExpressionException e) {
					// The expression contains an undefined function call, a function call has the wrong number of arguments or the type of an argument is invalid
				}
			}
		}
		return sql;
	}

	/**
	 * Make SQL key(use ModelClass and SqlName)
	 *
	 * @param clazz
	 * @param sqlName
	 * @return
	 */
	protected String makeSqlKey(Class<?> clazz, String sqlName) {
		if (clazz != null && !isEmpty(sqlName)) {
			// Example: "pkg.User.__select". The full class name keeps same-named classes in
			// different packages apart.
			return clazz.getName() + "." + sqlName;
		}
		return null;
	}

	/**
	 * get SQL text
	 *
	 * @param clazz
	 * @param sqlName
	 * @return
	 */
	protected String getSqlText(Class<?> clazz, String sqlName) {
		if (clazz != null && !isEmpty(sqlName)) {
			// SQL Obj
			Sql sqlAnn = getAnnotation(clazz, Sql.class);
			// getAnnotation climbs superclasses, so a matching @Sql on an ancestor wins over this
			// class's @Sqls and XML file. If this class has its own @Sql with another name,
			// ancestors are reached only by the recursion at the end.
			if (sqlAnn != null && sqlName.equals(sqlAnn.name()) && !isEmpty(sqlAnn.sql())) {
				return sqlAnn.sql();
			}
			// SQLs Obj
			Sqls sqlListAnn = getAnnotation(clazz, Sqls.class);
			if (sqlListAnn != null) {
				for (Sql sqlAnnL : sqlListAnn.value()) {
					if (sqlAnnL != null && sqlName.equals(sqlAnnL.name()) && !isEmpty(sqlAnnL.sql())) {
						return sqlAnnL.sql();
					}
				}
			}
			// XML file
			String xmlSql = getSqlByXml(clazz, sqlName);
			if (!isEmpty(xmlSql)) {
				return xmlSql;
			}
			Class<?> superclazz = clazz.getSuperclass();
			if (superclazz != null) {
				return getSqlText(superclazz, sqlName);
			}
		}
		return "";
	}

	/**
	 * Make and Save SELECT By Key SQL
	 *
	 * @param entityClass
	 * @param key
	 * @return
	 */
	protected <E extends IEntity> boolean saveSelectByKeySql(Class<E> entityClass, String key) {
		if (entityClass != null && !isEmpty(key)) {
			Map<String, Field> entityFields = getEntityFields(entityClass);
			String sql = makeSelect(entityClass, entityFields);
			// The table-prefixed condition matches the FROM clause that makeSelect writes, alias
			// included.
			sql = addWhere(sql, makeKeyWhereWithT(entityClass, entityFields));
			return saveSqlCash(entityClass, sql, key);
		}
		return false;
	}

	/**
	 * Make and Save SELECT SQL
	 *
	 * @param entityClass
	 * @param key
	 * @return
	 */
	protected <E extends IEntity> boolean saveSelectSql(Class<E> entityClass, String key) {
		if (entityClass != null && !isEmpty(key)) {
			Map<String, Field> entityFields = getEntityFields(entityClass);
			String sql = makeSelect(entityClass, entityFields);
			return saveSqlCash(entityClass, sql, key);
		}
		return false;
	}

	/**
	 * Make and Save INSERT SQL
	 *
	 * @param entityClass
	 * @param key
	 * @return
	 */
	protected <E extends IEntity> boolean saveInsertSql(Class<E> entityClass, String key) {
		if (entityClass != null && !isEmpty(key)) {
			Map<String, Field> entityFields = getEntityFields(entityClass);
			String sql = makeInsert(entityClass, entityFields);
			return saveSqlCash(entityClass, sql, key);
		}
		return false;
	}

	/**
	 * Make and Save UPDATE SQL
	 *
	 * @param entityClass
	 * @param key
	 * @return
	 */
	protected <E extends IEntity> boolean saveUpdateSql(Class<E> entityClass, String key) {
		if (entityClass != null && !isEmpty(key)) {
			Map<String, Field> entityFields = getEntityFields(entityClass);
			String sql = makeUpdate(entityClass, entityFields);
			// UPDATE and DELETE name one table without an alias, so the condition uses bare column
			// names.
			sql = addWhere(sql, makeKeyWhere(entityFields));
			return saveSqlCash(entityClass, sql, key);
		}
		return false;
	}

	/**
	 * Make and Save DELETE SQL
	 *
	 * @param entityClass
	 * @param key
	 * @return
	 */
	protected <E extends IEntity> boolean saveDeleteSql(Class<E> entityClass, String key) {

		if (entityClass != null && !isEmpty(key)) {
			Map<String, Field> entityFields = getEntityFields(entityClass);
			String sql = makeDelete(entityClass);
			sql = addWhere(sql, makeKeyWhere(entityFields));
			return saveSqlCash(entityClass, sql, key);
		}
		return false;
	}

	/**
	 * Make and Save WHERE SQL (primary keys)
	 *
	 * @param entityClass
	 * @param key
	 * @return
	 */
	protected <E extends IEntity> boolean saveKeyWhereSql(Class<E> entityClass, String key) {

		if (entityClass != null && !isEmpty(key)) {
			Map<String, Field> entityFields = getEntityFields(entityClass);
			String sql = makeKeyWhere(entityFields);
			return saveSqlCash(entityClass, sql, key);
		}
		return false;
	}

	/**
	 * Make and Save WHERE SQl with TableName (primary keys)
	 *
	 * @param entityClass
	 * @param key
	 * @return
	 */
	protected <E extends IEntity> boolean saveKeyWhereWithTSql(Class<E> entityClass, String key) {

		if (entityClass != null && !isEmpty(key)) {
			Map<String, Field> entityFields = getEntityFields(entityClass);
			String sql = makeKeyWhereWithT(entityClass, entityFields);
			return saveSqlCash(entityClass, sql, key);
		}
		return false;
	}

	/**
	 * Make and Save SQL
	 *
	 * @param entityClass
	 * @param key
	 * @return
	 */
	protected <E extends IEntity> boolean saveSql(Class<E> entityClass, String sqlName, String key) {
		return saveSqlCash(entityClass, getSqlText(entityClass, sqlName), key);
	}

	/**
	 * Make and Save SQL (Parameter convert '?' mode)
	 *
	 * @param entityClass
	 * @param sql
	 * @param key
	 * @return
	 */
	protected <E extends IEntity> boolean saveSqlCash(Class<E> entityClass, String sql, String key) {
		if (!isEmpty(sql)) {
			// --SELECT etc. → SQL clauses
			sql = replaceOmittedSql(entityClass, sql);
			// Save Parameter names
			String[] paramFields = getParamNamesBySql(entityClass, sql);
			if (!isEmpty(paramFields)) {
				// :entityfield → (?)
				sql = replaceParamNames(entityClass, sql);
				// paramCash is written before sqlCash, so a thread that sees the SQL in sqlCash
				// also sees its parameter names.
				paramCash.put(key, String.join(",", paramFields));
			}
			sqlCash.put(key, sql);
			return true;
		}
		return false;
	}

	/**
	 * Make WHERE entity 2 columns Condition (AND mode, primary keys)<br>
	 * [WHERE clause] column = :field
	 *
	 * @param entityFields
	 * @return
	 */
	public String makeKeyWhere(Map<String, Field> entityFields) {
		return makeKeyWhereWithT(null, entityFields);
	}

	/**
	 * Make WHERE with TableName entity 2 columns Condition (AND mode, primary keys)<br>
	 * [WHERE clause] TableName.column = :field
	 *
	 * @param entityClass
	 * @param entityFields
	 * @return
	 */
	public <E extends IEntity> String makeKeyWhereWithT(Class<E> entityClass, Map<String, Field> entityFields) {

		if (entityFields != null) {
			String prefix = "";
			if (entityClass != null) {
				// The prefix is the alias when @Table.as is set, else the table name, else the
				// simple class name, so it matches what makeSelectTable writes after FROM.
				// Example: @Table(name = "users", as = "u") with an @Key @Column id gives "u.id =
				// :id". With no @Key field the result is "".
				String tableName = getTableNameAs(entityClass);
				if (!isEmpty(tableName)) {
					prefix = sqlName(tableName) + ".";
				}
			}
			List<String> wheres = new ArrayList<String>();
			for (Field field : entityFields.values()) {
				Column columnAnn = getKeyColumAnn(field);
				if (columnAnn != null) {
					String fieldName = field.getName();
					String columnName = sqlName(getColumnName(field));
					wheres.add(prefix + columnName + " = :" + fieldName);
				}
			}
			return makeWhere(wheres);
		}
		return "";
	}

	/**
	 * Make SELECT Columns Clause (entity 2 columns)
	 * [SELECT clause] column AS field
	 *
	 * @param entityClass
	 * @param entityFields
	 * @return
	 */
	public <E extends IEntity> String makeSelectColumns(Class<E> entityClass, Map<String, Field> entityFields) {
		StringBuilder sql = new StringBuilder();
		if (entityFields != null) {
			String prefix = "";
			if (entityClass != null) {
				String tableName = getTableNameAs(entityClass);
				if (!isEmpty(tableName)) {
					prefix = sqlName(tableName) + ".";
				}
			}
			boolean isFirst = true;
			for (Field field : entityFields.values()) {
				Column columnAnn = getSelColumAnn(field);
				if (columnAnn != null) {
					if (isFirst) {
						isFirst = false;
					} else {
						sql.append(",");
					}
					String columnName = sqlName(getColumnName(field, columnAnn));
					String fieldName = sqlName(field.getName());
					// @AtSelect
					String atSelect = getAtSelect(field);
					// An @AtSelect expression replaces the prefixed column and is written as is.
					// The field name is always the alias, so result columns map back to entity
					// fields by name, e.g. "u.user_name AS userName".
					if (!isEmpty(atSelect)) {
						sql.append(atSelect).append(" AS ").append(fieldName);
					} else {
						sql.append(prefix).append(columnName).append(" AS ").append(fieldName);
					}
				}
			}
			// With no @Column(isSelect) field this stays empty; makeSelect then returns "" and no
			// SQL is cached.
			if (sql.length() > 0) {
				sql.insert(0, "SELECT ");
			}
		}
		return sql.toString();
	}

	/**
	 * Make SELECT FROM Clause by Entity-class
	 * [SELECT FROM clause] FROM table
	 *
	 * @param entityClass
	 * @return
	 */
	public <E extends IEntity> String makeSelectTable(Class<E> entityClass) {
		StringBuilder sql = new StringBuilder();
		if (entityClass != null) {
			String tableName = sqlName(getTableName(entityClass));
			if (!isEmpty(tableName)) {
				sql.append("FROM ");
				// The alias is added only for an explicit @Table.as. Otherwise getTableNameAs
				// falls back to the table name, which is already written.
				if (hasTableNameAs(entityClass)) {
					String tableNameAs = sqlName(getTableNameAs(entityClass));
					sql.append(tableName).append(" ").append(tableNameAs);
				} else {
					sql.append(tableName);
				}
			}
		}
		return sql.toString();
	}

	/**
	 * Make SELECT Clause (entity 2 columns)
	 * [SELECT clause] columns FROM table
	 *
	 * @param entityClass
	 * @param entityFields
	 * @return
	 */
	public <E extends IEntity> String makeSelect(Class<E> entityClass, Map<String, Field> entityFields) {
		if (entityClass == null) {
			throw new IllegalArgumentException("Invalid Entity class");
		}
		String select = makeSelectColumns(entityClass, entityFields);
		if (!isEmpty(select)) {
			StringBuilder sql = new StringBuilder();
			sql.append(select).append(" ").append(makeSelectTable(entityClass));
			return sql.toString();
		}
		return "";
	}

	/**
	 * Make INSERT Clause (entity 2 columns)
	 * [INSERT clause] INSERT INTO table (columns[1],columns[n]) VALUES (:field1,:fieldN)
	 *
	 * @param entityClass
	 * @param entityFields
	 * @return
	 */
	public <E extends IEntity> String makeInsert(Class<E> entityClass, Map<String, Field> entityFields) {
		if (entityClass == null) {
			throw new IllegalArgumentException("Invalid Entity class");
		}
		if (entityFields != null) {
			StringBuilder values = new StringBuilder();
			StringBuilder columns = new StringBuilder();
			boolean isFirst = true;
			for (Field field : entityFields.values()) {
				Column columnAnn = getInsColumAnn(field);
				if (columnAnn != null) {
					if (isFirst) {
						isFirst = false;
					} else {
						values.append(",");
						columns.append(",");
					}
					String fieldName = field.getName();
					String columnName = sqlName(getColumnName(field, columnAnn));
					// @AtInsert
					String atInsert = getAtInsert(field);
					// An @AtInsert value is written verbatim in place of ":field", so that field
					// adds no parameter. Example: "INSERT INTO users (id,created) VALUES
					// (:id,CURRENT_TIMESTAMP)".
					if (!isEmpty(atInsert)) {
						values.append(atInsert);
					} else {
						values.append(":").append(fieldName);
					}
					columns.append(columnName);
				}
			}
			if (!isEmpty(columns) && !isEmpty(values)) {
				String tableName = sqlName(getTableName(entityClass));
				StringBuilder sql = new StringBuilder();
				sql.append("INSERT INTO ").append(tableName);
				sql.append(" (").append(columns).append(") VALUES (").append(values).append(")");
				return sql.toString();
			}
		}
		return "";
	}

	/**
	 * Make UPDATE Clause (entity 2 columns, not applicable primary key)
	 * [UPDATE clause] UPDATE table SET columns[1] = :field1,columns[n] = :fieldN
	 *
	 * @param entityClass
	 * @param entityFields
	 * @return
	 */
	public <E extends IEntity> String makeUpdate(Class<E> entityClass, Map<String, Field> entityFields) {
		if (entityClass == null) {
			throw new IllegalArgumentException("Invalid Entity class");
		}
		if (entityFields != null) {
			StringBuilder sql = new StringBuilder();
			boolean isFirst = true;
			for (Field field : entityFields.values()) {
				// getUpdColumAnn excludes @Key fields, so keys stay out of SET and appear only in
				// the WHERE that saveUpdateSql adds.
				Column columnAnn = getUpdColumAnn(field);
				if (columnAnn != null) {
					if (isFirst) {
						isFirst = false;
					} else {
						sql.append(",");
					}
					String fieldName = field.getName();
					String columnName = sqlName(getColumnName(field, columnAnn));
					// @AtUpdate
					String atUpdate = getAtUpdate(field);
					// Like @AtInsert, an @AtUpdate value adds no parameter: "updated =
					// CURRENT_TIMESTAMP".
					if (!isEmpty(atUpdate)) {
						sql.append(columnName).append(" = ").append(atUpdate);
					} else {
						sql.append(columnName).append(" = :").append(fieldName);
					}
				}
			}
			if (sql.length() > 0) {
				String tableName = sqlName(getTableName(entityClass));
				sql.insert(0, "UPDATE " + tableName + " SET ");
				return sql.toString();
			}
		}
		return "";
	}

	/**
	 * Make DELETE Clause
	 * [DELETE clause] DELETE FROM table
	 *
	 * @param entityClass
	 * @return
	 */
	public <E extends IEntity> String makeDelete(Class<E> entityClass) {
		if (entityClass == null) {
			throw new IllegalArgumentException("Invalid Entity class");
		}
		String tableName = sqlName(getTableName(entityClass));
		StringBuilder sql = new StringBuilder();
		sql.append("DELETE FROM ").append(tableName);
		return sql.toString();
	}

	/**
	 * Get Table Name by Entity-class
	 *
	 * @param entityClass
	 * @return
	 */
	public <E extends IEntity> String getTableName(Class<E> entityClass) {
		String tableName = null;
		if (entityClass != null) {
			Table tableAnn = getEntityAnnotation(entityClass, Table.class);
			// getEntityAnnotation climbs superclasses, so a subclass without @Table uses an
			// ancestor's. With none at all, the simple class name is used.
			if (tableAnn != null && !isEmpty(tableAnn.name())) {
				tableName = tableAnn.name();
			} else {
				tableName = entityClass.getSimpleName();
			}
		}
		return tableName;
	}

	/**
	 * Get Table NameAs by Entity-class
	 *
	 * @param entityClass
	 * @return
	 */
	public <E extends IEntity> String getTableNameAs(Class<E> entityClass) {
		String tableNameAs = null;
		if (entityClass != null) {
			Table tableAnn = getEntityAnnotation(entityClass, Table.class);
			if (tableAnn != null && !isEmpty(tableAnn.as())) {
				tableNameAs = tableAnn.as();
			} else if (tableAnn != null && !isEmpty(tableAnn.name())) {
				tableNameAs = tableAnn.name();
			} else {
				tableNameAs = entityClass.getSimpleName();
			}
		}
		return tableNameAs;
	}

	/**
	 * Has Table NameAs by Entity-class
	 *
	 * @param entityClass
	 * @return
	 */
	public <E extends IEntity> boolean hasTableNameAs(Class<E> entityClass) {
		if (entityClass != null) {
			Table tableAnn = getEntityAnnotation(entityClass, Table.class);
			if (tableAnn != null && !isEmpty(tableAnn.as())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Get @Column Annotation (with @Key)
	 *
	 * @param field
	 * @return
	 */
	public Column getKeyColumAnn(Field field) {
		if (field != null) {
			Column columnAnn = field.getAnnotation(Column.class);
			Key keyAnn = field.getAnnotation(Key.class);
			// Both @Column and @Key are needed; @Key alone does not produce a condition.
			if (columnAnn != null && keyAnn != null) {
				return columnAnn;
			}
		}
		return null;
	}

	/**
	 * Get @Column Annotation (isSelect=true)
	 *
	 * @param field
	 * @return
	 */
	public Column getSelColumAnn(Field field) {
		if (field != null) {
			Column columnAnn = field.getAnnotation(Column.class);
			if (columnAnn != null && columnAnn.isSelect()) {
				return columnAnn;
			}
		}
		return null;
	}

	/**
	 * Get @Column Annotation (isInsert=true)
	 *
	 * @param field
	 * @return
	 */
	public Column getInsColumAnn(Field field) {
		if (field != null) {
			Column columnAnn = field.getAnnotation(Column.class);
			if (columnAnn != null && columnAnn.isInsert()) {
				return columnAnn;
			}
		}
		return null;
	}

	/**
	 * Get @Column Annotation (isUpdate=true, not @Key)
	 *
	 * @param field
	 * @return
	 */
	public Column getUpdColumAnn(Field field) {
		if (field != null) {
			Column columnAnn = field.getAnnotation(Column.class);
			if (columnAnn != null && columnAnn.isUpdate()) {
				Key keyAnn = field.getAnnotation(Key.class);
				if (keyAnn == null) {
					return columnAnn;
				}
			}
		}
		return null;
	}

	/**
	 * get @AtSelect value
	 *
	 * @param field
	 * @return
	 */
	public String getAtSelect(Field field) {
		if (field != null) {
			AtSelect atSelectAnn = field.getAnnotation(AtSelect.class);
			if (atSelectAnn != null && atSelectAnn.value() != null) {
				return atSelectAnn.value();
			}
		}
		return null;
	}

	/**
	 * get @AtInsert value
	 *
	 * @param field
	 * @return
	 */
	public String getAtInsert(Field field) {
		if (field != null) {
			AtInsert atInsertAnn = field.getAnnotation(AtInsert.class);
			if (atInsertAnn != null && atInsertAnn.value() != null) {
				return atInsertAnn.value();
			}
		}
		return null;
	}

	/**
	 * get @AtUpdate value
	 *
	 * @param field
	 * @return
	 */
	public String getAtUpdate(Field field) {
		if (field != null) {
			AtUpdate atUpdateAnn = field.getAnnotation(AtUpdate.class);
			if (atUpdateAnn != null && atUpdateAnn.value() != null) {
				return atUpdateAnn.value();
			}
		}
		return null;
	}

	/**
	 * get Column Name
	 *
	 * @param field
	 * @return
	 */
	public String getColumnName(Field field, Column columnAnn) {
		String columnName = null;
		if (field != null && columnAnn != null) {
			if (!isEmpty(columnAnn.name())) {
				columnName = columnAnn.name();
			} else {
				columnName = field.getName();
			}
		}
		return columnName;
	}

	/**
	 * get Column Name (use @Column Annotation)
	 *
	 * @param field
	 * @return
	 */
	public String getColumnName(Field field) {
		if (field != null) {
			return getColumnName(field, field.getAnnotation(Column.class));
		}
		return null;
	}

	/**
	 * SQL Name (empty string for null)
	 *
	 * @param name
	 * @return
	 */
	public String sqlName(String name) {
		if (!isEmpty(name)) {
			return name;
		}
		return "";
	}

	/**
	 * SQL Name (list)
	 *
	 * @param names
	 * @return
	 */
	public String sqlName(List<String> names) {
		return sqlNameWithT(null, names);
	}

	/**
	 * SQL Name (list)
	 *
	 * @param names
	 * @return
	 */
	public String sqlName(String... names) {
		return sqlNameWithT(null, names);
	}

	/**
	 * SQL Name with TableName (list)
	 *
	 * @param tableName
	 * @param names
	 * @return
	 */
	public String sqlNameWithT(String tableName, List<String> names) {
		return sqlNameWithT(tableName, names.toArray(new String[names.size()]));
	}

	/**
	 * SQL Name with TableName (list)
	 *
	 * @param tableName
	 * @param names
	 * @return
	 */
	public String sqlNameWithT(String tableName, String... names) {
		if (!isEmpty(names)) {
			String prefix = "";
			if (!isEmpty(tableName)) {
				prefix = sqlName(tableName) + ".";
			}
			StringBuilder sb = new StringBuilder();
			boolean isFirst = true;
			for (int i = 0, imax = names.length; i < imax; i++) {
				if (!isEmpty(names[i])) {
					if (isFirst) {
						// Empty names are skipped without leaving a gap: ("t", "a", "", "b") gives
						// "t.a,t.b".
						sb.append(prefix).append(sqlName(names[i]));
						isFirst = false;
					} else {
						sb.append(",").append(prefix).append(sqlName(names[i]));
					}
				}
			}
			return sb.toString();
		}
		return "";
	}

	/**
	 * add WHERE Condition(column = ?)<br>
	 * ADD AND mode (Use AND when SQL already has WHERE)
	 *
	 * @param sql
	 * @param wheres
	 */
	public void addWhere(StringBuilder sql, String... wheres) {
		// Nothing is appended when sql is empty, and empty entries in wheres are skipped. An
		// entity with no @Key field therefore gets its statement back with no condition.
		if (!isEmpty(sql) && !isEmpty(wheres)) {
			boolean isFirst = true;
			for (int i = 0, imax = wheres.length; i < imax; i++) {
				if (!isEmpty(wheres[i])) {
					if (isFirst) {
						// Any WHERE with whitespace on both sides makes the first condition join
						// with AND instead of starting a WHERE clause, even one inside a subquery.
						// Case does not matter.
						if (Pattern.compile(".*\\s+WHERE\\s+.*", Pattern.CASE_INSENSITIVE).matcher(sql.toString()).find()) {
							sql.append(" AND ").append(wheres[i]);
						} else {
							sql.append(" WHERE ").append(wheres[i]);
						}
						isFirst = false;
					} else {
						sql.append(" AND ").append(wheres[i]);
					}
				}
			}
		}
	}

	/**
	 * add WHERE Condition(column = ?)<br>
	 * ADD AND mode (Use AND when SQL already has WHERE)
	 *
	 * @param sql
	 * @param wheres
	 */
	public void addWhere(StringBuilder sql, List<String> wheres) {
		if (!isEmpty(sql) && !isEmpty(wheres)) {
			addWhere(sql, wheres.toArray(new String[wheres.size()]));
		}
	}

	/**
	 * add WHERE Condition(column = ?)<br>
	 * ADD AND mode (Use AND when SQL already has WHERE)
	 *
	 * @param sql
	 * @param wheres
	 * @return
	 */
	public String addWhere(String sql, String... wheres) {
		if (!isEmpty(sql) && !isEmpty(wheres)) {
			StringBuilder sbSql = new StringBuilder(sql);
			addWhere(sbSql, wheres);
			return sbSql.toString();
		}
		return sql;
	}

	/**
	 * add WHERE Condition(column = ?)<br>
	 * ADD AND mode (Use AND when SQL already has WHERE)
	 *
	 * @param sql
	 * @param wheres
	 * @return
	 */
	public String addWhere(String sql, List<String> wheres) {
		if (!isEmpty(sql) && !isEmpty(wheres)) {
			StringBuilder sbSql = new StringBuilder(sql);
			addWhere(sbSql, wheres);
			return sbSql.toString();
		}
		return sql;
	}

	/**
	 * Make WHERE Condition(column = ?)<br>
	 * AND mode (without WHERE keyword)
	 *
	 * @param sql
	 * @param wheres
	 */
	public void makeWhere(StringBuilder sql, String... wheres) {
		if (sql != null && !isEmpty(wheres)) {
			boolean isFirst = true;
			for (int i = 0, imax = wheres.length; i < imax; i++) {
				if (!isEmpty(wheres[i])) {
					if (isFirst) {
						// Text already in the builder is extended with AND, so repeated calls grow
						// one condition. The WHERE keyword is never added here.
						if (isEmpty(sql)) {
							sql.append(wheres[i]);
						} else {
							sql.append(" AND ").append(wheres[i]);
						}
						isFirst = false;
					} else {
						sql.append(" AND ").append(wheres[i]);
					}
				}
			}
		}
	}

	/**
	 * Make WHERE Condition(column = ?)<br>
	 * AND mode (without WHERE keyword)
	 *
	 * @param wheres
	 * @return
	 */
	public String makeWhere(String... wheres) {
		if (!isEmpty(wheres)) {
			StringBuilder sbSql = new StringBuilder();
			makeWhere(sbSql, wheres);
			return sbSql.toString();
		}
		return "";
	}

	/**
	 * Make WHERE Condition(column = ?)<br>
	 * AND mode (without WHERE keyword)
	 *
	 * @param wheres
	 * @return
	 */
	public String makeWhere(List<String> wheres) {
		if (!isEmpty(wheres)) {
			StringBuilder sbSql = new StringBuilder();
			makeWhere(sbSql, wheres.toArray(new String[wheres.size()]));
			return sbSql.toString();
		}
		return "";
	}

	/**
	 * Add GROUP BY, ORDER BY, LIMIT etc...
	 *
	 * @param sql
	 * @param options
	 */
	public void addOption(StringBuilder sql, String... options) {
		if (!isEmpty(sql) && !isEmpty(options)) {
			for (int i = 0, imax = options.length; i < imax; i++) {
				if (!isEmpty(options[i])) {
					// Each non-empty option is appended after a space: "SELECT ..." with "ORDER BY
					// id" gives "SELECT ... ORDER BY id". An empty sql gets nothing.
					sql.append(" ").append(options[i]);
				}
			}
		}
	}

	/**
	 * Add GROUP BY, ORDER BY, LIMIT etc...
	 *
	 * @param sql
	 * @param options
	 */
	public void addOption(StringBuilder sql, List<String> options) {
		if (!isEmpty(sql) && !isEmpty(options)) {
			addOption(sql, options.toArray(new String[options.size()]));
		}
	}

	/**
	 * Add GROUP BY, ORDER BY, LIMIT etc...
	 *
	 * @param sql
	 * @param options
	 * @return
	 */
	public String addOption(String sql, String... options) {
		if (!isEmpty(sql) && !isEmpty(options)) {
			StringBuilder sbSql = new StringBuilder(sql);
			addOption(sbSql, options);
			return sbSql.toString();
		}
		return sql;
	}

	/**
	 * Add GROUP BY, ORDER BY, LIMIT etc...
	 *
	 * @param sql
	 * @param options
	 * @return
	 */
	public String addOption(String sql, List<String> options) {
		if (!isEmpty(sql) && !isEmpty(options)) {
			StringBuilder sbSql = new StringBuilder(sql);
			addOption(sbSql, options);
			return sbSql.toString();
		}
		return sql;
	}

	/**
	 * Extract Parameters (Named Parameter)
	 * <p>
	 * Get Parameter name from SQL
	 *
	 * @param entityClass
	 * @param sql
	 * @return
	 */
	public <E extends IEntity> String[] getParamNamesBySql(Class<E> entityClass, String sql) {
		if (entityClass == null) {
			throw new IllegalArgumentException("Invalid Entity class");
		}
		// Without any ':' there can be no parameter, so the field scan is skipped.
		if (!isEmpty(sql) && sql.indexOf(":") >= 0) {
			Map<String, Field> entityFields = getEntityFields(entityClass);
			List<String> paramList = new ArrayList<String>();
			Matcher matcher = Pattern.compile(REP_FIELD_PATTERN).matcher(sql);
			while (matcher.find()) {
				String paramName = matcher.group();
				// Only names that are fields of the entity count, and every occurrence is kept. "a
				// = :id OR b = :id" gives [id, id], one entry per '?' that replaceParamNames
				// writes. The character class ends a name at whitespace, '=', ',', ':', '(', ')'
				// or '|', so ":id)" yields "id".
				if (!isEmpty(paramName) && entityFields.containsKey(paramName.substring(1))) {
					paramList.add(paramName.substring(1));
				}
			}
			return paramList.toArray(new String[paramList.size()]);
		}
		return new String[0];
	}

	/**
	 * Replace Parameter names (Named Parameter)
	 * <p>
	 * Change Parameter name to '?'
	 *
	 * @param entityClass
	 * @param sql
	 * @return
	 */
	public <E extends IEntity> String replaceParamNames(Class<E> entityClass, String sql) {
		if (entityClass == null) {
			throw new IllegalArgumentException("Invalid Entity class");
		}
		if (!isEmpty(sql) && sql.indexOf(":") >= 0) {
			Map<String, Field> entityFields = getEntityFields(entityClass);
			Matcher matcher = Pattern.compile(REP_FIELD_PATTERN).matcher(sql);
			while (matcher.find()) {
				String paramName = matcher.group();
				if (!isEmpty(paramName) && entityFields.containsKey(paramName.substring(1))) {
					// The matcher keeps scanning the original text while sql is rewritten. Every
					// earlier match has already become '?', so replaceFirst hits the next
					// remaining occurrence, and the '?' order matches the order from
					// getParamNamesBySql. The \b stops ":id" from matching the start of ":idx".
					sql = sql.replaceFirst(paramName + "\\b", "?");
				}
			}
		}
		return sql;
	}

	/**
	 * Replace common SQLs (Named Parameter)
	 * <p>
	 * 1.get Column names and Table name → column1, column2, table<br>
	 * → change '--SELECT', '--FROM' to 'SELECT column1, column2', 'FROM table'<br>
	 * 2.get key Column names and Table name → key1 = :key1 AND key2 = :key2, table<br>
	 * → change '--INSERT', '--UPDATE', '--DELETE', '--WHERE' to 'INSERT INTO table', 'UPDATE table SET', 'DELETE FROM table', 'WHERE key1 = :key1 AND key2 = :key2'
	 * <p>
	 *
	 * @param entityClass
	 * @param sql
	 * @return
	 */
	public <E extends IEntity> String replaceOmittedSql(Class<E> entityClass, String sql) {
		if (entityClass == null) {
			throw new IllegalArgumentException("Invalid Entity class");
		}
		if (!isEmpty(sql)) {
			String tableName = sqlName(getTableName(entityClass));
			Map<String, Field> entityFields = getEntityFields(entityClass);

			Matcher matcherSel = Pattern.compile(REP_SQL_SELECT, Pattern.CASE_INSENSITIVE).matcher(sql);
			if (matcherSel.find()) {
				String select = makeSelectColumns(entityClass, entityFields);
				if (!isEmpty(select)) {
					// Matcher.replaceAll treats '$' and '\' in the replacement as group references
					// and escapes, so generated text, including @AtSelect expressions, must not
					// contain them unescaped. If the generated text is empty, the marker stays in
					// the SQL.
					sql = matcherSel.replaceAll(select);
				}
			}
			Matcher matcherFrm = Pattern.compile(REP_SQL_FROM, Pattern.CASE_INSENSITIVE).matcher(sql);
			if (matcherFrm.find()) {
				String from = makeSelectTable(entityClass);
				if (!isEmpty(from)) {
					sql = matcherFrm.replaceAll(from);
				}
			}
			// Must run before the --WHERE replacement. "--WHERE" is a prefix of "--WHERE_WT", so
			// handling --WHERE first would turn "--WHERE_WT" into the key condition followed by
			// "_WT".
			Matcher matcherWhrWt = Pattern.compile(REP_SQL_WHERE_WT, Pattern.CASE_INSENSITIVE).matcher(sql);
			if (matcherWhrWt.find()) {
				String where = makeKeyWhereWithT(entityClass, entityFields);
				if (!isEmpty(where)) {
					where = "WHERE " + where;
					sql = matcherWhrWt.replaceAll(where);
				}
			}
			Matcher matcherIns = Pattern.compile(REP_SQL_INSERT, Pattern.CASE_INSENSITIVE).matcher(sql);
			if (matcherIns.find()) {
				// INSERT, UPDATE and DELETE use the plain table name. Only --SELECT, --FROM and
				// --WHERE_WT use the alias from @Table.as.
				sql = matcherIns.replaceAll("INSERT INTO " + tableName);
			}
			Matcher matcherUpd = Pattern.compile(REP_SQL_UPDATE, Pattern.CASE_INSENSITIVE).matcher(sql);
			if (matcherUpd.find()) {
				sql = matcherUpd.replaceAll("UPDATE " + tableName + " SET");
			}
			Matcher matcherDel = Pattern.compile(REP_SQL_DELETE, Pattern.CASE_INSENSITIVE).matcher(sql);
			if (matcherDel.find()) {
				sql = matcherDel.replaceAll("DELETE FROM " + tableName);
			}
			Matcher matcherWhr = Pattern.compile(REP_SQL_WHERE, Pattern.CASE_INSENSITIVE).matcher(sql);
			if (matcherWhr.find()) {
				// Columns here carry no prefix: keys id and code give "WHERE id = :id AND code =
				// :code".
				String where = makeKeyWhere(entityFields);
				if (!isEmpty(where)) {
					where = "WHERE " + where;
					sql = matcherWhr.replaceAll(where);
				}
			}
		}
		return sql;
	}

	/**
	 * make Instance
	 *
	 * @param entityClass
	 * @return
	 */
	public <E> E newEntity(Class<E> entityClass) {
		E entity = null;
		try {
			// Needs a no-argument constructor accessible from this class. Any failure, including
			// an exception thrown by the constructor, is rethrown wrapped in RuntimeException.
			entity = entityClass.getDeclaredConstructor().newInstance();
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
		return entity;
	}

	/**
	 * get Entity all Fields from Class
	 *
	 * @param entityClass
	 * @return
	 */
	public <E> Map<String, Field> getEntityFields(Class<E> entityClass) {
		if (entityClass == null) {
			throw new IllegalArgumentException("Invalid Entity class");
		}
		Map<String, Field> entityFields = new LinkedHashMap<String, Field>();
		getFields(entityClass, entityFields);
		return entityFields;
	}

	/**
	 * get Entity specified Field from Class
	 *
	 * @param entityClass
	 * @param fieldName
	 * @return
	 */
	public <E> Field getEntityField(Class<E> entityClass, String fieldName) {
		if (entityClass == null) {
			throw new IllegalArgumentException("Invalid Entity class");
		}
		try {
			return getField(entityClass, fieldName);
		} catch (NoSuchFieldException e) {
			// A missing field is reported as null rather than thrown.
			return null;
		}
	}

	/**
	 * get Entity Annotation from Class
	 *
	 * @param entityClass
	 * @param annotationClass
	 * @return
	 */
	public <E, A extends Annotation> A getEntityAnnotation(Class<E> entityClass, Class<A> annotationClass) {
		if (entityClass == null) {
			throw new IllegalArgumentException("Invalid Entity class");
		}
		return getAnnotation(entityClass, annotationClass);
	}

	/**
	 * get Annotation (search super-class recursively)
	 *
	 * @param clazz
	 * @param annotationClass
	 * @return
	 */
	public <A extends Annotation> A getAnnotation(Class<?> clazz, Class<A> annotationClass) {
		A annotation = clazz.getAnnotation(annotationClass);
		if (annotation == null) {
			Class<?> superclazz = clazz.getSuperclass();
			if (superclazz != null) {
				annotation = getAnnotation(superclazz, annotationClass);
			}
		}
		return annotation;
	}

	/**
	 * get fields include Super Class
	 *
	 * @param clazz
	 * @param fields
	 */
	public void getFields(Class<?> clazz, Map<String, Field> fields) {
		if (clazz != null && fields != null) {
			Class<?> superclazz = clazz.getSuperclass();
			if (superclazz != null) {
				getFields(superclazz, fields);
			}
			for (Field field : clazz.getDeclaredFields()) {
				field.setAccessible(true);
				// Superclass fields are put first. A subclass field with the same name replaces
				// the Field but keeps the ancestor's position, because LinkedHashMap keeps
				// insertion order when a key is put again. This order sets column order in every
				// generated statement. Within one class it follows getDeclaredFields, which
				// promises no particular order.
				fields.put(field.getName(), field);
			}
		}
	}

	/**
	 * get field include Super Class
	 *
	 * @param clazz
	 * @param fieldName
	 * @return
	 * @throws NoSuchFieldException
	 */
	public Field getField(Class<?> clazz, String fieldName) throws NoSuchFieldException {
		Field field = null;
		try {
			field = clazz.getDeclaredField(fieldName);
		} catch (NoSuchFieldException e) {
			Class<?> superclazz = clazz.getSuperclass();
			if (superclazz != null) {
				field = getField(superclazz, fieldName);
			}
		}
		// Reaching here means no class in the chain declares the field.
		if (field == null) {
			throw new NoSuchFieldException();
		}
		field.setAccessible(true);
		return field;
	}

	/**
	 * check value is empty
	 *
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(Integer value) {
		// Zero counts as empty, not only null.
		if (value == null || value == 0) {
			return true;
		}
		return false;
	}

	/**
	 * check value is empty
	 *
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(Long value) {
		if (value == null || value == 0) {
			return true;
		}
		return false;
	}

	/**
	 * check value is empty
	 *
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(BigDecimal value) {
		// compareTo ignores scale, so 0.00 also counts as empty; equals would treat it as
		// different from ZERO.
		if (value == null || value.compareTo(BigDecimal.ZERO) == 0) {
			return true;
		}
		return false;
	}

	/**
	 * check value is empty
	 *
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(String value) {
		if (value == null || value.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * check value is empty
	 *
	 * @param value
	 * @return
	 */
	public static boolean isEmpty(StringBuilder value) {
		if (value == null || value.length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * check value is empty
	 *
	 * @param values
	 * @return
	 */
	public static boolean isEmpty(String[] values) {
		if (values == null || values.length == 0) {
			return true;
		}
		return false;
	}

	/**
	 * check value is empty
	 *
	 * @param values
	 * @return
	 */
	public static boolean isEmpty(List<?> values) {
		if (values == null || values.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * check value is empty
	 *
	 * @param values
	 * @return
	 */
	public static boolean isEmpty(Map<?, ?> values) {
		if (values == null || values.size() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * check value is empty (value trim)
	 *
	 * @param value
	 * @return
	 */
	public static boolean isTrimEmpty(String value) {
		// null counts as blank, because trim maps it to "".
		if (trim(value).length() == 0) {
			return true;
		}
		return false;
	}

	/**
	 * trim (String-Obj.trim() improved, Empty Character, ideographic space etc...)
	 *
	 * @param value
	 * @return
	 */
	public static final String trim(String value) {
		if (isEmpty(value)) {
			return "";
		}
		int st = 0;
		int len = value.length();
		char[] val = value.toCharArray();
		while (st < len && (val[st] <= ' ' || val[st] == '\u00A0' || val[st] == '\u3000')) {
			st++;
		}
		while (st < len && (val[len - 1] <= ' ' || val[len - 1] == '\u00A0' || val[len - 1] == '\u3000')) {
			len--;
		}
		return (st > 0 || len < value.length()) ? value.substring(st, len) : value;
	}

	/**
	 * right trim (String-Obj.trim() improved, Empty Character, ideographic space etc...)
	 *
	 * @param value
	 * @return
	 */
	public static final String rTrim(String value) {
		if (isEmpty(value)) {
			return "";
		}
		int st = 0;
		int len = value.length();
		char[] val = value.toCharArray();
		// Only the end is trimmed; st stays 0.
		while (st < len && (val[len - 1] <= ' ' || val[len - 1] == '\u00A0' || val[len - 1] == '\u3000')) {
			len--;
		}
		return (st > 0 || len < value.length()) ? value.substring(st, len) : value;
	}

	/**
	 * left trim (String-Obj.trim() improved, Empty Character, ideographic space etc...)
	 *
	 * @param value
	 * @return
	 */
	public static final String lTrim(String value) {
		if (isEmpty(value)) {
			return "";
		}
		int st = 0;
		int len = value.length();
		char[] val = value.toCharArray();
		while (st < len && (val[st] <= ' ' || val[st] == '\u00A0' || val[st] == '\u3000')) {
			st++;
		}
		return (st > 0 || len < value.length()) ? value.substring(st, len) : value;
	}

	/**
	 * null or empty convert to default value
	 *
	 * @param str
	 * @param defaultValue
	 * @return
	 */
	public static String toDefault(String str, String defaultValue) {
		if (isEmpty(str)) {
			return defaultValue;
		} else {
			return str;
		}
	}

	/**
	 * null → zero
	 *
	 * @param str
	 * @return
	 */
	public static int toInt(String str) {
		return toInt(str, 0);
	}

	/**
	 * null → default value
	 *
	 * @param str
	 * @param defaultValue
	 * @return
	 */
	public static int toInt(String str, int defaultValue) {
		if (isEmpty(str)) {
			return defaultValue;
		} else {
			int value = defaultValue;

			try {
				// parseInt does not trim, so " 12", "12.0" or a value beyond int range give
				// defaultValue.
				value = Integer.parseInt(str);
			} catch (NumberFormatException e) {
				value = defaultValue;
			}

			return value;
		}
	}

	/**
	 * null → zero
	 *
	 * @param str
	 * @return
	 */
	public static long toLong(String str) {
		return toLong(str, 0L);
	}

	/**
	 * null → default value
	 *
	 * @param str
	 * @param defaultValue
	 * @return
	 */
	public static long toLong(String str, long defaultValue) {
		if (isEmpty(str)) {
			return defaultValue;
		} else {
			long value = defaultValue;

			try {
				// As with toInt, surrounding spaces, decimals or values beyond long range give
				// defaultValue.
				value = Long.parseLong(str);
			} catch (NumberFormatException e) {
				value = defaultValue;
			}

			return value;
		}
	}

	/**
	 * null → null
	 *
	 * @param str
	 * @return
	 */
	public static BigDecimal toBigDecimal(String str) {
		// The typed local selects the BigDecimal overload; a bare null argument would match both
		// it and the String overload.
		BigDecimal defaultValue = null;

		return toBigDecimal(str, defaultValue);
	}

	/**
	 * null → default value
	 *
	 * @param str
	 * @param defaultValue
	 * @return
	 */
	public static BigDecimal toBigDecimal(String str, String defaultValue) {
		// The default string is parsed before str is examined, so an unparseable default throws
		// NumberFormatException even when str is valid.
		return toBigDecimal(str, new BigDecimal(defaultValue));
	}

	/**
	 * null → default value
	 *
	 * @param str
	 * @param defaultValue
	 * @return
	 */
	public static BigDecimal toBigDecimal(String str, BigDecimal defaultValue) {
		if (isEmpty(str)) {
			return defaultValue;
		} else {
			BigDecimal value = defaultValue;

			try {
				value = new BigDecimal(str);
			} catch (NumberFormatException e) {
				value = defaultValue;
			}

			return value;
		}
	}

	/**
	 * null → false
	 *
	 * @param str
	 * @return
	 */
	public static boolean toBoolean(String str) {
		return toBoolean(str, false);
	}

	/**
	 * null → default value
	 *
	 * @param str
	 * @param defaultValue
	 * @return
	 */
	public static boolean toBoolean(String str, boolean defaultValue) {
		if (!isEmpty(str)) {
			// Only "true" or "false" are read, in any letter case; "yes", "1" or " true" give
			// defaultValue.
			String value = str.toLowerCase();
			if ("true".equals(value)) {
				return new Boolean(value);
			} else if ("false".equals(value)) {
				return new Boolean(value);
			}
		}
		return defaultValue;
	}
}
