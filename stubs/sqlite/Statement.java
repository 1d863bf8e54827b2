// Stand-in for a compiled SQL statement as sql.binding binds it (the value comes before the index
// for doubles and strings, after it for the rest).
package sqlite;

public interface Statement {
    void bindNull(int index);

    void bindBlob(int index, byte[] value);

    void bindDouble(double value, int index);

    void bindString(String value, int index);

    void bindLong(int index, long value);
}
