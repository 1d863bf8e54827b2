/*
 * Pairs SQL text with a step that binds its arguments to a Statement; ArgsBinder implements both.
 */
package sql.binding;

import sqlite.Statement;

public interface SqlBindable {
    String getSql();

    void bind(Statement statement);
}
