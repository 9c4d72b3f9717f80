package com.solsanor.commons.dao;

import com.solsanor.commons.dao.entities.IEntity;
import com.solsanor.commons.dao.exception.SimpleDaoException;
import com.solsanor.commons.dao.sqlmaker.SqlMaker;

import java.lang.reflect.Field;
import java.math.BigDecimal;
import java.sql.Blob;
import java.sql.Clob;
import java.sql.Connection;
import java.sql.Date;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Time;
import java.sql.Timestamp;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.ConnectionPoolDataSource;
import javax.sql.PooledConnection;

/**
 * Dao root class
 */
public class SimpleDao implements AutoCloseable {
    // java default type name
    public static final String TYPE_INTEGER    = "java.lang.Integer";
    public static final String TYPE_LONG       = "java.lang.Long";
    public static final String TYPE_DOUBLE     = "java.lang.Double";
    public static final String TYPE_BIGDECIMAL = "java.math.BigDecimal";
    public static final String TYPE_BOOLEAN    = "java.lang.Boolean";
    public static final String TYPE_STRING     = "java.lang.String";
    public static final String TYPE_DATE       = "java.sql.Date";
    public static final String TYPE_TIME       = "java.sql.Time";
    public static final String TYPE_TIMESTAMP  = "java.sql.Timestamp";
    public static final String TYPE_BLOB       = "java.sql.Blob";
    public static final String TYPE_CLOB       = "java.sql.Clob";
    /**
     * The TYPE_ constants are compared with Class.getName() of entity field types, so each must
     * stay a full class name. "[B" is the name Class.getName() gives for byte[].
     */
    public static final String TYPE_BYTE       = "[B";

    /**
     * Both connections are set together and cleared together. pooledCon is non-null only after
     * openByDataSource.
     */
    private Connection con       = null;
    private PooledConnection pooledCon = null;
    private SqlMaker sqlMaker    = null;
    /**
     * The default true lets close() and finalize() release the connection. With false, both leave
     * it open.
     */
    private boolean isClose      = true;

    /**
     * Get connection
     * @return connection
     */
    public Connection getCon() {
        return this.con;
    }

    /**
     * Set Connection
     * @param con Connection
     */
    public void setCon(Connection con) {
        // Setting a connection directly does not create a SqlMaker. The entity mapping and
        // SQL-name methods call getSqlMaker() and need one from open, openByDataSource or
        // newSqlMaker. Because open checks for a null connection, open does nothing after setCon.
        this.con = con;
    }

    /**
     * Get Sql maker
     * @return sql maker
     */
    public SqlMaker getSqlMaker() {
        return this.sqlMaker;
    }

    /**
     * Set Sql maker
     * @param sqlMaker sql maker
     */
    protected void setSqlMaker(SqlMaker sqlMaker) {
        this.sqlMaker = sqlMaker;
    }

    /**
     * Set new sql maker
     */
    protected void newSqlMaker() {
        this.setSqlMaker(new SqlMaker());
    }

    /**
     * Database connection closed flag.<br>
     * true: Connection is closed with close method.<br>
     * false: Connection is not closed with close method. Use cash connection.<br>
     * @return true (default): Connection is closed with close method.
     */
    public boolean isClose() {
        return this.isClose;
    }

    /**
     * Set database connection close specification<br>
     *  true: Connection is closed with close method.<br>
     *  false: Connection is not closed with close method. Use cash connection.
     * @param isClose true (default): Close connection
     */
    public void setClose(boolean isClose) {
        this.isClose = isClose;
    }

    /**
     * Close database connection if isClose is true
     * @see java.lang.Object#finalize()
     */
    @Override
    protected void finalize() throws Throwable {
        try {
            super.finalize();
        } finally {
            // As in close(), the connection is released only when isClose is true.
            if(this.isClose == true) {
                close();
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // connect
    // ///////////////////////////////////////////////////////////////////////
    /**
     * Database connection open.
     * @param url URL
     * @param userid user id
     * @param password password
     * @exception SimpleDaoException Database connection failed
     */
    public void open(String url, String userid, String password) throws SimpleDaoException {
        open(null, url, userid, password);
    }

    /**
     * Database connection open.
     * @param driver JDBC driver name
     * @param url URL
     * @param userid user id
     * @param password password
     * @exception SimpleDaoException Database connection failed
     */
    public void open(String driver, String url, String userid, String password) throws SimpleDaoException {
        // open does nothing while a connection is held, so a second open with another URL keeps
        // the first connection. Call close() first to switch connections.
        if (this.con == null) {
            try {
                if (driver != null) {
                    // Loading the driver class lets it register itself with DriverManager. When
                    // driver is null, DriverManager must already have a driver that accepts the
                    // URL.
                    Class.forName(driver);
                }
                this.con = DriverManager.getConnection(url, userid, password);
                // Autocommit is forced on, so each statement commits on its own until begin() is
                // called.
                this.con.setAutoCommit(true);
                // Each successful open replaces the SqlMaker held by this instance.
                newSqlMaker();
            } catch (SQLException | ClassNotFoundException e) {
                throw new SimpleDaoException("Database connection failed.", e);
            }
        }
    }

    /**
     * Database connection open.
     * @param url URL
     * @exception SimpleDaoException Database connection failed
     */
    public void open(String url) throws SimpleDaoException {
        // The typed null selects the Properties overload. open(null, url, null) would also match
        // open(url, userid, password) and would be ambiguous.
        Properties properties = null;
        open(null, url, properties);
    }

    /**
     * Database connection open.
     * @param driver JDBC driver name
     * @param url URL
     * @exception SimpleDaoException Database connection failed
     */
    public void open(String driver, String url) throws SimpleDaoException {
        // The typed null selects the Properties overload instead of the three-String open.
        Properties properties = null;
        open(driver, url, properties);
    }

    /**
     * Database connection open.
     * @param driver JDBC driver name
     * @param url URL
     * @param properties properties
     * @exception SimpleDaoException Database connection failed
     */
    public void open(String driver, String url, Properties properties) throws SimpleDaoException {

        if (this.con == null) {
            try {
                if (driver != null) {
                    Class.forName(driver);
                }
                if (properties != null) {
                    this.con = DriverManager.getConnection(url, properties);
                } else {
                    this.con = DriverManager.getConnection(url);
                }
                // Autocommit is forced on, as in the other open overloads.
                this.con.setAutoCommit(true);
                newSqlMaker();
            } catch (SQLException | ClassNotFoundException e) {
                throw new SimpleDaoException("Database connection failed.", e);
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // open by data source
    // ///////////////////////////////////////////////////////////////////////
    /**
     * Database connection open.
     * @param dataSourceName JNDI data source name
     * @exception SimpleDaoException Database connection failed
     */
    public void openByDataSource(String dataSourceName) throws SimpleDaoException {
        openByDataSource(null, dataSourceName);
    }

    /**
     * Database connection open.
     * @param driver JDBC driver name
     * @param dataSourceName JNDI data source name
     * @exception SimpleDaoException Database connection failed
     */
    public void openByDataSource(String driver, String dataSourceName) throws SimpleDaoException {
        if (this.con == null) {
            try {
                if (driver != null) {
                    Class.forName(driver);
                }
                Context context = new InitialContext();
                // The JNDI object must be a ConnectionPoolDataSource. Any other bound type fails
                // this cast with ClassCastException, which the catch below does not turn into
                // SimpleDaoException.
                ConnectionPoolDataSource dataSource = (ConnectionPoolDataSource) context
                        .lookup(dataSourceName);
                // The pooled connection is kept so that close() can close it after the logical
                // connection obtained from it.
                this.pooledCon = dataSource.getPooledConnection();
                this.con = this.pooledCon.getConnection();
                this.con.setAutoCommit(true);
                newSqlMaker();
            } catch (SQLException | NamingException | ClassNotFoundException e) {
                throw new SimpleDaoException("Database connection failed.", e);
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // close
    // ///////////////////////////////////////////////////////////////////////
    /**
     * Database connection close if isClose is true
     */
    @Override
    public void close() {
        // When isClose is false, close() leaves both the connection and the pooled connection
        // open. A connection shared with other code therefore survives try-with-resources on this
        // DAO.
        if (this.con != null && this.isClose) {
            try {
                // The logical connection is closed before the pooled connection it came from.
                this.con.close();
                if (this.pooledCon != null) {
                    this.pooledCon.close();
                }
            } catch (Exception e) {
            } finally {
                // Errors from closing are swallowed. The fields are cleared in finally, so a later
                // open() connects again even when closing failed.
                this.con = null;
                this.pooledCon = null;
            }
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // transaction
    // ///////////////////////////////////////////////////////////////////////
    /**
     * Transaction start
     * @exception SimpleDaoException failed to start transaction
     */
    public void begin() throws SimpleDaoException {
        try {
            // begin only switches autocommit off, so calling it inside an open transaction does
            // nothing and there is no nesting. Nothing in this class turns autocommit back on.
            // After commit or rollback the connection stays in manual-commit mode, and later
            // statements need their own commit. getCon() must return an opened connection here.
            if (getCon().getAutoCommit() == true) {
                getCon().setAutoCommit(false);
            }
        } catch (SQLException e) {
            throw new SimpleDaoException("Transaction start failed.", e);
        }
    }

    /**
     * Commit
     * @exception SimpleDaoException failed to commit transaction
     */
    public void commit() throws SimpleDaoException {
        try {
            // In autocommit mode commit is skipped rather than passed to the driver.
            if (getCon().getAutoCommit() == false) {
                getCon().commit();
            }
        } catch (SQLException e) {
            throw new SimpleDaoException("Commit failed.", e);
        }
    }

    /**
     * Rallback
     * @exception SimpleDaoException failed to rallback transaction
     */
    public void rollback() throws SimpleDaoException {
        try {
            // In autocommit mode rollback is skipped, so nothing done while autocommit was on can
            // be undone.
            if (getCon().getAutoCommit() == false) {
                getCon().rollback();
            }
        } catch (SQLException e) {
            throw new SimpleDaoException("Rollback failed.", e);
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // CRUD I/F
    // ///////////////////////////////////////////////////////////////////////
    // ///////////////////////////////////////////////////////////////////////
    // low level I/F [prepared statement]
    /**
     * Get prepared statement
     * @param sql SQL statement includes parameter '?'
     * @exception SimpleDaoException failed to prepare statement
     */
    public PreparedStatement prepareStatement(String sql) throws SimpleDaoException {
        try {
            // The returned statement belongs to the caller, who must close it. The executeQuery
            // and executeUpdate overloads that take SQL text close it with try-with-resources.
            return getCon().prepareStatement(sql);
        } catch (SQLException e) {
            throw new SimpleDaoException("prepareStatement Method execution failed.", e);
        }
    }

    /**
     * Execute query
     * @param pstmt prepared statement
     * @return result set
     * @exception SQLException failed to query execution
     * @exception IllegalArgumentException prepared statement is invalid
     */
    public ResultSet executeQuery(PreparedStatement pstmt) throws SQLException {
        // Although the method declares SQLException, driver failures leave as SimpleDaoException
        // with the driver exception as cause. A null statement is rejected before the driver is
        // reached.
        if (pstmt == null) {
            throw new IllegalArgumentException("prepared statement is invalid");
        }
        try {
            // The caller owns the returned ResultSet. Closing the statement also closes its
            // current result set.
            return pstmt.executeQuery();
        } catch (SQLException e) {
            throw new SimpleDaoException("executeQuery Method execution failed.", e);
        }
    }

    /**
     * Execute update
     * @param pstmt prepared statement
     * @return update count
     * @exception SQLException failed to update execution
     * @exception IllegalArgumentException prepared statement is invalid
     */
    public int executeUpdate(PreparedStatement pstmt) throws SQLException {
        if (pstmt == null) {
            throw new IllegalArgumentException("prepared statement is invalid");
        }
        try {
            return pstmt.executeUpdate();
        } catch (SQLException e) {
            throw new SimpleDaoException("executeUpdate Method execution failed.", e);
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // low level I/F [execute SQL]
    /**
     * Execute query
     * @param <E> result entity class
     * @param entityClass result entity class
     * @param sql sql statement includes parameter '?'
     * @return result entity
     * @exception SimpleDaoException sql execution failed
     * @exception IllegalArgumentException entity class is invalid
     * @exception IllegalArgumentException sql is invalid
     */
    public <E> E executeQuery(Class<E> entityClass, String sql) throws SimpleDaoException {
        // The typed null local selects the ISetStatementParam overload. A bare null argument would
        // match both this overload and the String... overload, and the call would not compile.
        ISetStatementParam setParam = null;
        return executeQuery(entityClass, sql, setParam);
    }

    /**
     * Execute query
     * @param <E> result entity class
     * @param entityClass result entity class
     * @param sql sql statement includes parameter '?'
     * @param values values to set prepared statement
     * @return result entity
     * @exception SimpleDaoException sql execution failed
     * @exception IllegalArgumentException entity class is invalid
     * @exception IllegalArgumentException sql is invalid
     */
    public <E> E executeQuery(Class<E> entityClass, String sql, String... values)
            throws SimpleDaoException {
        // A null or empty values array falls back to the unparameterised call. Otherwise every
        // value is bound with setString from index 1 upward, and the driver converts the text to
        // the column type. For example, values ("7", "abc") bind "7" at 1 and "abc" at 2.
        if (SqlMaker.isEmpty(values)) {
            return executeQuery(entityClass, sql);
        }
        return executeQuery(entityClass, sql, st -> {
            int i = 1;
            for (String value : values) {
                st.setString(i++, value);
            }
        });
    }

    /**
     * Execute query
     * @param <E> result entity class
     * @param entityClass result entity class
     * @param sql sql statement includes parameter '?'
     * @param setParam set statement parameter (PreparedStatement)
     * @return result entity
     * @exception SimpleDaoException sql execution failed
     * @exception IllegalArgumentException entity class is invalid
     * @exception IllegalArgumentException sql is invalid
     */
    public <E> E executeQuery(Class<E> entityClass, String sql, ISetStatementParam setParam)
            throws SimpleDaoException {
        if (entityClass == null) {
            throw new IllegalArgumentException("entity class is invalid");
        }
        if (SqlMaker.isEmpty(sql)) {
            throw new IllegalArgumentException("sql is invalid");
        }
        E result = null;
        // The result set and the statement are closed even when mapping throws, while the
        // connection stays open.
        try (PreparedStatement pstmt = prepareStatement(sql);) {
            if (setParam != null) {
                setParam.set(pstmt);
            }
            try (ResultSet rs = executeQuery(pstmt);) {
                // Only the first row is mapped and any further rows are ignored. No row gives null
                // rather than an exception.
                if (rs.next()) {
                    result = newEntity(entityClass);
                    setEntityValue(result, rs);
                }
            }
        } catch (SQLException e) {
            throw new SimpleDaoException(e);
        } catch (Exception e) {
            // Every failure inside the try is wrapped in a new SimpleDaoException. This includes a
            // SimpleDaoException from prepareStatement or executeQuery and any exception thrown by
            // setParam.
            throw new SimpleDaoException(e);
        }
        return result;
    }

    /**
     * Execute query
     * @param <E> result entity class
     * @param entityClass result entity class
     * @param sql sql statement includes parameter '?'
     * @return result entity list
     * @exception SimpleDaoException sql execution failed
     * @exception IllegalArgumentException entity class is invalid
     * @exception IllegalArgumentException sql is invalid
     */
    public <E> List<E> executeQueryList(Class<E> entityClass, String sql) throws SimpleDaoException {
        ISetStatementParam setParam = null;
        return executeQueryList(entityClass, sql, setParam);
    }

    /**
     * Execute query with parameter
     * @param <E> result entity class
     * @param entityClass result entity class
     * @param sql sql statement includes parameter '?'
     * @param values values to set prepared statement
     * @return result entity list
     * @exception SimpleDaoException sql execution failed
     * @exception IllegalArgumentException entity class is invalid
     * @exception IllegalArgumentException sql is invalid
     */
    public <E> List<E> executeQueryList(Class<E> entityClass, String sql, String... values) throws SimpleDaoException {
        if (SqlMaker.isEmpty(values)) {
            return executeQueryList(entityClass, sql);
        }
        return executeQueryList(entityClass, sql, st -> {
            int i = 1;
            for (String value : values) {
                st.setString(i++, value);
            }
        });
    }

    /**
     * Execute query
     * @param <E> result entity class
     * @param entityClass result entity class
     * @param sql sql statement includes parameter '?'
     * @param setParam set statement parameter (PreparedStatement)
     * @return result entity list
     * @exception SimpleDaoException sql execution failed
     * @exception IllegalArgumentException entity class is invalid
     * @exception IllegalArgumentException sql is invalid
     */
    public <E> List<E> executeQueryList(Class<E> entityClass, String sql,
            ISetStatementParam setParam) throws SimpleDaoException {

        if (entityClass == null) {
            throw new IllegalArgumentException("entity class is invalid");
        }
        if (SqlMaker.isEmpty(sql)) {
            throw new IllegalArgumentException("sql is invalid");
        }
        List<E> result = new ArrayList<E>();
        try (PreparedStatement pstmt = prepareStatement(sql);) {
            if (setParam != null) {
                setParam.set(pstmt);
            }
            try (ResultSet rs = executeQuery(pstmt);) {
                // One new entity is created per row, in result order. An empty result gives an
                // empty list, never null.
                while (rs.next()) {
                    E data = newEntity(entityClass);
                    setEntityValue(data, rs);
                    result.add(data);
                }
            }
        } catch (SQLException e) {
            throw new SimpleDaoException(e);
        } catch (Exception e) {
            throw new SimpleDaoException(e);
        }
        return result;
    }

    /**
     * Execute query for auto field count
     * @param sql sql statement includes parameter '?'
     * @return result map of field count from database
     * @exception SimpleDaoException sql execution failed
     */
    public Map<String, String> executeQueryMap(String sql) throws SimpleDaoException {
        ISetStatementParam setParam = null;
        return executeQueryMap(sql, setParam);
    }

    /**
     * Execute query for auto field count
     * @param sql sql statement includes parameter '?'
     * @param values values to set prepared statement
     * @return result map of field count from database
     * @exception SimpleDaoException sql execution failed
     */
    public Map<String, String> executeQueryMap(String sql, String... values) throws SimpleDaoException {
        if (SqlMaker.isEmpty(values)) {
            return executeQueryMap(sql);
        }
        return executeQueryMap(sql, st -> {
            int i = 1;
            for (String value : values) {
                st.setString(i++, value);
            }
        });
    }

    /**
     * Execute query  for auto field count
     * @param sql sql statement includes parameter '?'
     * @param setParam set statement parameter (PreparedStatement)
     * @return result map of field count from database
     * @exception SimpleDaoException sql execution failed
     */
    public Map<String, String> executeQueryMap(String sql, ISetStatementParam setParam)
            throws SimpleDaoException {

        if (SqlMaker.isEmpty(sql)) {
            throw new IllegalArgumentException("sql is invalid");
        }
        Map<String, String> result = null;
        try (PreparedStatement pstmt = prepareStatement(sql);) {
            if (setParam != null) {
                setParam.set(pstmt);
            }
            try (ResultSet rs = executeQuery(pstmt);) {
                // Only the first row is read. No row gives null, not an empty map.
                if (rs.next()) {
                    result = new HashMap<>();
                    setMapValue(result, rs);
                }
            }
        } catch (SQLException e) {
            throw new SimpleDaoException(e);
        } catch (Exception e) {
            throw new SimpleDaoException(e);
        }
        return result;
    }

    /**
     * Execute query  for auto field count
     * @param sql sql statement includes parameter '?'
     * @return result map of field count from database
     * @exception SimpleDaoException sql execution failed
     */
    public List<Map<String, String>> executeQueryMapList(String sql) throws SimpleDaoException {
        ISetStatementParam setParam = null;
        return executeQueryMapList(sql, setParam);
    }

    /**
     * Execute query  for auto field count
     * @param sql sql statement includes parameter '?'
     * @param values values to set prepared statement
     * @return result map of field count from database
     * @exception SimpleDaoException sql execution failed
     */
    public List<Map<String, String>> executeQueryMapList(String sql, String... values) throws SimpleDaoException {
        if (SqlMaker.isEmpty(values)) {
            return executeQueryMapList(sql);
        }
        return executeQueryMapList(sql, st -> {
            int i = 1;
            for (String value : values) {
                st.setString(i++, value);
            }
        });
    }

    /**
     * Execute query  for auto field count
     * @param sql sql statement includes parameter '?'
     * @param setParam set statement parameter (PreparedStatement)
     * @return result map of field count from database
     * @exception SimpleDaoException sql execution failed
     */
    public List<Map<String, String>> executeQueryMapList(String sql,
            ISetStatementParam setParam) throws SimpleDaoException {

        if (SqlMaker.isEmpty(sql)) {
            throw new IllegalArgumentException("sql is invalid");
        }

        List<Map<String, String>> result = new ArrayList<Map<String, String>>();
        try (PreparedStatement pstmt = prepareStatement(sql);) {
            if (setParam != null) {
                setParam.set(pstmt);
            }
            try (ResultSet rs = executeQuery(pstmt);) {
                // Each row gets its own HashMap, in result order. No rows gives an empty list.
                while (rs.next()) {
                    HashMap<String, String> data = new HashMap<>();
                    setMapValue(data, rs);
                    result.add(data);
                }
            }
        } catch (SQLException e) {
            throw new SimpleDaoException(e);
        } catch (Exception e) {
            throw new SimpleDaoException(e);
        }
        return result;
    }

    /**
     * Execute update
     * @param sql sql statement includes parameter '?'
     * @return result
     * @exception SimpleDaoException sql execution failed
     */
    public int executeUpdate(String sql) throws SimpleDaoException {
        ISetStatementParam setParam = null;
        return executeUpdate(sql, setParam);
    }

    /**
     * Execute update
     * @param sql sql statement includes parameter '?'
     * @param values values to set prepared statement
     * @return result
     * @exception SimpleDaoException sql execution failed
     */
    public int executeUpdate(String sql, String... values) throws SimpleDaoException {
        if (SqlMaker.isEmpty(values)) {
            return executeUpdate(sql);
        }
        return executeUpdate(sql, st -> {
            int i = 1;
            for (String value : values) {
                st.setString(i++, value);
            }
        });
    }

    /**
     * Execute update
     * @param sql sql statement includes parameter '?'
     * @param setParam set statement parameter (PreparedStatement)
     * @return result
     * @exception SimpleDaoException sql execution failed
     */
    public int executeUpdate(String sql, ISetStatementParam setParam)
            throws SimpleDaoException {

        if (SqlMaker.isEmpty(sql)) {
            throw new IllegalArgumentException("sql is invalid");
        }
        int result = 0;
        try (PreparedStatement pstmt = prepareStatement(sql);) {
            if (setParam != null) {
                setParam.set(pstmt);
            }
            // The returned value is the driver's affected-row count.
            result = executeUpdate(pstmt);
        } catch (SQLException e) {
            throw new SimpleDaoException(e);
        } catch (Exception e) {
            throw new SimpleDaoException(e);
        }
        return result;
    }

    // ///////////////////////////////////////////////////////////////////////
    // find [auto]
    /**
     * find execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @return result entity
     * @exception SimpleDaoException find failed
     */
    public <E extends IEntity> E find(E entity) throws SimpleDaoException {
        return find(entity, SqlMaker.SQL_NAME_SELECT_BY_KEY);
    }

    /**
     * find execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @param sqlName sql name
     * @return result entity
     * @exception SimpleDaoException find failed
     */
    @SuppressWarnings("unchecked")
    public <E extends IEntity> E find(E entity, String sqlName) throws SimpleDaoException {
        if (entity == null) {
            throw new IllegalArgumentException("entity is invalid");
        }
        if (SqlMaker.isEmpty(sqlName)) {
            throw new IllegalArgumentException("sql name is invalid");
        }
        // find binds its parameters from the entity. The SQL text and its list of parameter fields
        // both come from the entity class under sqlName. The entity's own field values are bound
        // to the placeholders in that list order, starting at 1.
        String sql = getSql(entity.getClass(), sqlName);
        String[] params = getParamFields(entity.getClass(), sqlName);
        // When the named SQL has no parameter fields, it runs with nothing bound.
        if (SqlMaker.isEmpty(params)) {
            ISetStatementParam setParam = null;
            return (E) executeQuery(entity.getClass(), sql, setParam);

        }
       return (E) executeQuery(entity.getClass(), sql, st -> {
            setStatementParam(st, 1, entity, params);
        });
    }

    /**
     * find execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @param sqlName sql name
     * @param setParam set statement parameter (PreparedStatement)
     * @return result entity
     * @exception SimpleDaoException find failed
     */
    @SuppressWarnings("unchecked")
    public <E extends IEntity> E find(E entity, String sqlName, ISetStatementParam setParam)
            throws SimpleDaoException {
        if (entity == null) {
            throw new IllegalArgumentException("entity is invalid");
        }
        // Only the entity's class is used here. Its field values are ignored and setParam alone
        // binds the placeholders.
        return (E) find(entity.getClass(), sqlName, setParam);
    }

    /**
     * find execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @return result entity
     * @exception SimpleDaoException find failed
     */
    public <E extends IEntity> E find(Class<E> entityClass, String sqlName) throws SimpleDaoException {
        // The no-op setter runs the named SQL with nothing bound.
        return find(entityClass, sqlName, st -> {});
    }

    /**
     * find execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param setParam set statement parameter (PreparedStatement)
     * @return result entity
     * @exception SimpleDaoException find failed
     */
    public <E extends IEntity> E find(Class<E> entityClass, String sqlName, ISetStatementParam setParam)
            throws SimpleDaoException {
        if (entityClass == null) {
            throw new IllegalArgumentException("entity class is invalid");
        }
        if (SqlMaker.isEmpty(sqlName)) {
            throw new IllegalArgumentException("sql name is invalid");
        }
        return executeQuery(entityClass, getSql(entityClass, sqlName), setParam);
    }

    /**
     * find execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param values values to set prepared statement
     * @return result entity
     * @exception SimpleDaoException find failed
     */
    public <E extends IEntity> E find(Class<E> entityClass, String sqlName, String... values) throws SimpleDaoException {
        // A null or empty values array runs the named SQL with nothing bound. Otherwise values are
        // bound as strings from index 1.
        if (SqlMaker.isEmpty(values)) {
            ISetStatementParam setParam = null;
            return find(entityClass, sqlName, setParam);
        }
        return find(entityClass, sqlName, st -> {
            int i = 1;
            for (String value : values) {
                st.setString(i++, value);
            }
        });
    }

    /**
     * find by primary key
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param keyValues key values to set prepared statement
     * @return result entity
     * @exception SimpleDaoException find failed
     */
    public <E extends IEntity> E findByKey(Class<E> entityClass, String... keyValues) throws SimpleDaoException {
        // keyValues are bound as strings in the given order, so they must follow the order of the
        // placeholders in the by-key SQL.
        return find(entityClass, SqlMaker.SQL_NAME_SELECT_BY_KEY, keyValues);
    }

    // ///////////////////////////////////////////////////////////////////////
    // find list [auto] + select option
    /**
     * find list execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @return result entity list
     * @exception SimpleDaoException find list failed
     */
    public <E extends IEntity> List<E> findList(E entity) throws SimpleDaoException {
        return findList(entity, SqlMaker.SQL_NAME_SELECT);
    }

    /**
     * findList execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @param sqlName sql name
     * @return result entity list
     * @exception SimpleDaoException find failed
     */
    public <E extends IEntity> List<E> findList(E entity, String sqlName) throws SimpleDaoException {
        // An empty options string counts as no options. With three String arguments the call
        // resolves to the sqlOptions overload, not the String... one.
        return findList(entity, sqlName, "");
    }

    /**
     * find execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @param sqlName sql name
     * @param setParam set statement parameter (PreparedStatement)
     * @return result entity list
     * @exception SimpleDaoException find failed
     */
    public <E extends IEntity> List<E> findList(E entity, String sqlName, ISetStatementParam setParam)
            throws SimpleDaoException {
        // Passing "" for options selects the sqlOptions plus setParam overload.
        return findList(entity, sqlName, "", setParam);
    }

    /**
     * findList execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @param sqlName sql name
     * @param sqlOptions sql options ex.) "where id = ? and name = :name order by id desc"
     * @return result entity list
     * @exception SimpleDaoException find list failed
     */
    public <E extends IEntity> List<E> findList(E entity, String sqlName, String sqlOptions)
            throws SimpleDaoException {

        if (entity == null) {
            throw new IllegalArgumentException("entity is invalid");
        }
        // Parameter order follows text order. The named SQL's fields come first, then the :name
        // parameters of the options, because the options are appended after the SQL. With one
        // parameter field in the named SQL and two :names in the options, the values bind at 1,
        // then at 2 and 3.
        List<String> params = new ArrayList<String>();
        String[] sqlParams = getParamFields(entity.getClass(), sqlName);
        if (SqlMaker.isEmpty(sqlParams) == false) {
            params.addAll(Arrays.asList(sqlParams));
        }
        if (SqlMaker.isEmpty(sqlOptions) == false) {
            params.addAll(Arrays.asList(getParamNamesBySql(entity.getClass(), sqlOptions)));
        }
        if (SqlMaker.isEmpty(params)) {
            // With no parameters at all, a no-op setter is passed.
            return findList(entity, sqlName, sqlOptions, st -> {});
        }
        return findList(entity, sqlName, sqlOptions, st -> {
            setStatementParam(st, 1, entity, params);
        });
    }

    /**
     * findList execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @param sqlName sql name
     * @param sqlOptions sql options ex.) "where id = ? and name = :name order by id desc"
     * @param setParam set statement parameter (PreparedStatement)
     * @return result entity list
     * @exception SimpleDaoException find list failed
     */
    @SuppressWarnings("unchecked")
    public <E extends IEntity> List<E> findList(E entity, String sqlName, String sqlOptions, ISetStatementParam setParam)
            throws SimpleDaoException {

        if (entity == null) {
            throw new IllegalArgumentException("entity is invalid");
        }
        // Only the entity's class is used here, and setParam alone binds the placeholders.
        return (List<E>) findList(entity.getClass(), sqlName, sqlOptions, setParam);
    }

    /**
     * findList execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @param sqlName sql name
     * @param sqlOptions sql options ex.) "where id = ? and name = :name order by id desc"
     * @param values values to set prepared statement
     * @return result entity list
     * @exception SimpleDaoException find list failed
     */
    @SuppressWarnings("unchecked")
    public <E extends IEntity> List<E> findList(E entity, String sqlName, String sqlOptions, String... values)
            throws SimpleDaoException {
        if (entity == null) {
            throw new IllegalArgumentException("entity is invalid");
        }
        // Only the entity's class is used here. The values, not the entity's fields, are bound as
        // strings.
        return (List<E>) findList(entity.getClass(), sqlName, sqlOptions, values);
    }

    /**
     * find list execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @return result entity list
     * @exception SimpleDaoException find list failed
     */
    public <E extends IEntity> List<E> findList(Class<E> entityClass) throws SimpleDaoException {
        // Null options and a no-op setter run the plain select SQL with nothing bound.
        return findList(entityClass, SqlMaker.SQL_NAME_SELECT, null, st -> {});
    }

    /**
     * find list execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @return result entity list
     * @exception SimpleDaoException find failed
     */
    public <E extends IEntity> List<E> findList(Class<E> entityClass, String sqlName) throws SimpleDaoException {
        return findList(entityClass, sqlName, null, st -> {});
    }

    /**
     * find list execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param setParam set statement parameter
     * @return result entity list
     * @exception SimpleDaoException find list failed
     */
    public <E extends IEntity> List<E> findList(Class<E> entityClass, String sqlName, ISetStatementParam setParam)
            throws SimpleDaoException {
        return findList(entityClass, sqlName, null, setParam);
    }

    /**
     * find list execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param sqlOptions sql options ex.) "where id = ? and name = :name order by id desc"
     * @return result entity list
     * @exception SimpleDaoException find list failed
     */
    public <E extends IEntity> List<E> findList(Class<E> entityClass, String sqlName, String sqlOptions)
            throws SimpleDaoException {
        return findList(entityClass, sqlName, sqlOptions, st -> {});
    }

    /**
     * find list execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param sqlOptions sql options ex.) "where id = ? and name = :name order by id desc"
     * @param setParam set statement parameter (PreparedStatement)
     * @return result entity list
     * @exception SimpleDaoException find list failed
     */
    public <E extends IEntity> List<E> findList(Class<E> entityClass, String sqlName, String sqlOptions,
            ISetStatementParam setParam) throws SimpleDaoException {

        if (entityClass == null) {
            throw new IllegalArgumentException("entity class is invalid");
        }
        if (SqlMaker.isEmpty(sqlName)) {
            throw new IllegalArgumentException("sql name is invalid");
        }
        String sql = getSql(entityClass, sqlName);
        // Null or empty options leave the named SQL unchanged. Otherwise the :name parameters in
        // the options are replaced with '?' and the result is appended to the SQL.
        if (SqlMaker.isEmpty(sqlOptions) == false) {
            // The options are passed as one string after :name replacement.
            sql = addOption(sql, replaceParamNames(entityClass, sqlOptions));
        }
        return executeQueryList(entityClass, sql, setParam);
    }

    /**
     * find list execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param sqlOptions sql options ex.) "where id = ? and name = :name order by id desc"
     * @param values values to set prepared statement
     * @return result entity list
     * @exception SimpleDaoException find list failed
     */
    public <E extends IEntity> List<E> findList(Class<E> entityClass, String sqlName, String sqlOptions,
            String... values) throws SimpleDaoException {
        // A null or empty values array means nothing is bound. Otherwise values are bound as
        // strings from index 1.
        if (SqlMaker.isEmpty(values)) {
            ISetStatementParam setParam = null;
            return findList(entityClass, sqlName, sqlOptions, setParam);
        }
        return findList(entityClass, sqlName, sqlOptions, st -> {
            int i = 1;
            for (String value : values) {
                st.setString(i++, value);
            }
        });
    }

    // ///////////////////////////////////////////////////////////////////////
    // getXxx I/F
    /**
     * get integer number from sql execution result
     * @param name field name
     * @param sql sql statement
     * @param defaultValue default value
     * @param st set statement parameter (PreparedStatement)
     * @return integer number of name field
     * @exception SimpleDaoException sql execution failed
     */
    public int getIntNum(String name, String sql, int defaultValue, ISetStatementParam st) throws SimpleDaoException {
        if (SqlMaker.isEmpty(name)) {
            throw new IllegalArgumentException("name is invalid");
        }
        if (SqlMaker.isEmpty(sql)) {
            throw new IllegalArgumentException("sql is invalid");
        }
        // name must equal a column label exactly as the driver reports it, because the map keys
        // are case-sensitive. If no row comes back, defaultValue is returned.
        Map<String,String> result = executeQueryMap(sql, st);
        if (SqlMaker.isEmpty(result) == false) {
            return SqlMaker.toInt(result.get(name), defaultValue);
        }
        return defaultValue;
    }

    /**
     * get integer number from sql execution result
     * @param name field name
     * @param sql sql statement
     * @param defaultValue default value
     * @param params sql parameter values
     * @return integer number of name field
     * @exception SimpleDaoException sql execution failed
     */
    public int getIntNum(String name, String sql, int defaultValue, String... params) throws SimpleDaoException {
        // Unlike the String... overloads of the query methods, an empty params array is rejected
        // here instead of falling back. A call with no extra arguments resolves to getIntNum(name,
        // sql), not to this overload.
        if (SqlMaker.isEmpty(params)) {
            throw new IllegalArgumentException("params is invalid");
        }
        return getIntNum(name, sql, defaultValue, st -> {
            int i = 1;
            for (String paramValue : params) {
                st.setString(i++, paramValue);
            }
        });
    }

    /**
     * get integer number from sql execution result
     * @param name field name
     * @param sql sql statement
     * @param st set statement parameter (PreparedStatement)
     * @return integer number of name field
     * @exception SimpleDaoException sql execution failed
     */
    public int getIntNum(String name, String sql, ISetStatementParam st) throws SimpleDaoException {
        return getIntNum(name ,sql ,0 ,st);
    }

    /**
     * get integer number from sql execution result
     * @param name field name
     * @param sql sql statement
     * @param params sql parameter values
     * @return integer number of name field
     * @exception SimpleDaoException sql execution failed
     */
    public int getIntNum(String name, String sql, String... params) throws SimpleDaoException {
        return getIntNum(name ,sql ,0 ,params);
    }

    /**
     * get integer number from sql execution result
     * @param name field name
     * @param sql sql statement
     * @param defaultValue default value
     * @return integer number of name field
     * @exception SimpleDaoException sql execution failed
     */
    public int getIntNum(String name, String sql, int defaultValue) throws SimpleDaoException {
        return getIntNum(name ,sql ,defaultValue, st -> {});
    }

    /**
     * get integer number from sql execution result
     * @param name field name
     * @param sql sql statement
     * @return integer number of name field
     * @exception SimpleDaoException sql execution failed
     */
    public int getIntNum(String name, String sql) throws SimpleDaoException {
        return getIntNum(name ,sql ,0 ,st -> {});
    }

    /**
     * get long number from sql execution result
     * @param name field name
     * @param sql sql statement
     * @param defaultValue default value
     * @param st set statement parameter (PreparedStatement)
     * @return long number of name field
     * @exception SimpleDaoException sql execution failed
     */
    public long getLongNum(String name, String sql, long defaultValue, ISetStatementParam st) throws SimpleDaoException {
        if (SqlMaker.isEmpty(name)) {
            throw new IllegalArgumentException("name is invalid");
        }
        if (SqlMaker.isEmpty(sql)) {
            throw new IllegalArgumentException("sql is invalid");
        }
        // name must match the column label exactly, and no row returns defaultValue.
        Map<String, String> result = executeQueryMap(sql, st);
        if (SqlMaker.isEmpty(result) == false) {
            return SqlMaker.toLong(result.get(name), defaultValue);
        }
        return defaultValue;
    }

    /**
     * get long number from sql execution result
     * @param name field name
     * @param sql sql statement
     * @param defaultValue default value
     * @param params sql parameter values
     * @return long number of name field
     * @exception SimpleDaoException sql execution failed
     */
    public long getLongNum(String name, String sql, long defaultValue, String... params) throws SimpleDaoException {
        // An empty params array is rejected here. Use getLongNum(name, sql) for queries without
        // parameters.
        if (SqlMaker.isEmpty(params)) {
            throw new IllegalArgumentException("params is invalid");
        }
        return getLongNum(name, sql, defaultValue, st -> {
            int i = 1;
            for (String paramValue : params) {
                st.setString(i++, paramValue);
            }
        });
    }

    /**
     * get long number from sql execution result
     * @param name field name
     * @param sql sql statement
     * @param st set statement parameter (PreparedStatement)
     * @return long number of name field
     * @exception SimpleDaoException sql execution failed
     */
    public long getLongNum(String name, String sql, ISetStatementParam st) throws SimpleDaoException {
        return getLongNum(name ,sql ,0L ,st);
    }

    /**
     * get long number from sql execution result
     * @param name field name
     * @param sql sql statement
     * @param params sql parameter values
     * @return long number of name field
     * @exception SimpleDaoException sql execution failed
     */
    public long getLongNum(String name, String sql, String... params) throws SimpleDaoException {
        return getLongNum(name ,sql ,0L ,params);
    }

    /**
     * get long number from sql execution result
     * @param name field name
     * @param sql sql statement
     * @param defaultValue default value
     * @return long number of name field
     * @exception SimpleDaoException sql execution failed
     */
    public long getLongNum(String name, String sql, long defaultValue) throws SimpleDaoException {
        return getLongNum(name ,sql ,defaultValue, st -> {});
    }

    /**
     * get long number from sql execution result
     * @param name field name
     * @param sql sql statement
     * @return long number of name field
     * @exception SimpleDaoException sql execution failed
     */
    public long getLongNum(String name, String sql) throws SimpleDaoException {
        return getLongNum(name ,sql ,0L ,st -> {});
    }

    /**
      * get string from sql execution result
      * @param name field name
      * @param sql sql statement
      * @param st set statement parameter (PreparedStatement)
      * @return string of name field
      * @exception SimpleDaoException sql execution failed
      */
    public String getString(String name, String sql, ISetStatementParam st) throws SimpleDaoException {
        if (SqlMaker.isEmpty(name)) {
            throw new IllegalArgumentException("name is invalid");
        }
        if (SqlMaker.isEmpty(sql)) {
            throw new IllegalArgumentException("sql is invalid");
        }
        // name must match the column label exactly. A missing row returns an empty string.
        Map<String, String> result = executeQueryMap(sql, st);
        if (SqlMaker.isEmpty(result) == false) {
            return SqlMaker.toDefault(result.get(name), "");
        }
        return "";
    }

    /**
     * get string from sql execution result
     * @param name field name
     * @param sql sql statement
     * @param params sql parameter values
     * @return string of name field
     * @exception SimpleDaoException sql execution failed
     */
    public String getString(String name, String sql, String... params) throws SimpleDaoException {
        // An empty params array is rejected here. Use getString(name, sql) for queries without
        // parameters.
        if (SqlMaker.isEmpty(params)) {
            throw new IllegalArgumentException("params is invalid");
        }
        return getString(name , sql, st -> {
            int i = 1;
            for (String paramValue : params) {
                st.setString(i++, paramValue);
            }
        });
    }

    /**
     * get string from sql execution result
     * @param name field name
     * @param sql sql statement
     * @return string of name field
     * @exception SimpleDaoException sql execution failed
     */
    public String getString(String name, String sql) throws SimpleDaoException {
        return getString(name, sql, st -> {});
    }

    // ///////////////////////////////////////////////////////////////////////
    // insert I/F [auto]
    /**
     * insert execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int insert(E entity) throws SimpleDaoException {
        // Insert binds the entity's own field values to the parameter fields of the insert SQL, as
        // find(E) does.
        return executeUpdateByName(entity, SqlMaker.SQL_NAME_INSERT);
    }

    /**
     * insert execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @param sqlName sql name
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int insert(E entity, String sqlName) throws SimpleDaoException {
        return executeUpdateByName(entity, sqlName);
    }

    /**
     * insert execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int insert(Class<E> entityClass, String sqlName) throws SimpleDaoException {
        return executeUpdateByName(entityClass, sqlName);
    }

    /**
     * insert execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param values values to set prepared statement
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int insert(Class<E> entityClass, String sqlName, String... values) throws SimpleDaoException {
        // A null or empty values array runs the named SQL with nothing bound.
        if (SqlMaker.isEmpty(values)) {
            ISetStatementParam setParam = null;
            return executeUpdateByName(entityClass, sqlName, setParam);
        }
        return executeUpdateByName(entityClass, sqlName, st -> {
            int i = 1;
            for (String value : values) {
                st.setString(i++, value);
            }
        });
    }

    /**
     * insert execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param setParam set statement parameter (PreparedStatement)
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int insert(Class<E> entityClass, String sqlName, ISetStatementParam setParam)
            throws SimpleDaoException {
        return executeUpdateByName(entityClass, sqlName, setParam);
    }

    // ///////////////////////////////////////////////////////////////////////
    // update I/F [auto]
    /**
     * update execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int update(E entity) throws SimpleDaoException {
        // Update binds the entity's field values to the parameter fields of the update SQL.
        return executeUpdateByName(entity, SqlMaker.SQL_NAME_UPDATE);
    }

    /**
     * update execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @param sqlName sql name
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int update(E entity, String sqlName) throws SimpleDaoException {
        return executeUpdateByName(entity, sqlName);
    }

    /**
     * update execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int update(Class<E> entityClass, String sqlName) throws SimpleDaoException {
        return executeUpdateByName(entityClass, sqlName);
    }

    /**
     * update execution for sql with no parameter field
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param values values to set prepared statement
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int update(Class<E> entityClass, String sqlName, String... values) throws SimpleDaoException {
        // A null or empty values array runs the named SQL with nothing bound. Otherwise values are
        // bound as strings from index 1.
        if (SqlMaker.isEmpty(values)) {
            ISetStatementParam setParam = null;
            return executeUpdateByName(entityClass, sqlName, setParam);
        }
        return executeUpdateByName(entityClass, sqlName, st -> {
            int i = 1;
            for (String value : values) {
                st.setString(i++, value);
            }
        });
    }

    /**
     * update execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param setParam set statement parameter (PreparedStatement)
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int update(Class<E> entityClass, String sqlName, ISetStatementParam setParam)
            throws SimpleDaoException {
        return executeUpdateByName(entityClass, sqlName, setParam);
    }

    // ///////////////////////////////////////////////////////////////////////
    // delete I/F [auto]
    /**
     * delete execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int delete(E entity) throws SimpleDaoException {
        // Delete binds the entity's field values to the parameter fields of the delete SQL.
        return executeUpdateByName(entity, SqlMaker.SQL_NAME_DELETE);
    }

    /**
     * delete execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @param sqlName sql name
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int delete(E entity, String sqlName) throws SimpleDaoException {
        return executeUpdateByName(entity, sqlName);
    }

    /**
     * delete execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int delete(Class<E> entityClass, String sqlName) throws SimpleDaoException {
        return executeUpdateByName(entityClass, sqlName);
    }

    /**
     * delete execution for sql with no parameter field
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param values values to set prepared statement
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int delete(Class<E> entityClass, String sqlName, String... values) throws SimpleDaoException {
        // A null or empty values array runs the named SQL with nothing bound.
        if (SqlMaker.isEmpty(values)) {
            ISetStatementParam setParam = null;
            return executeUpdateByName(entityClass, sqlName, setParam);
        }
        return executeUpdateByName(entityClass, sqlName, st -> {
            int i = 1;
            for (String value : values) {
                st.setString(i++, value);
            }
        });
    }

    /**
     * delete execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param setParam set statement parameter (PreparedStatement)
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    public <E extends IEntity> int delete(Class<E> entityClass, String sqlName, ISetStatementParam setParam)
            throws SimpleDaoException {
        return executeUpdateByName(entityClass, sqlName, setParam);
    }

    // ///////////////////////////////////////////////////////////////////////
    // protected method
    /**
     * executeUpdateByName execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @param sqlName sql name
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    protected <E extends IEntity> int executeUpdateByName(E entity, String sqlName)
            throws SimpleDaoException {
        if (entity == null) {
            throw new IllegalArgumentException("entity is invalid");
        }
        if (SqlMaker.isEmpty(sqlName)) {
            throw new IllegalArgumentException("sql name is invalid");
        }
        String sql = getSql(entity.getClass(), sqlName);
        String[] params = getParamFields(entity.getClass(), sqlName);
        // When the named SQL has parameter fields, they are bound from the entity from index 1.
        // When it has none, the SQL runs unbound.
        if (SqlMaker.isEmpty(params)) {
            ISetStatementParam setParam = null;
            return executeUpdate(sql, setParam);
        }
        return executeUpdate(sql, st -> {
            setStatementParam(st, 1, entity, params);
        });
    }

    /**
     * executeUpdateByName execution
     * @param <E> IEntity class
     * @param entity IEntity class
     * @param sqlName sql name
     * @param setParam set statement parameter (PreparedStatement)
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    protected <E extends IEntity> int executeUpdateByName(E entity, String sqlName, ISetStatementParam setParam)
            throws SimpleDaoException {
        if (entity == null) {
            throw new IllegalArgumentException("entity is invalid");
        }
        // Only the entity's class is used here. Its field values are ignored and setParam alone
        // binds the placeholders.
        return executeUpdateByName(entity.getClass(), sqlName, setParam);
    }

    /**
     * executeUpdateByName execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    protected <E extends IEntity> int executeUpdateByName(Class<E> entityClass, String sqlName)
            throws SimpleDaoException {
        // The typed null selects the ISetStatementParam overload over the String... one.
        ISetStatementParam setParam = null;
        return executeUpdateByName(entityClass, sqlName, setParam);
    }

    /**
     * executeUpdateByName execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param setParam set statement parameter (PreparedStatement)
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    protected <E extends IEntity> int executeUpdateByName(Class<E> entityClass, String sqlName,
            ISetStatementParam setParam) throws SimpleDaoException {
        if (entityClass == null) {
            throw new IllegalArgumentException("entity class is invalid");
        }
        if (SqlMaker.isEmpty(sqlName)) {
            throw new IllegalArgumentException("sql name is invalid");
        }
        String sql = getSql(entityClass, sqlName);
        return executeUpdate(sql, setParam);
    }

    /**
     * executeUpdateByName execution
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @param values values to set prepared statement
     * @return affected rows
     * @exception SimpleDaoException sql execution failed
     */
    protected <E extends IEntity> int executeUpdateByName(Class<E> entityClass, String sqlName,
            String... values) throws SimpleDaoException {
        if (entityClass == null) {
            throw new IllegalArgumentException("entity class is invalid");
        }
        if (SqlMaker.isEmpty(sqlName)) {
            throw new IllegalArgumentException("sql name is invalid");
        }
        String sql = getSql(entityClass, sqlName);
        // Empty values pass through to executeUpdate, which then runs the SQL with nothing bound.
        return executeUpdate(sql, values);
    }

    /**
     * set entity value
     * @param entity entity
     * @param resultSet result set
     * @param <E> entity class
     */
    protected <E> void setEntityValue(E entity, ResultSet resultSet)
            throws SimpleDaoException {
        if (entity == null) {
            throw new IllegalArgumentException("entity is invalid");
        }
        if (resultSet == null) {
            throw new IllegalArgumentException("result set is invalid");
        }
        try {
            ResultSetMetaData metadata = resultSet.getMetaData();
            int imax = metadata.getColumnCount();
            for (int i = 0; i < imax; i++) {
                // JDBC column indexes are 1-based, so the loop adds one. A three-column result
                // reads labels 1, 2 and 3.
                String columnName = metadata.getColumnLabel(i + 1);
                // The column label, which is the AS alias when one is given, selects the entity
                // field. Columns with no matching field are skipped without error, so a query may
                // return more columns than the entity has fields.
                Field field = this.getSqlMaker().getEntityField(entity.getClass(), columnName);
                if (field != null) {
                    // The switch compares the field type's Class.getName() with the TYPE_
                    // constants. A field declared with a primitive type such as int has the name
                    // "int", matches no case and falls to the default getObject branch.
                    switch (field.getType().getName()) {
                    case TYPE_INTEGER:
                        // Values are read by label, not by position. When two result columns share
                        // a label, JDBC returns the first matching column, so the field gets that
                        // column's value.
                        field.set(entity, resultSet.getInt(columnName));
                        break;
                    case TYPE_LONG:
                        field.set(entity, resultSet.getLong(columnName));
                        break;
                    case TYPE_DOUBLE:
                        field.set(entity, resultSet.getDouble(columnName));
                        break;
                    case TYPE_BIGDECIMAL:
                        field.set(entity, resultSet.getBigDecimal(columnName));
                        break;
                    case TYPE_BOOLEAN:
                        field.set(entity, resultSet.getBoolean(columnName));
                        break;
                    case TYPE_STRING:
                        field.set(entity, resultSet.getString(columnName));
                        break;
                    case TYPE_DATE:
                        field.set(entity, resultSet.getDate(columnName));
                        break;
                    case TYPE_TIME:
                        field.set(entity, resultSet.getTime(columnName));
                        break;
                    case TYPE_TIMESTAMP:
                        field.set(entity, resultSet.getTimestamp(columnName));
                        break;
                    case TYPE_BLOB:
                        field.set(entity, resultSet.getBlob(columnName));
                        break;
                    case TYPE_CLOB:
                        field.set(entity, resultSet.getClob(columnName));
                        break;
                    case TYPE_BYTE:
                        field.set(entity, resultSet.getBytes(columnName));
                        break;
                    default:
                        field.set(entity, resultSet.getObject(columnName));
                        break;
                    }
                    // This must come right after the getter for the same column, because wasNull
                    // reports on the last value read. getInt, getLong, getDouble and getBoolean
                    // return 0 or false for SQL NULL. Without this reset, a NULL column would
                    // leave 0 or false in an Integer, Long, Double or Boolean field instead of
                    // null.
                    if (resultSet.wasNull()) {
                        field.set(entity, null);
                    }
                }
            }
        } catch (SQLException e) {
            throw new SimpleDaoException(e);
        } catch (Exception e) {
            throw new SimpleDaoException(e);
        }
    }

    /**
    * set map value
    * @param map map
    * @param resultSet result set
    */
    protected void setMapValue(Map<String, String> map, ResultSet resultSet)
            throws SimpleDaoException {
        if (map == null) {
            throw new IllegalArgumentException("map is invalid");
        }
        if (resultSet == null) {
            throw new IllegalArgumentException("result set is invalid");
        }
        try {
            ResultSetMetaData metadata = resultSet.getMetaData();
            int imax = metadata.getColumnCount();
            // Columns are read by 1-based index, so count 3 reads labels 1 to 3.
            for (int i = 0; i < imax; i++) {
                String columnName = metadata.getColumnLabel(i + 1);
                // Every column is read with getString, so numbers and dates arrive in the driver's
                // text form, and SQL NULL is stored as a null value under its label. Keys are
                // labels as the driver reports them, with case kept. A repeated label keeps one
                // key whose value comes from the first matching column.
                map.put(columnName, resultSet.getString(columnName));
            }
        } catch (SQLException e) {
            throw new SimpleDaoException(e);
        } catch (Exception e) {
            throw new SimpleDaoException(e);
        }
    }

    /**
     * set statement parameter
     * @param <E> IEntity class
     * @param statement
     * @param parameterIndex
     * @param entity
     * @param fieldNames
     * @return next parameter index
     * @exception SimpleDaoException
     */
    public <E> int setStatementParam(PreparedStatement statement, int parameterIndex, E entity,
            List<String> fieldNames) throws SimpleDaoException {
        if(fieldNames == null) {
            throw new IllegalArgumentException("field names is invalid");
        }
        // A null list is rejected here. An empty list is rejected by the array overload it is
        // converted for.
        return setStatementParam(statement, parameterIndex, entity, fieldNames.toArray(new String[0]));
    }

    /**
     * set prepared statement parameter
     * @param <E> IEntity class
     * @param statement prepared statement
     * @param parameterIndex set index
     * @param entity IEntity class
     * @param fieldNames field names
     * @return next parameter index
     */
    public <E> int setStatementParam(PreparedStatement statement, int parameterIndex, E entity,
            String... fieldNames) throws SimpleDaoException {
        if (entity == null) {
            throw new IllegalArgumentException("entity is invalid");
        }
        // At least one field name is required. A call with nothing to bind fails here instead of
        // returning parameterIndex unchanged.
        if (SqlMaker.isEmpty(fieldNames)) {
            throw new IllegalArgumentException("field names is invalid");
        }
        for (String fieldName : fieldNames) {
            try {
                // Field names are resolved on the entity's class through SqlMaker and bound in the
                // order given. That order must match the order of the '?' placeholders in the SQL.
                Field field = this.getSqlMaker().getEntityField(entity.getClass(), fieldName);
                // The post-increment binds this field at the current index and leaves the next
                // free index in parameterIndex. Starting at 1 with three field names binds 1, 2
                // and 3 and returns 4, so a caller can keep binding further values after the
                // entity fields.
                setStatementParam(statement, parameterIndex++, field.getType().getName(), field.get(entity));
            } catch (IllegalArgumentException | IllegalAccessException e) {
                throw new SimpleDaoException(e);
            }
        }
        return parameterIndex;
    }

    /**
     * set prepared statement parameter
     * @param statement set statement
     * @param parameterIndex parameter index
     * @param typeName type name
     * @param value value
     */
    protected void setStatementParam(PreparedStatement statement,
            int parameterIndex, String typeName, Object value) throws SimpleDaoException {
        if (statement == null) {
            throw new IllegalArgumentException("statement is invalid");
        }
        try {
            // The declared field type name picks the setter, and a non-null value is cast to that
            // type. A null value is always bound with setNull and the matching java.sql.Types
            // code, so the driver receives a typed NULL.
            switch (typeName) {
            case TYPE_INTEGER:
                if (value == null) {
                    statement.setNull(parameterIndex, Types.INTEGER);
                } else {
                    statement.setInt(parameterIndex, (Integer) value);
                }
                break;
            case TYPE_LONG:
                if (value == null) {
                    statement.setNull(parameterIndex, Types.BIGINT);
                } else {
                    statement.setLong(parameterIndex, (Long) value);
                }
                break;
            case TYPE_DOUBLE:
                if (value == null) {
                    statement.setNull(parameterIndex, Types.DOUBLE);
                } else {
                    statement.setDouble(parameterIndex, (Double) value);
                }
                break;
            case TYPE_BIGDECIMAL:
                if (value == null) {
                    statement.setNull(parameterIndex, Types.NUMERIC);
                } else {
                    statement.setBigDecimal(parameterIndex, (BigDecimal) value);
                }
                break;
            case TYPE_BOOLEAN:
                if (value == null) {
                    statement.setNull(parameterIndex, Types.BOOLEAN);
                } else {
                    statement.setBoolean(parameterIndex, (Boolean) value);
                }
                break;
            case TYPE_STRING:
                if (value == null) {
                    statement.setNull(parameterIndex, Types.VARCHAR);
                } else {
                    statement.setString(parameterIndex, (String) value);
                }
                break;
            case TYPE_DATE:
                if (value == null) {
                    statement.setNull(parameterIndex, Types.DATE);
                } else {
                    statement.setDate(parameterIndex, (Date) value);
                }
                break;
            case TYPE_TIME:
                if (value == null) {
                    statement.setNull(parameterIndex, Types.TIME);
                } else {
                    statement.setTime(parameterIndex, (Time) value);
                }
                break;
            case TYPE_TIMESTAMP:
                if (value == null) {
                    statement.setNull(parameterIndex, Types.TIMESTAMP);
                } else {
                    statement.setTimestamp(parameterIndex, (Timestamp) value);
                }
                break;
            case TYPE_BLOB:
                if (value == null) {
                    statement.setNull(parameterIndex, Types.BLOB);
                } else {
                    statement.setBlob(parameterIndex, (Blob) value);
                }
                break;
            case TYPE_CLOB:
                if (value == null) {
                    statement.setNull(parameterIndex, Types.CLOB);
                } else {
                    statement.setClob(parameterIndex, (Clob) value);
                }
                break;
            case TYPE_BYTE:
                if (value == null) {
                    statement.setNull(parameterIndex, Types.BINARY);
                } else {
                    statement.setBytes(parameterIndex, (byte[]) value);
                }
                break;
            default:
                if (value == null) {
                    // Any type not listed above is bound through setObject, and its null is sent
                    // as Types.OTHER.
                    statement.setNull(parameterIndex, Types.OTHER);
                } else {
                    statement.setObject(parameterIndex, value);
                }
                break;
            }
        } catch (SQLException e) {
            throw new SimpleDaoException(e);
        } catch (Exception e) {
            throw new SimpleDaoException(e);
        }
    }

    // ///////////////////////////////////////////////////////////////////////
    // SQL Maker
    // ///////////////////////////////////////////////////////////////////////
    // "@Table" and IEntity I/F
    // "@Column" and IEntity I/F
    // "@Key" and IEntity I/F
    // ///////////////////////////////////////////////////////////////////////
    // new
    /**
    * entity create
    * @param <E> IEntity class
    * @param entityClass IEntity class
    * @return entity
    */
    public <E> E newEntity(Class<E> entityClass) {
        // The new entity is created by the current SqlMaker, so open or newSqlMaker must have run.
        return getSqlMaker().newEntity(entityClass);
    }

    /**
     * get "@Table" table name
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @return table name
     */
    public <E extends IEntity> String getTableName(Class<E> entityClass) {
        return getSqlMaker().getTableName(entityClass);
    }

    /**
     * get "@Sql" sql statement
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @return sql statement
     */
    public <E extends IEntity> String getSql(Class<E> entityClass, String sqlName) {
        return getSqlMaker().getSql(entityClass, sqlName);
    }

    /**
     * get "@Sql" param field names
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @return field name list
     */
    public <E extends IEntity> String[] getParamFields(Class<E> entityClass, String sqlName) {
        return getSqlMaker().getParamFields(entityClass, sqlName);
    }

    // ///////////////////////////////////////////////////////////////////////
    // sql cash control
    /**
     * clear sql cash
     */
    public void clearSqlCash() {
        getSqlMaker().clearSqlCash();
    }

    /**
     * get sql cash information
     * @return sql information
     */
    public String getSqlCashInfo() {
        return getSqlMaker().getSqlCashInfo();
    }

    /**
     * get sql cash count
     * @return sql cash count
     */
    public int getSqlCashSize() {
        return getSqlMaker().getSqlCashSize();
    }

    /**
     * is exist sql cash for IEntity and sqlName
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sqlName sql name
     * @return true: exist cash
     */
    public <E extends IEntity> boolean isExistSqlCash(Class<E> entityClass, String sqlName) {
        return getSqlMaker().isExistSqlCash(entityClass, sqlName);
    }

    // ///////////////////////////////////////////////////////////////////////
    // sql name's sql maker
    /**
     * get "@Column" column's name for ex. "name=abc," -> "abc,"
     * @param name "@Column" java name
     * @return "@Column" column's name
     */
    public String sqlName(String name) {
        return getSqlMaker().sqlName(name);
    }

    /**
     * get "@Column" column's name for ex. "name=abc," -> "abc,"
     * @param names "@Column" java names's list
     * @return "@Column" column's name
     */
    public String sqlName(List<String> names) {
        return getSqlMaker().sqlName(names);
    }

    /**
     * get "@Column" column's name for ex. "name=abc," -> "abc,"
     * @param names "@Column" java names's list
     * @return "@Column" column's name
     */
    public String sqlName(String... names) {
        return getSqlMaker().sqlName(names);
    }

    /**
     * get "@Column" column's name with table's alias "t1."<br>
     * for ex. ("t1" , "id=b ,name=a,")-> "t1.b ,t1.a,"
     * @param tableName
     * @param names "@Column" java names's list
     * @return "@Column" column's name with table's alias
     */
    public String sqlNameWithT(String tableName, List<String> names) {
        return getSqlMaker().sqlNameWithT(tableName, names);
    }

    /**
     * get "@Column" column's name with table's alias "t1."<br>
     * for ex. ("t1" , "id=b ,name=a,")-> "t1.b ,t1.a,"
     * @param tableName alias name's table
     * @param names "@Column" java names's list
     * @return "@Column" column's name with table's alias
     */
    public String sqlNameWithT(String tableName, String... names) {
        return getSqlMaker().sqlNameWithT(tableName, names);
    }

    /**
     * The StringBuilder overloads return nothing, so their result is written into the builder
     * passed in. The String overloads return a new string.
     */
    public void addWhere(StringBuilder sql, String... wheres) {
        getSqlMaker().addWhere(sql, wheres);
    }

    public void addWhere(StringBuilder sql, List<String> wheres) {
        getSqlMaker().addWhere(sql, wheres);
    }

    public String addWhere(String sql, String... wheres) {
        return getSqlMaker().addWhere(sql, wheres);
    }

    public String addWhere(String sql, List<String> wheres) {
        return getSqlMaker().addWhere(sql, wheres);
    }

    public void makeWhere(StringBuilder sql, String... wheres) {
        getSqlMaker().makeWhere(sql, wheres);
    }

    public String makeWhere(String... wheres) {
        return getSqlMaker().makeWhere(wheres);
    }

    public String makeWhere(List<String> wheres) {
        return getSqlMaker().makeWhere(wheres);
    }

    /**
     * The StringBuilder forms write into the given builder. The String forms return the extended
     * SQL.
     */
    public void addOption(StringBuilder sql,String... options) {
        getSqlMaker().addOption(sql, options);
    }

    public void addOption(StringBuilder sql, List<String> options) {
        getSqlMaker().addOption(sql, options);
    }

    public String addOption(String sql, String... options) {
        return getSqlMaker().addOption(sql, options);
    }

    public String addOption(String sql, List<String> options) {
        return getSqlMaker().addOption(sql, options);
    }

    // ///////////////////////////////////////////////////////////////////////
    // make sql
    // ///////////////////////////////////////////////////////////////////////
    /**
     * replace table name's table alias
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sql sql statement
     * @return replaced value
     */
    public <E extends IEntity> String replaceOmittedSql(Class<E> entityClass, String sql) {
        return getSqlMaker().replaceOmittedSql(entityClass, sql);
    }

    /**
     * get replace param names for :xxx
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sql sql statement
     * @return replaced array
     */
    public <E extends IEntity> String[] getParamNamesBySql(Class<E> entityClass, String sql) {
        return getSqlMaker().getParamNamesBySql(entityClass, sql);
    }

    /**
     * replace param names to '?' for :xxx
     * @param <E> IEntity class
     * @param entityClass IEntity class
     * @param sql sql statement
     * @return replaced value
     */
    public <E extends IEntity> String replaceParamNames(Class<E> entityClass, String sql) {
        return getSqlMaker().replaceParamNames(entityClass, sql);
    }
}
