/*
 * SQLException subclass. Its constructors either pass their arguments straight to SQLException or
 * wrap a given SQLException, keeping it as the cause.
 */
package com.solsanor.commons.dao.exception;

import java.sql.SQLException;

public class SimpleDaoException extends SQLException {
	public SimpleDaoException(){
		super();
	}

	public SimpleDaoException(String reason) {
		super(reason);
	}

	public SimpleDaoException(String reason, String SQLState) {
		super(reason,SQLState);
	}

	public SimpleDaoException(String reason, String SQLState, int vendorCode) {
		super(reason,SQLState,vendorCode);
	}

	/**
	 * Copies the message, SQL state and error code of e and keeps e as the cause; e must not be
	 * null.
	 */
	public SimpleDaoException(SQLException e) {
		super(e.getMessage(),e.getSQLState(),e.getErrorCode(),e);
	}
	/**
	 * The inner message is added in brackets, e.g. reason "load failed" and message "timeout" give
	 * "load failed[timeout]". The state and code come from e unless passed in, and e must not be
	 * null.
	 */
	public SimpleDaoException(String reason, SQLException e) {
		super(reason+"["+e.getMessage()+"]",e.getSQLState(),e.getErrorCode(),e);
	}
	public SimpleDaoException(String reason, String sqlState, SQLException e) {
		super(reason+"["+e.getMessage()+"]",sqlState,e.getErrorCode(),e);
	}
	public SimpleDaoException(String reason, String sqlState, int errorCode, SQLException e) {
		super(reason+"["+e.getMessage()+"]",sqlState,errorCode,e);
	}

	public SimpleDaoException(Throwable cause){
		super(cause);
	}
	public SimpleDaoException(String reason, Throwable cause) {
		super(reason,cause);
	}

	public SimpleDaoException(String reason, String SQLState, Throwable cause) {
		super(reason,SQLState,cause);
	}

	public SimpleDaoException(String reason, String SQLState, int vendorCode, Throwable cause) {
		super(reason,SQLState,vendorCode,cause);
	}
}
