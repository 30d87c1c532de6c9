package app.analytics

import android.database.Cursor
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.view.ViewGroup
import app.util2.DateUtils
import app.util2.RuntimeInfo
import com.bumptech.glide.load.ImageHeaderParser.ImageType
import com.google.android.material.floatingactionbutton.ExtendedFloatingActionButton
import alravio.free.vpn.proxy.base.analytics.test.AnalyticsDBManager_Impl
import java.io.IOException
import java.nio.ByteBuffer
import java.util.ArrayList
import java.util.Arrays
import kotlin.math.sin
import androidx.room.RoomSQLiteQuery
import androidx.room.util.CursorUtil
import androidx.room.util.DBUtil

/**
 * Which fields hold what depends on the constructor, and type records it: 3 holds sorted points
 * (database periods, insertDao positions, updateDao accumulated values), 0 holds Room DAOs, 1
 * holds a byte buffer with parsers, and 2 holds a button with its sizing fallbacks.
 */
class AnalyticsDao : D1.y_2, d3.f_2 {
    val type: Int
    var database: Any? = null
    var insertDao: Any? = null
    var updateDao: Any? = null
    constructor(){
        type = 3
    }
    constructor(database: AnalyticsDBManager_Impl){
        type = 0
        this.database = database
        insertDao = AnalyticsInsertDao(database, 0)
        updateDao = AnalyticsUpdateDao(database, 0)
        PromoteDeleteQuery(database, 0)
    }
    constructor(data: ByteBuffer, position: ArrayList<*>, superThis: Z5.g){
        type = 1
        database = data
        insertDao = position
        updateDao = superThis
    }
    constructor(fab: ExtendedFloatingActionButton, timingLand: X0.j_2, maxView: q4.c_2){
        type = 2
        updateDao = fab
        database = timingLand
        insertDao = maxView
    }
    fun insertPoint(pos: Double, period: Float){
        val size = (database as FloatArray).size + 1

        // keep the positions sorted
        var insertPos = Arrays.binarySearch(insertDao as DoubleArray, pos)
        // A miss returns -(insertion point) - 1, so this turns it back into the insertion point;
        // for example, -3 becomes 2. An exact hit keeps its index, so a duplicate position goes in
        // front of the match.
        if (insertPos < 0) {
            insertPos = -insertPos - 1
        }

        // Each array grows by one. copyOf pads the new last slot with zero, and the accumulated
        // values become all zeros of the new length.
        insertDao = Arrays.copyOf(insertDao as DoubleArray, size)
        database = Arrays.copyOf(database as FloatArray, size)
        updateDao = DoubleArray(size)

        val positions = insertDao as DoubleArray
        // Shift every entry from insertPos one slot right, into the padded slot. With positions
        // [0.2, 0.5] and pos 0.3, insertPos is 1, size is 3, and one element moves.
        System.arraycopy(positions, insertPos, positions, insertPos + 1, size - insertPos - 1)
        (insertDao as DoubleArray)[insertPos] = pos
        (database as FloatArray)[insertPos] = period
    }
    fun interpolate(year: Double): Double {
        // clamp year to the interval
        val year = when {
            year < 0.0 -> 0.0
            year > 1.0 -> 1.0
            else -> year
        }

        // binarySearch( ... ) = -i - 1;
        val intervalIndex = Arrays.binarySearch(insertDao as DoubleArray, year)

        // An exact hit on the first stored position gives 0.0, and a hit on any later one gives
        // 1.0. Only a miss is integrated.
        val p =
            if (intervalIndex > 0) 1.0
            else if (intervalIndex == 0) 0.0
            else {
                // For a miss, i is the insertion point plus one, so i - 2 and i - 1 are the stored
                // points on either side of year. Positions [0.0, 0.5, 1.0] with year 0.25 give
                // binarySearch -2, i = 2, and bounds 0.0 and 0.5.
                val i = -intervalIndex

                val periods = database as FloatArray
                val periodRight = periods[i - 1]
                val periodLeft = periods[i - 2]

                val positions = insertDao as DoubleArray
                val posRight = positions[i - 1]
                val posLeft = positions[i - 2]

                // Rate of change of period across the segment; periods 1 and 3 over [0.0, 0.5]
                // give 4.
                val slope = (periodRight - periodLeft) / (posRight - posLeft)

                // integral of the linear segment up to year, plus the value stored at its start
                (year * year - posLeft * posLeft) * slope / 2.0 +
                        ((year - posLeft) * (periodLeft - slope * posLeft) + (updateDao as DoubleArray)[i - 2])
            }
        return p
    }
    fun sineWave(pos: Double, timeOffset: Double): Double {
        // interpolate returns cycles, and two_pi turns them into radians; 0.25 cycles with no
        // offset gives sin(π/2) = 1.
        val p = two_pi * (this.interpolate(pos) + timeOffset)
        return sin(p)
    }
    override fun a(options: BitmapFactory.Options): Bitmap? {
        val buffer = Q1.c_2.c(database as ByteBuffer)
        return BitmapFactory.decodeStream(Q1.a_2(buffer), null, options)
    }
    override fun b(){}
    @Throws(IOException::class)
    override fun c(): Int {
        var orientation = -1
        val byteBuffer = Q1.c_2.c(database as ByteBuffer)
        val arrayPool = updateDao as Z5.g
        if(byteBuffer == null){ return orientation}

        // Each parser reads from the start because the finally rewinds the buffer even when a
        // parser throws. The first result other than -1 wins, and a null buffer or no match
        // returns -1.
        for(element in insertDao as ArrayList<*>){
            try{
                orientation = (element as u1.f_2).d(byteBuffer, arrayPool)
            }finally{
                byteBuffer.position(0)
            }
            if(orientation != -1){
                break
            }
        }

        return orientation
    }

    override fun toString():String{
        when(type){
            3 -> return "pos =" + Arrays.toString(insertDao as DoubleArray) + " period=" + Arrays.toString(database as FloatArray)
            else -> return super.toString()
        }
    }
    override fun d(): Int {
        var height = (updateDao as ExtendedFloatingActionButton).S
        // -1 takes the value from the X0.j_2 instance, 0 and -2 take the measured height of the
        // q4.c_2 view, and any other value is used as is.
        if(height == -1){
            height = (database as X0.j_2).d()
        }else if(height == 0 || height == -2){
            height = ((insertDao as q4.c_2).l as ExtendedFloatingActionButton).measuredHeight
        }
        return height
    }
    override fun e(): Int {
        return (updateDao as ExtendedFloatingActionButton).L
    }
    override fun i(): Int {
        return (updateDao as ExtendedFloatingActionButton).K
    }
    override fun p(): Int {
        var padding = (updateDao as ExtendedFloatingActionButton).R_3
        // Same fallback order as d(): -1 uses the X0.j_2 value, while 0 and -2 use the q4.c_2
        // value.
        if(padding == -1){
            padding = (database as X0.j_2).p()
        }else if(padding == 0 || padding == -2){
            padding = (insertDao as q4.c_2).p()

        }
        return padding
    }
    override fun s(): ViewGroup.LayoutParams {
        val fab = updateDao as ExtendedFloatingActionButton
        val width = fab.R_3
        val height = fab.S
        // 0 maps to WRAP_CONTENT. Other values pass through, so -1 and -2 keep their LayoutParams
        // meanings, MATCH_PARENT and WRAP_CONTENT.
        return ViewGroup.LayoutParams(
            if (width == 0) ViewGroup.LayoutParams.WRAP_CONTENT else width,
            if (height != 0) height else ViewGroup.LayoutParams.WRAP_CONTENT
        )
    }
    @Throws(IOException::class)
    override fun f(): ImageType {
        val stream = Q1.c_2.c(database as ByteBuffer)
        return q1.a_2.y(insertDao as ArrayList<*>, stream)
    }
    fun upsertInTransaction(key:String){
        val db = database as AnalyticsDBManager_Impl
        // The outer transaction commits only if upsert returns. A throw skips setTransactionSuccessful, so endTransaction rolls back
        // the nested read and write together.
        db.beginTransaction()
        try {
            upsert(this, key)
            db.setTransactionSuccessful()
        } finally {
            db.endTransaction()
        }
    }
    fun queryByKey(timingKey:String):TimedKey?{
        val sql ="SELECT * FROM local_analytics WHERE analytics_key = ? LIMIT 1"
        // One bound argument matches the single placeholder, and bind indexes start at 1.
        val room_sql = RoomSQLiteQuery.acquire(sql, 1)
        room_sql.bindString(1, timingKey)
        val db = database as AnalyticsDBManager_Impl
        db.assertNotSuspendingTransaction()
        val cursor: Cursor = DBUtil.query(db, room_sql, false, null)
        try{
            // Column indexes are resolved by name, so the SELECT * column order does not matter.
            val time_index = CursorUtil.getColumnIndexOrThrow(cursor, "analytics_time")
            val key_index = CursorUtil.getColumnIndexOrThrow(cursor, "analytics_key")
            val count_index = CursorUtil.getColumnIndexOrThrow(cursor, "analytics_value")
            if(cursor.moveToFirst()){
                val time = cursor.getString(time_index)
                val key = cursor.getString(key_index)
                val value = cursor.getInt(count_index)
                return TimedKey(value, time, key)
            }else{
                return null
            }
        }finally{
            // The cursor and statement are released on every path, including the null return.
            cursor.close()
            room_sql.release()
        }
    }
    companion object{
        private val two_pi = 2.0 * Math.PI;

        @JvmStatic
        fun upsert(dao: AnalyticsDao, key:String){
            // The lock makes the read and the following insert-or-update one step for callers that
            // share this dao. Calls on another instance are not serialized.
            synchronized(dao) {
                val item = dao.queryByKey(key)
                // A first sighting starts the count at 1, and later ones increment it and refresh
                // the time. Both paths format the time in GMT+8:00.
                if (item == null) {
                    val timed = TimedKey(
                        1,
                        DateUtils.format(RuntimeInfo.clock.currentTime(), timeZone = "GMT+8:00"),
                        key)
                    val db = dao.database as AnalyticsDBManager_Impl
                    db.assertNotSuspendingTransaction()
                    // Begin, mark successful and end the transaction
                    db.beginTransaction()
                    try {
                        (dao.insertDao as AnalyticsInsertDao).u(timed)
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                } else {
                    item.time = DateUtils.format(RuntimeInfo.clock.currentTime(), timeZone = "GMT+8:00")
                    item.count++
                    val db = dao.database as AnalyticsDBManager_Impl
                    db.assertNotSuspendingTransaction()
                    db.beginTransaction()
                    try {
                        (dao.updateDao as AnalyticsUpdateDao).t(item)
                        db.setTransactionSuccessful()
                    } finally {
                        db.endTransaction()
                    }
                }
            }
        }
    }
}
