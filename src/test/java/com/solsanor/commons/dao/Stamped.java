/*
 * Entity for the stamped table with alias s, used to test column renaming, the insert and update
 * exclusion flags, and the At* annotations that put SQL expressions into generated statements.
 * EntityTest checks the generated SELECT and the values stored through it.
 */
package com.solsanor.commons.dao;

import com.solsanor.commons.dao.entities.AtInsert;
import com.solsanor.commons.dao.entities.AtSelect;
import com.solsanor.commons.dao.entities.AtUpdate;
import com.solsanor.commons.dao.entities.Column;
import com.solsanor.commons.dao.entities.IEntity;
import com.solsanor.commons.dao.entities.Key;
import com.solsanor.commons.dao.entities.Sql;
import com.solsanor.commons.dao.entities.Table;

/**
 * Test entity: table alias, column names and flags, and the At* annotations
 */
@Table(name = "stamped", as = "s")
@Sql(name = "byKeyWithT", sql = "--SELECT --FROM --WHERE_WT")
public class Stamped implements IEntity {
	public static final String CREATE = "CREATE TABLE stamped (id INTEGER PRIMARY KEY, label TEXT, origin TEXT, version INTEGER DEFAULT 0)";

	@Key
	@Column
	public Integer id;
	/**
	 * The field title is stored in the column label and read back under the name title.
	 */
	@Column(name = "label")
	public String title;
	@Column(isUpdate = false)
	@AtInsert("'made'")
	public String origin;
	/**
	 * Skipped on insert so the table default 0 applies; each update sets it to version + 1.
	 */
	@Column(isInsert = false)
	@AtUpdate("version + 1")
	public Integer version;
	/**
	 * Neither inserted nor updated; read as upper(s.label), which depends on the table alias s.
	 */
	@Column(isInsert = false, isUpdate = false)
	@AtSelect("upper(s.label)")
	public String shout;
}
