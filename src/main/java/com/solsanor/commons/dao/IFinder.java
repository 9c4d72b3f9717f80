/*
 * Declares the chaining contract that Finder implements. It has reset methods and methods that set
 * the base SQL or add where, option and parameter entries, each returning the finder. getExecSql
 * builds the text, and getData and getList run it for one result or a list.
 */
package com.solsanor.commons.dao;

import com.solsanor.commons.dao.entities.IEntity;
import com.solsanor.commons.dao.exception.SimpleDaoException;

import java.util.List;

public interface IFinder {
	void clear();

	void clearSql();

	IFinder setSql();

	IFinder setSql(String sql);

	IFinder setSqlName(String sqlName);

	IFinder initWhere(String where);

	IFinder addWhere(String where);

	IFinder addWhere(boolean isAdd, String where);

	IFinder addWhere(boolean isAdd, String where, String... params);

	IFinder addOption(String option);

	IFinder addParam(String... params);

	IFinder addParam(List<String> params);

	IFinder setWhere(List<String> wheres);

	IFinder setOption(List<String> options);

	IFinder setParam(List<String> params);

	String getExecSql();

	<E extends IEntity> E getData() throws SimpleDaoException;

	<E extends IEntity> E getData(String... params) throws SimpleDaoException;

	<E extends IEntity> E getData(ISetStatementParam setParam) throws SimpleDaoException;

	<E extends IEntity> List<E> getList() throws SimpleDaoException;

	<E extends IEntity> List<E> getList(String... params) throws SimpleDaoException;

	<E extends IEntity> List<E> getList(ISetStatementParam setParam) throws SimpleDaoException;
}
