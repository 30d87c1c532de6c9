/*
 * Reads and replaces the rows of the product table. The all getter runs SELECT * and builds one
 * Product per row, reading the columns in the order Product's constructor takes them. replaceAll
 * passes the database, a PromoteDeleteQuery of kind 10 and a StatementFactory of kind 4 to
 * replaceRows, which performs the replacement.
 */
package app.location.db

import androidx.room.RoomDatabase
import androidx.room.RoomSQLiteQuery
import androidx.room.util.getColumnIndexOrThrow
import androidx.room.util.query
import app.analytics.PromoteDeleteQuery
import app.data.Product
import storage.StatementFactory

/** DAO of the products offered for purchase (table product). */
class AdUnitConfigDao(@JvmField val database: RoomDatabase) {
    private val insertAdapter = StatementFactory(database, 4)
    private val deleteAll = PromoteDeleteQuery(database, 10)

    val all: List<Product>
        get() {
            val statement = RoomSQLiteQuery.acquire("SELECT * FROM product", 0)
            // getColumnIndexOrThrow throws when a column is missing, so a table without any one of
            // these twelve columns fails the read instead of yielding defaults.
            val c = query(database, statement, false, null)
            try {
                // The row count sizes the list; an empty table gives an empty list.
                val list = ArrayList<Product>(c.count)
                while (c.moveToNext()) {
                    list.add(Product(c.getInt(getColumnIndexOrThrow(c, "product_type")), c.getString(getColumnIndexOrThrow(c, "product_id")),
                        c.getString(getColumnIndexOrThrow(c, "web_product_id")), c.getDouble(getColumnIndexOrThrow(c, "product_price")),
                        c.getDouble(getColumnIndexOrThrow(c, "price_per_month")), c.getInt(getColumnIndexOrThrow(c, "discount")),
                        c.getString(getColumnIndexOrThrow(c, "tag")), c.getInt(getColumnIndexOrThrow(c, "is_offer")),
                        c.getInt(getColumnIndexOrThrow(c, "trial_day")), c.getInt(getColumnIndexOrThrow(c, "promotion_type")),
                        c.getInt(getColumnIndexOrThrow(c, "cycle_type")), c.getLong(getColumnIndexOrThrow(c, "id"))))
                }
                return list
            } finally {
                // The cursor is closed and the pooled query released even when building a Product
                // throws.
                c.close()
                statement.release()
            }
        }

    companion object {
        @JvmStatic
        fun replaceAll(dao: AdUnitConfigDao, list: List<*>) = replaceRows(dao.database, dao.deleteAll, dao.insertAdapter, list)
    }
}
