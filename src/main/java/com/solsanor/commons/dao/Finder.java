/*
 * Builds a query step by step and runs it through a SimpleDao for one entity class. A base SQL
 * text, either given or fetched from the dao by name, is joined with the collected where and
 * option fragments in getExecSql. That method caches the finished text in execSql until a change
 * to the SQL, wheres or options empties it. Parameter values are kept apart from the text and
 * bound by position with setString when getData or getList runs. Those methods return the dao's
 * executeQuery or executeQueryList result, cast to the caller's entity type.
 */
package com.solsanor.commons.dao;

import com.solsanor.commons.dao.entities.IEntity;
import com.solsanor.commons.dao.exception.SimpleDaoException;
import com.solsanor.commons.dao.sqlmaker.SqlMaker;

import java.util.ArrayList;
import java.util.List;

public class Finder implements IFinder {
	/**
	 * Cached final SQL; an empty builder tells getExecSql to rebuild it. Adding params never
	 * empties it, because params are not part of the text.
	 */
	protected StringBuilder execSql = null;

	private SimpleDao dao = null;
	private StringBuilder sql = null;
	private Class<? extends IEntity> entityClass = null;
	private List<String> wheres = null;
	private List<String> options = null;
	private List<String> params = null;

	public SimpleDao getDao() {
		return dao;
	}

	public StringBuilder getSql() {
		return sql;
	}

	public Class<? extends IEntity> getEntityClass() {
		return entityClass;
	}

	public List<String> getWheres() {
		return this.wheres;
	}

	public List<String> getOptions() {
		return this.options;
	}

	public List<String> getParams() {
		return this.params;
	}

	/**
	 * Both arguments must be non-null. All builders and lists start empty, so a first getExecSql
	 * without setSql falls back to the select SQL of the entity class.
	 */
	public Finder(SimpleDao dao, Class<? extends IEntity> entityClass) {
		if (dao == null) {
			throw new IllegalArgumentException("dao is invalid");
		}
		if (entityClass == null) {
			throw new IllegalArgumentException("entity is invalid");
		}
		this.dao = dao;
		this.entityClass = entityClass;
		this.execSql = new StringBuilder();
		this.sql = new StringBuilder();
		this.wheres = new ArrayList<>();
		this.options = new ArrayList<>();
		this.params = new ArrayList<>();
	}

	public void clear() {
		clearSql();
		this.wheres.clear();
		this.options.clear();
		this.params.clear();
	}

	public void clearSql() {
		this.execSql.setLength(0);
		this.sql.setLength(0);
	}

	public Finder setSql() {
		return setSqlName(SqlMaker.SQL_NAME_SELECT);
	}

	/**
	 * Replaces the base SQL and drops the cached text. A value that SqlMaker.isEmpty reports as
	 * empty leaves the base empty, so getExecSql later loads the default select.
	 */
	public Finder setSql(String sql) {
		clearSql();
		if (!SqlMaker.isEmpty(sql)) {
			this.sql.append(sql);
		}
		return this;
	}

	public Finder setSqlName(String sqlName) {
		if (SqlMaker.isEmpty(sqlName)) {
			throw new IllegalArgumentException("sqlName is invalid");
		}
		return setSql(dao.getSql(this.entityClass, sqlName));
	}

	/**
	 * Starts a new condition set by dropping earlier wheres together with their params, so later
	 * param positions line up with the new fragments.
	 */
	public Finder initWhere(String where) {
		getWheres().clear();
		getParams().clear();
		addWhere(where);
		return this;
	}

	public Finder addWhere(String where) {
		this.execSql.setLength(0);
		if (!SqlMaker.isEmpty(where)) {
			this.wheres.add(where);
		}
		return this;
	}

	public Finder addWhere(boolean isAdd, String where) {
		if (isAdd) {
			addWhere(where);
		}
		return this;
	}

	/**
	 * Adds the fragment and its values only when isAdd is true, so a skipped optional condition
	 * leaves no stray parameter to shift later positions.
	 */
	public Finder addWhere(boolean isAdd, String where, String... params) {
		if (isAdd) {
			addWhere(where);
			addParam(params);
		}
		return this;
	}

	public Finder addOption(String option) {
		this.execSql.setLength(0);
		if (!SqlMaker.isEmpty(option)) {
			this.options.add(option);
		}
		return this;
	}

	public Finder addParam(String... params) {
		if (!SqlMaker.isEmpty(params)) {
			for (var param : params) {
				this.params.add(param);
			}
		}
		return this;
	}

	public Finder addParam(List<String> params) {
		if (!SqlMaker.isEmpty(params)) {
			for (var param : params) {
				this.params.add(param);
			}
		}
		return this;
	}

	/**
	 * A non-empty list is used as is, not copied, so later changes by the caller, and clear()
	 * here, act on that same list; an empty one clears the current wheres.
	 */
	public Finder setWhere(List<String> wheres) {
		this.execSql.setLength(0);
		if (SqlMaker.isEmpty(wheres)) {
			this.wheres.clear();
		} else {
			this.wheres = wheres;
		}
		return this;
	}

	public Finder setOption(List<String> options) {
		this.execSql.setLength(0);
		if (SqlMaker.isEmpty(options)) {
			this.options.clear();
		} else {
			this.options = options;
		}
		return this;
	}

	/**
	 * Unlike setWhere and setOption, this keeps the cached SQL, since params do not change its
	 * text.
	 */
	public Finder setParam(List<String> params) {
		if (SqlMaker.isEmpty(params)) {
			this.params.clear();
		} else {
			this.params = params;
		}
		return this;
	}

	/**
	 * Order matters: base SQL, then wheres, then options, and only then dao.replaceParamNames over
	 * the whole text, so where and option fragments pass through it too.
	 */
	public String getExecSql() {
		if (SqlMaker.isEmpty(this.execSql)) {
			if (SqlMaker.isEmpty(this.sql)) {
				setSql();
			}
			var result = new StringBuilder();
			result.append(this.sql);
			this.dao.addWhere(result, this.wheres);
			this.dao.addOption(result, this.options);
			this.execSql.append(dao.replaceParamNames(entityClass, result.toString()));
		}
		return this.execSql.toString();
	}

	/**
	 * Binds stored params as strings at positions 1, 2, … in list order, e.g. ["a","b"] sets index
	 * 1 to a and 2 to b. With no params a no-op binder is still passed, so the binder overload
	 * takes its first branch.
	 */
	public <E extends IEntity> E getData() throws SimpleDaoException {
		if (!SqlMaker.isEmpty(params)) {
			return getData(st -> {
				int i = 1;
				for (String param : params) {
					st.setString(i++, param);
				}
			});
		} else {
			return getData(st -> {
			});
		}
	}

	/**
	 * Binds only the given values; stored params are ignored.
	 */
	public <E extends IEntity> E getData(String... params) throws SimpleDaoException {
		if (!SqlMaker.isEmpty(params)) {
			return getData(st -> {
				int i = 1;
				for ( var param : params ) {
					st.setString(i++, param);
				}
			});
		} else {
			return getData(st -> {
			});
		}
	}

	/**
	 * A null binder runs the dao overload without one. The cast is unchecked, so E is not compared
	 * with entityClass here.
	 */
	@SuppressWarnings("unchecked")
	public <E extends IEntity> E getData(ISetStatementParam setParam) throws SimpleDaoException {
		if (setParam != null) {
			return (E) dao.executeQuery(this.entityClass, this.getExecSql(), setParam);
		} else {
			return (E) dao.executeQuery(this.entityClass, this.getExecSql());
		}
	}

	/**
	 * Same binding as getData(), but returns the dao's list result.
	 */
	public <E extends IEntity> List<E> getList() throws SimpleDaoException {
		if (!SqlMaker.isEmpty(params)) {
			return getList(st -> {
				int i = 1;
				for (String param : params) {
					st.setString(i++, param);
				}
			});
		} else {
			return getList(st -> {
			});
		}
	}

	/**
	 * Binds only the given values, ignoring stored params.
	 */
	public <E extends IEntity> List<E> getList(String... params) throws SimpleDaoException {
		if (!SqlMaker.isEmpty(params)) {
			return getList(st -> {
				int i = 1;
				for (String param : params) {
					st.setString(i++, param);
				}
			});
		} else {
			return getList(st -> {
			});
		}
	}

	@SuppressWarnings("unchecked")
	public <E extends IEntity> List<E> getList(ISetStatementParam setParam) throws SimpleDaoException {
		if (setParam != null) {
			return (List<E>) dao.executeQueryList(this.entityClass, this.getExecSql(), setParam);
		} else {
			return (List<E>) dao.executeQueryList(this.entityClass, this.getExecSql());
		}
	}
}
