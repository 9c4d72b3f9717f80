/*
 * Callback that sets a PreparedStatement's parameters; it may throw any exception.
 */
package com.solsanor.commons.dao;

import java.sql.PreparedStatement;

public interface ISetStatementParam {
	void set(PreparedStatement st) throws Exception;
}
