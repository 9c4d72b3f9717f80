/*
 * Wraps SQL identifiers in MySQL backticks, so the name order becomes `order`.
 */
package com.solsanor.commons.dao.sqlmaker;

/**
 * Class: SqlMakerForMySql
 * Description: SqlMaker定义的Sql名称适用于MySql数据库
 */
public class SqlMakerForMySql extends SqlMaker{
    
    /**
     * @see com.solsanor.commons.dao.sqlmaker.SqlMaker#sqlName(java.lang.String)
     */
    @Override
    public String sqlName(String name) {
        // Null or empty names give an empty string, not empty backticks.
        if(name == null || "".equals(name)){
            return "";
        }
        return "`" + name + "`";
    }

}
