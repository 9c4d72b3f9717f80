/*
 * Entity with one field for each value type the DAO maps, used to write a row to SQLite and read
 * it back. Every field is a boxed or reference type, so a NULL column can read back as null.
 */
package com.solsanor.commons.dao;

import com.solsanor.commons.dao.entities.Column;
import com.solsanor.commons.dao.entities.IEntity;
import com.solsanor.commons.dao.entities.Key;
import com.solsanor.commons.dao.entities.Table;

import java.math.BigDecimal;
import java.sql.Date;
import java.sql.Time;
import java.sql.Timestamp;

/**
 * Test entity: one field of each supported type
 */
@Table(name = "typed")
public class TypedRow implements IEntity {
	/**
	 * SQLite keeps these declared types only as affinities, so the mapping code decides how each
	 * value is stored and read.
	 */
	public static final String CREATE = "CREATE TABLE typed (id INTEGER PRIMARY KEY, longValue INTEGER, doubleValue REAL,"
			+ " decimalValue TEXT, flag BOOLEAN, text TEXT, day DATE, clock TIME, stamp TIMESTAMP, bytes BLOB)";

	@Key
	@Column
	public Integer id;
	@Column
	public Long longValue;
	@Column
	public Double doubleValue;
	@Column
	public BigDecimal decimalValue;
	@Column
	public Boolean flag;
	@Column
	public String text;
	@Column
	public Date day;
	@Column
	public Time clock;
	@Column
	public Timestamp stamp;
	@Column
	public byte[] bytes;
}
