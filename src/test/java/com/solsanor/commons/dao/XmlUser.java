package com.solsanor.commons.dao;

/**
 * Test entity: users, with its named SQL in XmlUser-sql.xml
 */
public class XmlUser extends User {
}
